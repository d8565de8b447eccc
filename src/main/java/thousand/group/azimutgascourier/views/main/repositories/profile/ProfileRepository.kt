/*
 * Contract for the profile screen: authenticating with a device token, uploading profile edits as
 * multipart parts with an optional image, and signing out.
 */
package thousand.group.azimutgascourier.views.main.repositories.profile

import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.azimutgascourier.model.global.simple.User

interface ProfileRepository {

    /* auth */

    fun auth(
        device_token: String,
        device_type: String
    ): Single<Response<User>>

    /* put profile */

    fun profileEdit(params: Map<String, RequestBody>, image: MultipartBody.Part?): Single<Response<User>>

    /* sign out */

    fun signOut(): Completable

}
