/*
 * Contract for reading the order history page by page, each result a Pagination object.
 */
package thousand.group.azimutgascourier.views.main.repositories.history

import io.reactivex.Single
import thousand.group.azimutgascourier.model.global.simple.Pagination

interface HistoryRepository {

    /**
     * Get Orders
     *
     * [Pagination] Paginated Orders
     */
    fun getOrders(page: Int) : Single<Pagination>
}
