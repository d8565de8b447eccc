/*
 * Gives callers the stored User from LocaleStorage. The user is read afresh on each access, so the
 * value is null whenever storage returns no user model.
 */
package thousand.group.azimutgascourier.views.main.interactors

import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.main.repositories.lang.LangRepository

class LangInteractor(
        private val repository: LangRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {

    val userData: User?
        get() = storage.getUserModel()
}
