/*
 * Holds the relative paths used in the ServerService Retrofit annotations; each "{id}" segment is
 * filled by the @Path("id") argument of the matching call.
 */
package thousand.group.atlas.global.service

object Endpoints {
    const val AUTH = "courier/auth"
    const val SIGN_IN = "courier/sign-in"
    const val PROFILE_EDIT = "courier/edit"
    const val SIGN_OUT = "courier/sign-out"
    const val GET_CITIES = "cities"
    const val GET_ORDERS = "courier/orders"
    const val ACCEPT_ORDER = "courier/orders/appoint/{id}"
    const val GET_COMMENTS = "courier/reviews"
    const val GET_ORDER_DETAIL = "courier/orders/{id}"
    const val SET_ORDER_STATUS = "courier/orders/{id}/edit"
}
