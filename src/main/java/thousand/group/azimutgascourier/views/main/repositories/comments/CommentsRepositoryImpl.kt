/*
 * Fetches comment pages through the server service.
 */
package thousand.group.azimutgascourier.views.main.repositories.comments

import io.reactivex.Single
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgascourier.model.global.simple.Pagination

class CommentsRepositoryImpl(private val service: ServerService) : CommentsRepository {

    override fun getComments(page: Int): Single<Pagination> {
        // The service takes the page as text, so page 2 is sent as "2"; no range check happens
        // here.
        return service.getComments(page.toString())
    }

}
