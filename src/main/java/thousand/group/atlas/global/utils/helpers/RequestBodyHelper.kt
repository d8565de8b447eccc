/*
 * Builds OkHttp request parts for multipart uploads: plain text values, and a bitmap compressed to
 * JPEG in memory.
 */
package thousand.group.atlas.global.utils.helpers

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

object RequestBodyHelper {

    /**
     * Every image part is sent under this file name, whatever name the form field has.
     */
    private const val IMAGE_FILE_NAME = "avatar.jpg"
    private const val JPEG_QUALITY = 90

    /**
     * A text/plain part holding value.toString().
     */
    fun <T> getRequestBodyText(value: T): RequestBody =
        RequestBody.create(MediaType.parse("text/plain"), value.toString())

    /**
     * The bitmap as a JPEG file part named name.
     */
    fun getMultipartData(name: String, bitmap: Bitmap): MultipartBody.Part {
        val stream = ByteArrayOutputStream()
        // The whole JPEG is held in memory as a byte array before the part is made.
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
        val body = RequestBody.create(MediaType.parse("image/jpeg"), stream.toByteArray())
        return MultipartBody.Part.createFormData(name, IMAGE_FILE_NAME, body)
    }
}
