/*
 * Loads one page of comments through CommentsRepository and turns that page's data into a
 * List<Comment> with Gson. It also gives on-demand access to the stored user.
 */
package thousand.group.azimutgascourier.views.main.interactors

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.Comment
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.main.repositories.comments.CommentsRepository

class CommentsInteractor(
        private val repository: CommentsRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {

    val userData: User?
        get() = storage.getUserModel()

    /**
     * The page number goes straight to the repository. The request is subscribed on io() and its
     * result is observed on ui().
     */
    fun getComments(page: Int): Single<List<Comment>> {
        return repository.getComments(page)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
                .map { pagination ->
                    val type = object : TypeToken<List<Comment>>() {}.type
                    Gson().fromJson<List<Comment>>(pagination.data, type)
                }
    }
}
