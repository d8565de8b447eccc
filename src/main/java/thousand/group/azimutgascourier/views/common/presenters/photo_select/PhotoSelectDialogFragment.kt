/*
 * A dialog whose gallery and camera buttons go through PhotoSelectPresenter, while delete and
 * cancel call the caller's lambdas directly and dismiss. The presenter decides what to open, this
 * fragment starts the gallery or camera activity, and the result comes back through
 * onActivityResult to the presenter. The presenter then calls sendPhoto or shows a toast. The
 * showDelete flag reaches the presenter through the arguments, and onViewCreated parses it before
 * asking the presenter to apply it. onDestroy closes the Koin scope that providePresenter opened.
 */
package thousand.group.azimutgascourier.views.common.presenters.photo_select

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.arellomobile.mvp.MvpAppCompatDialogFragment
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import kotlinx.android.synthetic.main.dialog_photo_select.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.constants.scopes.CommonScope

/**
 * Photo source picker: gallery or camera hand the chosen photo's uri to the caller, delete and
 * cancel only report back. The callbacks are held by this instance, so a dialog rebuilt by the
 * system has none.
 */
class PhotoSelectDialogFragment : MvpAppCompatDialogFragment(), PhotoSelectView {

    companion object {
        const val TAG = "PhotoSelectDialogFragment"

        /**
         * Shown over the edit-profile screen, so it keeps that screen's bar settings.
         */
        var NAV_TAG = MainFragmentHelper.getJsonFragmentTag(
            MainFragmentHelper(
                TAG,
                isShowBottomNavBar = false,
                statusBarColor = R.color.colorPrimaryDark
            )
        )

        /**
         * Only showDelete is written to the arguments Bundle, so it is the one input the presenter
         * can read back after the dialog is rebuilt.
         */
        fun newInstance(
            showDelete: Boolean,
            onPhotoSelected: (Uri) -> Unit,
            onDelete: () -> Unit,
            onCancel: () -> Unit
        ): PhotoSelectDialogFragment {
            return PhotoSelectDialogFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(AppConstants.BUNDLE_SHOW, showDelete)
                }
                photoCallback = onPhotoSelected
                deleteCallback = onDelete
                cancelCallback = onCancel
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: PhotoSelectPresenter

    /**
     * Null on any dialog not built by newInstance; each call site uses ?.invoke, so a missing
     * callback is simply skipped.
     */
    private var photoCallback: ((Uri) -> Unit)? = null
    private var deleteCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    @ProvidePresenter
    fun providePresenter(): PhotoSelectPresenter {
        // onDestroy closes the PHOTO_EDIT_SCOPE scope, so the next dialog gets a fresh presenter.
        val scope = getKoin().getOrCreateScope(CommonScope.PHOTO_EDIT_SCOPE, named(CommonScope.PHOTO_EDIT_SCOPE))
        return scope.get { parametersOf(activity) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_photo_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // parseBundle must run before setViewParams, because setViewParams applies whatever
        // showDelete holds. With null arguments it stays false and the delete button is hidden.
        presenter.parseBundle(arguments)
        presenter.setViewParams()

        // Gallery and camera only notify the presenter; the dialog stays open until a photo comes
        // back or the user leaves.
        gallery_btn.setOnClickListener {
            presenter.galleryClicked()
        }
        camera_btn.setOnClickListener {
            presenter.cameraClicked()
        }
        delete_btn.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still attached.
            deleteCallback?.invoke()
            dismiss()
        }
        cancel_btn.setOnClickListener {
            cancelCallback?.invoke()
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Back press or a touch outside the dialog.
        super.onCancel(dialog)
        // dismiss() from the buttons does not trigger onCancel, so each way out calls
        // cancelCallback once.
        cancelCallback?.invoke()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This fragment started the activity, so the result arrives here; the presenter uses the
        // request code to tell gallery from camera.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // getScopeOrNull avoids creating a scope only to close it when none is open.
        getKoin().getScopeOrNull(CommonScope.PHOTO_EDIT_SCOPE)?.close()
        super.onDestroy()
    }

    override fun showDeleteButton(show: Boolean) {
        // The safe call skips the update when the synthetic view is not there.
        delete_btn?.visible(show)
    }

    override fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }
        try {
            startActivityForResult(intent, AppConstants.GALLERY_PHOTO_REQUEST_CODE)
        } catch (ex: ActivityNotFoundException) {
            // No app handles the intent, so the dialog stays open and shows a toast.
            showMessageToast(R.string.message_error_photo)
        }
    }

    override fun openCamera(uri: Uri) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            // With EXTRA_OUTPUT the camera writes into the given uri, and the result intent need
            // not carry the image. The presenter therefore reports its stored cameraUri instead.
            putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // Lets the camera app read and write the FileProvider content uri it is given.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        try {
            startActivityForResult(intent, AppConstants.CAMERA_PHOTO_REQUEST_CODE)
        } catch (ex: ActivityNotFoundException) {
            showMessageToast(R.string.message_error_photo)
        }
    }

    override fun sendPhoto(uri: Uri) {
        // The caller receives the uri before the dialog closes.
        photoCallback?.invoke(uri)
        dismiss()
    }

    override fun showMessageToast(message: Int) {
        // context is null after detach, and then the toast is skipped.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }
}
