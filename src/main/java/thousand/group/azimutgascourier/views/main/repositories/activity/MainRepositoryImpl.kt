/*
 * Fulfils the main-screen contract by handing the device token and device type straight to the
 * shared server service, with no caching or mapping.
 */
package thousand.group.azimutgascourier.views.main.repositories.activity

import io.reactivex.Single
import retrofit2.Response
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgascourier.model.global.simple.User

class MainRepositoryImpl(private val service: ServerService) : MainRepository {

    override fun auth(device_token: String, device_type: String) : Single<Response<User>> {
        return service.auth(device_token, device_type)
    }

}
