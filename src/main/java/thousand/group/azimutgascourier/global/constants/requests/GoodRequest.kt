/*
 * Parameter key names for product-related requests; each constant's value equals its own name, so
 * call sites share one spelling.
 */
package thousand.group.azimutgascourier.global.constants.requests

object GoodRequest {
    const val id = "id"
    const val product_id = "product_id"
    const val category_id = "category_id"
    const val most_payed = "most_payed"
    const val delivered = "delivered"
    const val rating = "rating"
    const val text = "text"
    const val count = "count"
    const val page = "page"
}
