/*
 * Runs the auth request through MainRepository on io(), with results delivered on ui(). It also
 * offers synchronous setters and getters over LocaleStorage for the user model, a Boolean access
 * flag, the access token, the language, the push mode and the sound mode. Nothing here links the
 * auth result to the save calls, so storing the returned user and token is left to the caller.
 */
package thousand.group.azimutgascourier.views.main.interactors

import io.reactivex.Single
import retrofit2.Response
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.main.repositories.activity.MainRepository

class MainInteractor(
        private val repository: MainRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {

    /**
     * device_token and device_type go to the repository unchanged.
     */
    fun auth(device_token: String, device_type: String): Single<Response<User>> {
        return repository.auth(device_token, device_type)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }

    fun saveUser(user: User) {
        storage.saveUserModel(user)
    }

    fun saveUserAccess(access: Boolean) {
        storage.saveUser(access)
    }

    fun saveAccessToken(token: String) {
        storage.setAccessToken(token)
    }

    fun getAccessToken(): String? {
        return storage.getAccessToken()
    }

    fun setLang(langCode: String) {
        storage.setLanguage(langCode)
    }

    fun getLang(): String {
        return storage.getLanguage()
    }

    fun setPush(mode: Int) {
        storage.setPush(mode)
    }

    /**
     * The audio mode is stored through setSound, so it is read back through the storage's sound
     * getter.
     */
    fun setAudio(mode: Int) {
        storage.setSound(mode)
    }

}
