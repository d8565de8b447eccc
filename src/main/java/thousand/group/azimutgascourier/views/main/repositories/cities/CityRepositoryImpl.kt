/*
 * Delegates the city list request unchanged to the server service, so any error status stays
 * inside the Retrofit Response for callers to check.
 */
package thousand.group.azimutgascourier.views.main.repositories.cities

import io.reactivex.Single
import retrofit2.Response
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgascourier.model.global.simple.City

class CityRepositoryImpl(private val service: ServerService) : CityRepository {

    override fun getCities(): Single<Response<List<City>>> {
        return service.getCities()
    }

}
