/*
 * Contract for saving profile changes: text fields go as a map of request bodies keyed by strings,
 * plus an optional image part.
 */
package thousand.group.azimutgascourier.views.main.repositories.profile_edit

import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import thousand.group.azimutgascourier.model.global.simple.User

interface ProfileEditRepository {

    /* put profile */

    fun profileEdit(params: Map<String, RequestBody>, image: MultipartBody.Part?): Single<Response<User>>

}
