/*
 * Hands the origin, destination, key and sensor strings to HistoryMapRepository and returns the
 * raw JsonElement Response without parsing it. It also exposes the access token held in
 * LocaleStorage.
 */
package thousand.group.azimutgascourier.views.main.interactors

import com.google.gson.JsonElement
import io.reactivex.Single
import retrofit2.Response
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.global.system.SchedulersProvider
import thousand.group.azimutgascourier.views.main.repositories.history_map.HistoryMapRepository

class HistoryMapInteractor(
        private val repository: HistoryMapRepository,
        private val schedulersProvider: SchedulersProvider,
        private val storage: LocaleStorage
) {
    /**
     * Returns whatever LocaleStorage holds, as a non-null String, and runs on the caller's thread.
     */
    fun getAccessToken(): String {
        return storage.getAccessToken()
    }

    fun getJsonData(origin: String, destination: String, key: String, sensor: String): Single<Response<JsonElement>> {
        return repository.getJsonData(origin, destination, key, sensor)
                .subscribeOn(schedulersProvider.io())
                .observeOn(schedulersProvider.ui())
    }
}
