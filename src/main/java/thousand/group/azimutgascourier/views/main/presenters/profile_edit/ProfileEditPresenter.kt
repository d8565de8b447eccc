/*
 * Drives the profile edit screen. It reads the edit mode from the arguments and shows the name
 * layout or the email layout. On save, it turns the entered fields and device data into multipart
 * text bodies and sends them through ProfileEditInteractor, adding an avatar part if one was
 * loaded. Call parseBundle before setViewVisiblityParams and saveButtonClicked, because mode
 * drives both. A 200 reply saves the returned user and token, then closes the screen.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile_edit

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.util.Log

import com.arellomobile.mvp.InjectViewState

import io.reactivex.functions.Consumer

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.helpers.BitmapHelper
import thousand.group.atlas.global.utils.helpers.RequestBodyHelper
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.views.main.interactors.ProfileEditInteractor

@InjectViewState
class ProfileEditPresenter(override val context: Context, private val resourceManager: ResourceManager, private val interactor: ProfileEditInteractor) : BasePresenter<ProfileEditView>() {

    private var deviceToken: String? = null
    private var id: Int = 0;

    /**
     * Set by loadPhoto. Unlike params, this is never cleared, so once a photo is loaded every
     * later save sends it again.
     */
    private var part: MultipartBody.Part? = null

    var isPermittedTakePhoto = false
    var bitmap: Bitmap? = null
    var photoUri: Uri? = null

    // 1 edits the name, 3 edits the email
    private var mode = AppConstants.MODE_EDIT_PROFILE_MAIN
    /**
     * Rebuilt from empty on each saveButtonClicked. Because it is a map, a repeated key keeps only
     * the last value.
     */
    private val params: MutableMap<String, RequestBody> = mutableMapOf()

    override fun onStart() {

    }

    override fun internetSuccess() {

    }

    override fun internetError() {

    }

    override fun onFinish() {
        viewState.showProgressBar(false)
    }

    /**
     * A null bundle keeps the current values. A bundle without the keys gives id 0 and the main
     * edit mode.
     */
    fun parseBundle(args: Bundle?) {
        args?.let {
            id = args.getInt("BUNDLE_ID", 0)
            mode = args.getInt("BUNDLE_INT", AppConstants.MODE_EDIT_PROFILE_MAIN)
        }
    }

    fun setDeviceToken(deviceToken: String) {
        this.deviceToken = deviceToken
    }

    fun parseSettingsParams() {
        val uri = Uri.fromParts(resourceManager.getString(R.string.field_package), context.packageName, null)
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = uri
        viewState.openSettings(intent)
    }

    /**
     * Exactly one layout is shown: the email layout in email mode, and the name layout for every
     * other mode value.
     */
    fun setViewVisiblityParams() {
        val showEditName = mode != AppConstants.MODE_EDIT_PROFILE_EMAIL
        val showEditEmail = mode == AppConstants.MODE_EDIT_PROFILE_EMAIL

        viewState.showMainLayout(showEditName)
        viewState.showEmailLayout(showEditEmail)
    }



    fun saveButtonClicked(nameEdit: Editable?, surnameEdit: Editable?, emailEdit: Editable?) {
        params.clear()

        if (!isInternetActive()) {
            viewState.showMessageError(R.string.message_error_internet_connection)
            return
        }

        when (mode) {
            AppConstants.MODE_EDIT_PROFILE_MAIN -> {
                val name = if (nameEdit.isNullOrEmpty()) "" else nameEdit.trim()
                val surname = if (surnameEdit.isNullOrEmpty()) "" else surnameEdit.trim()
                setParam("first_name", name)
                setParam("last_name", surname)
            }
            AppConstants.MODE_EDIT_PROFILE_EMAIL -> {
                val email = if (emailEdit.isNullOrEmpty()) "" else emailEdit.trim()
                setParam("email", email)
            }
        }

        setParam("device_type",resourceManager.getString(R.string.field_android))
        setParam("device_token", deviceToken)
        sendParams()
    }

    /**
     * The bitmap is sized using two dimension resources and wrapped as the "avatar" part. The view
     * gets the original uri, not the scaled bitmap.
     */
    fun loadPhoto(uri:Uri){
        BitmapHelper.getBitmapFromUri(context, uri, resourceManager.getDimension(R.dimen._100sdp).toInt(), resourceManager.getDimension(R.dimen._130sdp).toInt()) { bitmap ->
            part = RequestBodyHelper.getMultipartData("avatar", bitmap)
            viewState.setAvatar(uri)
        }
    }

    /**
     * doOnSubscribe and doFinally bracket the request, so the progress bar hides after success,
     * failure or disposal. The disposable is handed to connect from BasePresenter.
     */
    private fun sendParams() {
        val disposable = interactor.profileEdit(params, part)
                .doOnSubscribe {  viewState.showProgressBar(true)}
                .doFinally { viewState.showProgressBar(false) }
                .subscribe(Consumer<Response<User>> {
                    Log.i(TAG, "Code: ${it.code()}")
                    Log.i(TAG, "Body: ${it.body()}")

                    if (it.code() != AppConstants.STATUS_CODE_200) {
                        viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, it))
                    } else {
                        // A 200 reply with a null body does nothing and leaves the screen open.
                        // Otherwise the user is saved before its token, and only then does the
                        // view go back.
                        it.body()?.let { user ->
                            interactor.saveUser(user)
                            interactor.saveAccessToken(user.token)
                            viewState.goBack()
                        }
                    }

                }, Consumer {
                    viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, it))
                })
        connect(disposable)

    }

    private fun <T> setParam(key: String, value: T) {
        Log.i(TAG, "setParam -> key:$key")
        params.put(key, RequestBodyHelper.getRequestBodyText<T>(value))
    }


    companion object {
        const val TAG = "ProfileEditPresenter"
    }
}
