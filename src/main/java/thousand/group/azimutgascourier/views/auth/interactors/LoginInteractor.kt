/*
 * Wraps the login repository for the sign-in screen. signIn moves the network call onto the io
 * scheduler and delivers its result on the ui one, and the three save methods write what a
 * successful response carries into LocaleStorage.
 */
package thousand.group.azimutgascourier.views.auth.interactors

import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.auth.repositories.login.LoginRepository

class LoginInteractor(
        private val repository: LoginRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {

    /**
     * Runs on io and delivers on ui. Storing the returned user, token and access flag takes
     * separate calls.
     */
    fun signIn(params: MutableMap<String, RequestBody>): Single<Response<User>> {
        return repository.signIn(params)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }

    /**
     * Writes the user as JSON that getUserModel can read later; the access flag and the token are
     * stored separately.
     */
    fun saveUser(user: User) {
        storage.saveUserModel(user)
    }

    fun saveUserAccess(access: Boolean) {
        storage.saveUser(access)
    }

    fun saveAccessToken(token: String) {
        storage.setAccessToken(token)
    }

}
