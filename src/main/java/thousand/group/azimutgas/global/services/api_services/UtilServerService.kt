package thousand.group.azimutgas.global.services.api_services

import com.google.gson.JsonElement
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The directions service: a route between two "lat,lng" points, returned as raw JSON
 * (routes -> legs -> steps -> polyline.points).
 */
@JvmSuppressWildcards
interface UtilServerService {

    @GET("maps/api/directions/json")
    fun getJsonData(@Query("origin") origin: String,
                    @Query("destination") destination: String,
                    @Query("key") key: String,
                    @Query("sensor") sensor: String): Single<Response<JsonElement>>
}
