/*
 * Declares one authentication call that yields the server's user response as an RxJava Single.
 */
package thousand.group.azimutgascourier.views.main.repositories.activity

import io.reactivex.Single
import retrofit2.Response
import thousand.group.azimutgascourier.model.global.simple.User

interface MainRepository {

    /* auth */

    fun auth(device_token: String, device_type: String) : Single<Response<User>>

}
