/*
 * Drives the photo dialog: it reads the delete flag, tells the view what to open, and turns
 * activity results into a uri for the caller. For the camera it asks the interactor for an empty
 * jpg and wraps it in a FileProvider content uri. It remembers that uri and hands it to the camera
 * app. onActivityResult later reports either that uri or the one the gallery returned. Failures
 * while creating the file or the uri become a toast instead of an exception.
 */
package thousand.group.azimutgascourier.views.common.presenters.photo_select

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log

import androidx.core.content.FileProvider

import com.arellomobile.mvp.InjectViewState

import java.io.IOException

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.views.common.interactors.PhotoSelectInteractor

@InjectViewState
class PhotoSelectPresenter(override val context: Context, private val resourceManager: ResourceManager, private val interactor: PhotoSelectInteractor)
    : BasePresenter<PhotoSelectView>() {

    companion object {
        const val TAG = "PhotoSelectPresenter"
        /**
         * getUriForFile looks the provider up by this authority.
         */
        const val FILE_PROVIDER_AUTHORITY = "thousand.group.azimutgascourier.fileprovider"
    }

    /**
     * False unless the arguments set it, so the delete button is hidden by default.
     */
    private var showDelete = false

    // Where the camera writes the photo; kept here so it outlives the camera screen.
    private var cameraUri: Uri? = null

    override fun onStart() {}
    override fun onFinish() {}
    override fun internetSuccess() {}
    override fun internetError() {}

    fun parseBundle(args: Bundle?) {
        args?.let {
            showDelete = it.getBoolean(AppConstants.BUNDLE_SHOW, false)
        }
    }

    fun setViewParams() {
        viewState.showDeleteButton(showDelete)
    }

    fun galleryClicked() {
        viewState.openGallery()
    }

    fun cameraClicked() {
        try {
            // Falls back to the app cache directory when getExternalFilesDir returns null, e.g.
            // when external storage is unavailable.
            val directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.cacheDir
            val file = interactor.createPhotoFile(directory)
            val uri = FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file)
            // Each camera click overwrites this, so a result always reports the most recently
            // created file.
            cameraUri = uri
            viewState.openCamera(uri)
        } catch (ex: IOException) {
            Log.i(TAG, "cameraClicked: ${ex.message}")
            viewState.showMessageToast(R.string.message_error_photo)
        } catch (ex: IllegalArgumentException) {
            // The file lies outside the paths the FileProvider shares.
            Log.i(TAG, "cameraClicked: ${ex.message}")
            viewState.showMessageToast(R.string.message_error_photo)
        }
    }

    /**
     * A cancelled pick leaves the dialog open. The gallery hands back the picked uri, the camera
     * writes into cameraUri.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK returns without touching the view.
        if (resultCode != Activity.RESULT_OK) return

        // Unknown request codes return silently, so results meant for other screens are ignored.
        val uri = when (requestCode) {
            AppConstants.GALLERY_PHOTO_REQUEST_CODE -> data?.data
            // Null when this presenter never created a camera file; the null branch below then
            // shows an error.
            AppConstants.CAMERA_PHOTO_REQUEST_CODE -> cameraUri
            else -> return
        }

        if (uri != null) {
            viewState.sendPhoto(uri)
        } else {
            // Reached when, for example, a gallery app returns OK with no data.
            viewState.showMessageToast(R.string.message_error_photo)
        }
    }
}
