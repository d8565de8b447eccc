package thousand.group.atlas.global.utils.helpers

import com.google.gson.JsonParseException
import com.google.gson.JsonParser

object GsonHelper {

    /**
     * The "message" string of a JSON error body, or "" when the body is not a JSON object holding
     * one.
     */
    fun getExceptionMessage(json: String): String =
        try {
            val element = JsonParser().parse(json)
            val message = if (element.isJsonObject) element.asJsonObject.get("message") else null
            if (message != null && message.isJsonPrimitive) message.asString else ""
        } catch (e: JsonParseException) {
            ""
        }
}
