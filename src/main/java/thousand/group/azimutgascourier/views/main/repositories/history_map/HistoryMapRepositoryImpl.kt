/*
 * Obtains route JSON from the utility service, passing origin, destination, key and sensor through
 * as given and leaving parsing to callers.
 */
package thousand.group.azimutgascourier.views.main.repositories.history_map

import com.google.gson.JsonElement
import io.reactivex.Single
import retrofit2.Response
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgas.global.services.api_services.UtilServerService

class HistoryMapRepositoryImpl (private val service: ServerService,
                                private val utilServerService: UtilServerService) : HistoryMapRepository {

    override fun getJsonData(
        origin: String,
        destination: String,
        key: String, sensor: String
    ): Single<Response<JsonElement>> {
        // All four strings go out unchanged, so formatting them is the caller's job.
        return utilServerService.getJsonData(origin, destination, key, sensor)
    }

}
