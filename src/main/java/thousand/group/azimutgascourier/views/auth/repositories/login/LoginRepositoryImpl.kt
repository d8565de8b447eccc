/*
 * Implements LoginRepository by passing the parameter map unchanged to ServerService.signIn and
 * returning its Single; no status checks, retries or mapping happen here.
 */
package thousand.group.azimutgascourier.views.auth.repositories.login

import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgascourier.model.global.simple.User

class LoginRepositoryImpl(private val service: ServerService) : LoginRepository {

    override fun signIn(params: MutableMap<String, RequestBody>): Single<Response<User>> {
        return service.signIn(params)
    }

}
