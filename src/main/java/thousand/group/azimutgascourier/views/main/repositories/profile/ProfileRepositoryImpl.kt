/*
 * Forwards each profile operation unchanged to the server service; auth and edit return the user
 * inside a Retrofit Response, while sign-out only reports completion or error.
 */
package thousand.group.azimutgascourier.views.main.repositories.profile

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgascourier.model.global.simple.User

class ProfileRepositoryImpl(private val service: ServerService) : ProfileRepository {

    override fun auth(device_token: String, device_type: String): Single<Response<User>> {
        return service.auth(device_token, device_type)
    }

    override fun profileEdit(params: Map<String, RequestBody>, image: MultipartBody.Part?): Single<Response<User>> {
        return service.profileEdit(params, image)
    }

    /**
     * Completable carries no body, so callers learn only whether sign-out succeeded or failed.
     */
    override fun signOut(): Completable {
        return service.signOut()
    }

}
