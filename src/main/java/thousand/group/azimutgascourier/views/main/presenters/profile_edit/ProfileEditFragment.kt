/*
 * Lets the user edit name, surname and email and choose an avatar photo, with ProfileEditPresenter
 * holding the logic and driving the screen back through the ProfileEditView overrides (setAvatar,
 * showMainLayout, showEmailLayout, goBack, openSettings). The presenter is resolved from a Koin
 * scope that providePresenter creates and onDestroy closes. Tapping the photo card runs the
 * permission check. Only the granted path, takePhotoPerm, opens the photo select dialog, and the
 * chosen photo goes to presenter.loadPhoto. initController also fetches the Firebase instance
 * token and hands a non-empty one to the presenter.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile_edit

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.iid.FirebaseInstanceId
import com.squareup.picasso.Picasso
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.base.BaseFragment
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.views.common.presenters.photo_select.PhotoSelectDialogFragment

@RuntimePermissions
class ProfileEditFragment : BaseFragment(), ProfileEditView {

    @InjectPresenter
    lateinit var presenter: ProfileEditPresenter

    /**
     * Replaced by a new dialog instance on each showPhotoSelectDialog call.
     */
    private var dialogFragmentPhoto: PhotoSelectDialogFragment? = null

    override val layoutRes = R.layout.fragment_profile_edit


    @ProvidePresenter
    fun providePresenter() : ProfileEditPresenter {
        // Scope id and qualifier are both PROFILE_EDIT_SCOPE, and an open scope is reused. Because
        // onDestroy closes that id, the next provide builds a fresh scope.
        val scope = getKoin().getOrCreateScope(MainScope.PROFILE_EDIT_SCOPE, named(MainScope.PROFILE_EDIT_SCOPE))

        // The hosting activity is passed as the definition parameter when the presenter is
        // resolved.
        return scope.get { parametersOf(activity) }
    }


    override fun initBundle(arguments: Bundle?) {
        // Arguments written by newInstance (BUNDLE_ID, BUNDLE_INT) are parsed by the presenter,
        // not here.
        presenter.parseBundle(arguments)
    }

    override fun initView(savedInstanceState: Bundle?) {
        presenter.setViewVisiblityParams()
    }

    override fun initController() {
        view!!.findViewById<ImageView>(R.id.back_icon).setOnClickListener {
            activity?.onBackPressed()
        }

        view!!.findViewById<Button>(R.id.save_btn).setOnClickListener {
            // The raw Editable texts are passed, each null if its layout has no edit text, and
            // nothing is validated here.
            presenter.saveButtonClicked(
                view!!.findViewById<TextInputLayout>(R.id.name_edit_text)?.editText?.text,
                view!!.findViewById<TextInputLayout>(R.id.surname_edit_text)?.editText?.text,
                view!!.findViewById<TextInputLayout>(R.id.email_edit_text)?.editText?.text
            )
        }

        view!!.findViewById<CardView>(R.id.photo_card).setOnClickListener {
            // Goes through the permission dispatcher rather than calling takePhotoPerm directly,
            // so the dialog opens only once all three permissions are held.
            takePhotoPermWithPermissionCheck()
        }

        FirebaseInstanceId.getInstance().apply {
            // The token arrives asynchronously, and a null result or an empty token is skipped, so
            // the presenter may never receive one.
            instanceId.addOnSuccessListener {
                if (it != null) {
                    val refreshedToken: String = it.token
                    if (!TextUtils.isEmpty(refreshedToken)){
                        presenter.setDeviceToken(refreshedToken)
                        Log.i(TAG, "Successfully deviceToken: $refreshedToken")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // getScopeOrNull avoids failing when the scope was never created or is already closed.
        getKoin().getScopeOrNull(MainScope.PROFILE_EDIT_SCOPE)?.close()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Visibility is re-applied on every resume as well as in initView, so the layouts are
        // refreshed when the user comes back, for instance from an activity started by
        // openSettings.
        presenter.setViewVisiblityParams()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the dispatcher overload, which only handles REQUEST_TAKEPHOTOPERM and
        // ignores other codes.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    override fun openSettings(intent: Intent) {
        // Nothing starts if the fragment is detached and activity is null.
        activity?.startActivity(intent)
    }


    override fun setAvatar(bitmapUri: Uri) {
        // Picasso loads asynchronously into a 70sdp square and shows ic_error on failure.
        Picasso.get()
            .load(bitmapUri)
            .error(R.drawable.ic_error)
            .resizeDimen(R.dimen._70sdp, R.dimen._70sdp)
            .into(view!!.findViewById<ImageView>(R.id.photo))

        // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
        view!!.findViewById<ImageView>(R.id.photo).scaleType = ImageView.ScaleType.FIT_XY

        view!!.findViewById<ImageView>(R.id.photo)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorTransparent))
    }


    override fun goBack() {
        activity?.onBackPressed()
    }

    override fun showMainLayout(show: Boolean) {
        view!!.findViewById<ConstraintLayout>(R.id.layout_main).visible(show)
    }

    override fun showEmailLayout(show: Boolean) {
        view!!.findViewById<ConstraintLayout>(R.id.layout_email).visible(show)
    }


    private fun showPhotoSelectDialog() {

        // Only the first callback does work, forwarding the selected photo to presenter.loadPhoto;
        // the other two are empty.
        dialogFragmentPhoto =
            PhotoSelectDialogFragment.newInstance(
                false,
                { presenter.loadPhoto(it) },
                {}, {})

        // The dialog is shown only when a fragment manager is available.
        fragmentManager?.apply {
            dialogFragmentPhoto?.show(this, PhotoSelectDialogFragment.NAV_TAG)
        }
    }


    @NeedsPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    fun takePhotoPerm() {
        Log.i(TAG, "takePhotoPerm")
        presenter.isPermittedTakePhoto = true
        showPhotoSelectDialog()
    }

    @OnShowRationale(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Called when the system advises explaining the request. OK calls request.proceed, which asks
     * again, and marks the flag true before the result is known. Cancel calls request.cancel,
     * which already runs deniedTakePhotoPerm (error message, flag false), and then sets the flag
     * false again.
     */
    fun showRatTakePhotoPerm(request: PermissionRequest) {
        Log.i(TAG, "showRatTakePhotoPerm")
        context?.apply {
            AlertDialog.Builder(this)
                .setMessage(R.string.message_need_perm_for_camera)
                .setPositiveButton(R.string.label_ok) { dialog, _ ->
                    request.proceed()
                    presenter.isPermittedTakePhoto = true
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.label_cancel) { dialog, _ ->
                    request.cancel()
                    presenter.isPermittedTakePhoto = false
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    @OnPermissionDenied(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Reached from a plain denial in the result handler or from cancelling the rationale dialog.
     */
    fun deniedTakePhotoPerm() {
        Log.i(TAG, "deniedTakePhotoPerm")
        showMessageError(R.string.message_error_perm_denied)
        presenter.isPermittedTakePhoto = false
    }

    @OnNeverAskAgain(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
    /**
     * Reached when permissions are denied and no rationale should be shown. OK defers to
     * presenter.parseSettingsParams, and Cancel just dismisses.
     */
    fun onNeverAskAgainCamera() {
        Log.i(TAG, "onNeverAskAgainCamera")
        presenter.isPermittedTakePhoto = false
        context?.apply {
            AlertDialog.Builder(this)
                .setMessage(R.string.message_error_perm_denied_before)
                .setPositiveButton(R.string.label_ok) { dialog, _ ->
                    presenter.parseSettingsParams()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.label_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }


    companion object {
        const val TAG = "ProfileEditFragment"

        /**
         * Tag encodes this screen's TAG with no bottom nav and the dark primary status bar color.
         */
        var NAV_TAG = MainFragmentHelper.getJsonFragmentTag(
            MainFragmentHelper(
                TAG,
                isShowBottomNavBar = false,
                statusBarColor = R.color.colorPrimaryDark
            )
        )

        /**
         * id goes under BUNDLE_ID and mode under BUNDLE_INT, and initBundle hands them to
         * presenter.parseBundle.
         */
        fun newInstance(id: Int, mode: Int): ProfileEditFragment {
            return ProfileEditFragment().apply {
                arguments = Bundle().apply {
                    putInt("BUNDLE_ID", id)
                    putInt("BUNDLE_INT", mode)
                }
            }
        }

    }

}
