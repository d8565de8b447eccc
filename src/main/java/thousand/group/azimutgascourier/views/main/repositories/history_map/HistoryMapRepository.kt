/*
 * Contract for fetching raw route data between an origin and a destination as an untyped Gson
 * JsonElement.
 */
package thousand.group.azimutgascourier.views.main.repositories.history_map

import com.google.gson.JsonElement
import io.reactivex.Single
import retrofit2.Response

interface HistoryMapRepository {

    /* map location */

    fun getJsonData(origin: String,
                    destination: String,
                    key: String,
                    sensor: String): Single<Response<JsonElement>>

}
