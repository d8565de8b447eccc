/*
 * Saves profile edits by passing the field map and optional image straight to the server service,
 * the same call the profile repository makes.
 */
package thousand.group.azimutgascourier.views.main.repositories.profile_edit

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.atlas.global.service.ServerService
import thousand.group.azimutgascourier.model.global.simple.User

class ProfileEditRepositoryImpl(private val service: ServerService): ProfileEditRepository {

    override fun profileEdit(params: Map<String, RequestBody>, image: MultipartBody.Part?): Single<Response<User>> {
        return service.profileEdit(params, image)
    }

}
