/*
 * Contract for loading one page of comments, where the page number selects which slice the server
 * returns.
 */
package thousand.group.azimutgascourier.views.main.repositories.comments

import io.reactivex.Single
import thousand.group.azimutgascourier.model.global.simple.Pagination

interface CommentsRepository {

    /**
     * Gets Comments
     *
     * [Pagination] Pagination
     *
     */

    fun getComments(page: Int) : Single<Pagination>

}
