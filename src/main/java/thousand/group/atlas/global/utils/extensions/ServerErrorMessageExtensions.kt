/*
 * Turns a failed request's Throwable into a localized user message by looking up string resources
 * through ResourceManager. It also adds an empty-string factory on String.
 */
package thousand.group.atlas.global.utils.extensions

import retrofit2.HttpException

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgascourier.R

/**
 * Only an HttpException carries a status code, and that code picks the message. For example, 422
 * gives unprocessable_error. An unlisted code such as 502, or any other kind of throwable, falls
 * back to unknown_error.
 */
fun Throwable.errorMessage(resourceManager: ResourceManager): String {
    return if (this is HttpException) {
        when (this.code()) {
            304 -> resourceManager.getString(R.string.not_modified_error)
            AppConstants.STATUS_CODE_400 -> resourceManager.getString(R.string.bad_request_error)
            AppConstants.STATUS_CODE_401 -> resourceManager.getString(R.string.unauthorized_error)
            403 -> resourceManager.getString(R.string.forbidden_error)
            AppConstants.STATUS_CODE_404 -> resourceManager.getString(R.string.not_found_error)
            405 -> resourceManager.getString(R.string.method_not_allowed_error)
            409 -> resourceManager.getString(R.string.conflict_error)
            422 -> resourceManager.getString(R.string.unprocessable_error)
            500 -> resourceManager.getString(R.string.server_error_error)
            else -> resourceManager.getString(R.string.unknown_error)
        }
    } else {
        resourceManager.getString(R.string.unknown_error)
    }
}

fun String.Companion.empty() = ""
