/*
 * Turns request failures into message strings and logs them under the caller's tag.
 * showThrowableMessage chooses its message by the type of the thrown error. showErrorMessage reads
 * the message field from the JSON error body of an unsuccessful Response.
 */
package thousand.group.atlas.global.utils.helpers

import android.util.Log

import com.google.gson.JsonParser

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import retrofit2.HttpException
import retrofit2.Response

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.azimutgascourier.R

object ResErrorHelper {

    /**
     * An HttpException with an error body yields whatever GsonHelper extracts from the body text.
     * A TimeoutException or any unlisted throwable yields the internet-connection string. A
     * SocketTimeoutException, or an HttpException without a body, returns "".
     */
    internal fun showThrowableMessage(resourceManager: ResourceManager, tag: String,
                                      throwable: Throwable): String {
        var message = ""
        when (throwable) {
            is HttpException -> {
                // string() reads the body stream to its end, so the body can be read only once.
                throwable.response()?.errorBody()?.let { responseBody ->
                    message = GsonHelper.getExceptionMessage(responseBody.string())
                    Log.i(tag, message)

                    Log.i(tag, "HttpException")
                }
            }
            is TimeoutException -> {
                Log.i(tag, "TimeoutException")
                message = resourceManager.getString(R.string.message_error_internet_connection)
            }
            is SocketTimeoutException -> {
                // Socket timeouts leave the message empty
            }
            else -> message = resourceManager.getString(R.string.message_error_internet_connection)
        }
        return message
    }

    internal fun <T> showErrorMessage(tag: String, response: Response<T>): String {
        val parser = JsonParser()
        // Requires a non-null error body that parses to a JSON object with a string "message"
        // field; otherwise this line throws.
        val obj = parser.parse(response.errorBody()!!.string()).asJsonObject
        val error = obj.get("message").asString

        Log.i(tag, error)

        return error
    }
}
