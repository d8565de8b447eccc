/*
 * Combines network calls to ProfileRepository (auth, profile edit and sign-out) with synchronous
 * reads and writes of LocaleStorage. Storage covers the user model, the access token, the
 * language, the push and sound modes, and the Boolean access flag. Network calls are subscribed on
 * io() and delivered on ui(), while storage calls run on the calling thread. Sign-out only reports
 * completion or error, so clearing local state through deleteUserModel or saveUserAccess is a
 * separate step left to the caller.
 */
package thousand.group.azimutgascourier.views.main.interactors

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.main.repositories.profile.ProfileRepository

class ProfileInteractor(
        private val repository: ProfileRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {


    fun auth(device_token: String, device_type: String): Single<Response<User>> {
        return repository.auth(device_token, device_type)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }

    fun saveUserData(user: User) {
        storage.saveUserModel(user)
    }

    /**
     * Returns null when storage holds no user model.
     */
    fun getUserData(): User? {
        return storage.getUserModel()
    }

    fun saveAccessToken(token: String) {
        storage.setAccessToken(token)
    }

    fun profileEdit(params: Map<String, RequestBody>, image: MultipartBody.Part?): Single<Response<User>> {
        return repository.profileEdit(params, image)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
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
     * Reads back the Int written by setPush. setAudio and getAudio pair the same way through the
     * storage's sound methods.
     */
    fun getPush(): Int {
        return storage.getPush()
    }

    fun setAudio(mode: Int) {
        storage.setSound(mode)
    }

    fun getAudio(): Int {
        return storage.getSound()
    }

    fun saveUserAccess(access: Boolean) {
        storage.saveUser(access)
    }

    fun deleteUserModel() {
        storage.deleteUserModel()
    }

    /**
     * The Completable carries no body, so any server reply beyond success or failure is not
     * visible here.
     */
    fun signOut(): Completable {
        return repository.signOut()
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }
}
