/*
 * Declares the courier backend's HTTP calls for Retrofit with RxJava: each method maps one
 * Endpoints path to a Single or Completable that sends the request once subscribed. Most calls
 * return Single<Response<...>>, so the caller reads the status code and error body itself.
 * getOrders and getComments return only the parsed Pagination, and signOut returns a Completable,
 * so a non-2xx status reaches those callers as an HttpException error instead.
 */
package thousand.group.atlas.global.service

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

import thousand.group.azimutgascourier.model.global.simple.City
import thousand.group.azimutgascourier.model.global.simple.OrderDetail
import thousand.group.azimutgascourier.model.global.simple.Pagination
import thousand.group.azimutgascourier.model.global.simple.User

@JvmSuppressWildcards
interface ServerService {
    @GET(Endpoints.AUTH)
    fun auth(@Query("device_token") deviceToken: String,
             @Query("device_type") deviceType: String): Single<Response<User>>

    @Multipart
    @POST(Endpoints.SIGN_IN)
    fun signIn(@PartMap params: MutableMap<String, RequestBody>): Single<Response<User>>

    /**
     * Each map entry becomes a named multipart part. A null image is left out of the request, so
     * the profile fields are sent without a picture.
     */
    @Multipart
    @POST(Endpoints.PROFILE_EDIT)
    fun profileEdit(@PartMap params: Map<String, RequestBody>,
                    @Part image: MultipartBody.Part?): Single<Response<User>>

    @GET(Endpoints.SIGN_OUT)
    fun signOut(): Completable

    @GET(Endpoints.GET_CITIES)
    fun getCities(): Single<Response<List<City>>>

    /**
     * The page number is passed as a string and sent as ?page=N.
     */
    @GET(Endpoints.GET_ORDERS)
    fun getOrders(@Query("page") page: String): Single<Pagination>

    @GET(Endpoints.ACCEPT_ORDER)
    fun acceptOrder(@Path("id") id: String): Single<Response<OrderDetail>>

    @GET(Endpoints.GET_COMMENTS)
    fun getComments(@Query("page") page: String): Single<Pagination>

    @GET(Endpoints.GET_ORDER_DETAIL)
    fun getOrderDetail(@Path("id") id: String): Single<Response<OrderDetail>>

    /**
     * Sends delivered as a form field in a URL-encoded POST body, with the order id placed in the
     * path.
     */
    @FormUrlEncoded
    @POST(Endpoints.SET_ORDER_STATUS)
    fun setOrderStatus(@Path("id") id: String,
                       @Field("delivered") delivered: String): Single<Response<OrderDetail>>
}
