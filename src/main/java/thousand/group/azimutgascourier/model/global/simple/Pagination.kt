/*
 * Holds the current page number and its raw JSON payload, which defaults to null.
 */
package thousand.group.azimutgascourier.model.global.simple

import com.google.gson.JsonElement

data class Pagination(
    var current_page: Int,
    var data: JsonElement? = null
)
