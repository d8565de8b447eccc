/*
 * Contract for fetching the full city list as one Retrofit response.
 */
package thousand.group.azimutgascourier.views.main.repositories.cities

import io.reactivex.Single
import retrofit2.Response
import thousand.group.azimutgascourier.model.global.simple.City

interface CityRepository {

    fun getCities() : Single<Response<List<City>>>

}
