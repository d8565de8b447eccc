/*
 * Turns one sign-in attempt into a request and its outcome. The user's input and the stored device
 * token become named text parts in params. The interactor sends them, and the result is routed to
 * storage and navigation or to an error message. On a 200 response with a body, the user, the
 * access token and the access flag are saved before the view is told to open the main screen.
 */
package thousand.group.azimutgascourier.views.auth.presenters.login

import android.content.Context
import android.util.Log

import com.arellomobile.mvp.InjectViewState

import okhttp3.RequestBody

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.helpers.RequestBodyHelper
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.views.auth.interactors.LoginInteractor

@InjectViewState
class LoginPresenter(override val context: Context, private val resourceManager: ResourceManager, private val interactor: LoginInteractor)
    : BasePresenter<LoginView>() {

    companion object {
        const val TAG = "LoginPresenter"
    }

    /**
     * Null until the fragment's Firebase listener delivers a non-empty token; a later token
     * replaces an earlier one.
     */
    private var deviceToken: String? = null
    /**
     * One map reused by every attempt; signIn clears it first, so parts from a previous attempt
     * are never sent again.
     */
    private val params: MutableMap<String, RequestBody> = mutableMapOf()

    override fun onStart() {}

    override fun onFinish() {}

    override fun internetSuccess() {}
    override fun internetError() {}

    fun setDeviceToken(deviceToken: String) {
        this.deviceToken = deviceToken
    }

    /**
     * Sends phone, password, device type and device token as text parts. A token that has not
     * arrived yet goes as an empty string.
     */
    fun signIn(phone: String, password: String) {
        params.clear()

        // Offline, the attempt stops here with an error message; no request is made and the
        // progress bar is never shown.
        if (!isInternetActive()) {
            viewState.showMessageError(R.string.message_error_internet_connection)
            return
        }

        // Only the phone is trimmed, e.g. " 7701 " is sent as "7701"; the password is sent exactly
        // as typed, spaces included.
        setParam("phone", phone.trim())
        setParam("password", password)
        setParam("device_type", resourceManager.getString(R.string.field_android))
        setParam("device_token", deviceToken ?: "")

        // doOnSubscribe and doFinally bracket the request with the progress bar. doFinally hides
        // it after success, after an error and also on disposal.
        connect(interactor.signIn(params)
            .doOnSubscribe { viewState.showProgressBar(true) }
            .doFinally { viewState.showProgressBar(false) }
            .subscribe({ response ->
                Log.i(TAG, "Code: ${response.code()}")
                Log.i(TAG, "Body: ${response.body()}")
                // Any other code, e.g. 401 or 500, shows an error message built from the response
                // instead.
                if (response.code() == AppConstants.STATUS_CODE_200) {
                    // A 200 with an empty body does nothing visible: nothing is saved, there is no
                    // navigation and no error, and the progress bar just hides.
                    response.body()?.let { user ->
                        interactor.saveUser(user)
                        interactor.saveAccessToken(user.token)
                        interactor.saveUserAccess(true)
                        // Runs after all three saves, so the main screen starts with the user and
                        // the token already stored.
                        viewState.openMainActivity()
                    }
                } else {
                    viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, response))
                }
            }, { throwable ->
                viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, throwable))
            }))
    }

    /**
     * Each value becomes a text request body through RequestBodyHelper. Only the key is logged, so
     * the password value does not reach the log.
     */
    private fun <T> setParam(key: String, value: T) {
        Log.i(TAG, "setParam -> key:$key")
        params[key] = RequestBodyHelper.getRequestBodyText(value)
    }
}
