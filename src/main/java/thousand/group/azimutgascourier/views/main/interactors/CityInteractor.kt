/*
 * Fetches the city list through CityRepository and reads the current user from LocaleStorage on
 * demand. The request runs on the io() scheduler and its Response is delivered on the ui()
 * scheduler.
 */
package thousand.group.azimutgascourier.views.main.interactors

import io.reactivex.Single
import retrofit2.Response
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.model.global.simple.City
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.main.repositories.cities.CityRepository

class CityInteractor(
        private val repository: CityRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {
    val userData: User?
        get() = storage.getUserModel()

    /**
     * The Response wrapper is returned as is, so the caller must check the HTTP status and body.
     */
    fun getCities(): Single<Response<List<City>>> {
        return repository.getCities()
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }
}
