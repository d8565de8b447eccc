/*
 * Sends a profile edit through ProfileEditRepository: a map of named RequestBody parts plus an
 * optional image part. The request runs on io() and the Response<User> is delivered on ui(). It
 * also offers writes of the user model and the access token to LocaleStorage.
 */
package thousand.group.azimutgascourier.views.main.interactors

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.main.repositories.profile_edit.ProfileEditRepository

class ProfileEditInteractor(
        private val repository: ProfileEditRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {

    /**
     * A null image is passed to the repository as is.
     */
    fun profileEdit(params: Map<String, RequestBody>, image: MultipartBody.Part?): Single<Response<User>> {
        return repository.profileEdit(params, image)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }

    /**
     * profileEdit saves nothing itself, so storing the returned user is left to the caller.
     */
    fun saveUser(user: User) {
        storage.saveUserModel(user)
    }

    fun saveAccessToken(token: String) {
        storage.setAccessToken(token)
    }

}
