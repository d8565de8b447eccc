package thousand.group.azimutgascourier.views.auth.interactors

import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage

class AuthInteractor(
        private val storage: LocaleStorage
) {

    /**
     * The access flag that a successful sign-in stores and sign-out clears.
     */
    fun isUserSaved(): Boolean {
        return storage.isUserSaved()
    }

}
