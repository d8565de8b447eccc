/*
 * Serves order history pages by forwarding the page number to the server service.
 */
package thousand.group.azimutgascourier.views.main.repositories.history

import io.reactivex.Single
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgascourier.model.global.simple.Pagination

class HistoryRepositoryImpl(private val service: ServerService) : HistoryRepository {

    /**
     * Get Orders
     *
     * [Pagination] Paginated Orders
     */
    override fun getOrders(page: Int): Single<Pagination> {
        // The page becomes a string, e.g. 3 is sent as "3"; zero or negative values pass through
        // unchecked.
        return service.getOrders(page.toString())
    }
}
