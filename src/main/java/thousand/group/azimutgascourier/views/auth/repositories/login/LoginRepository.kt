/*
 * Sign-in contract: named request bodies in, one Retrofit Response of User out; callers check its
 * status.
 */
package thousand.group.azimutgascourier.views.auth.repositories.login

import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.azimutgascourier.model.global.simple.User

interface LoginRepository {

    fun signIn(params: MutableMap<String, RequestBody>): Single<Response<User>>

}
