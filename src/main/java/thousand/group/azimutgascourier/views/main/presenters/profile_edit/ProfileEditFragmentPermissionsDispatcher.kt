/*
 * Runs the runtime permission flow for takePhotoPerm. The check function calls it directly when
 * every permission is already held, shows the rationale when advised, or otherwise requests all
 * three under REQUEST_TAKEPHOTOPERM. The result handler then maps the outcome back to the
 * fragment's annotated callbacks.
 */
@file:JvmName("ProfileEditFragmentPermissionsDispatcher")

package thousand.group.azimutgascourier.views.main.presenters.profile_edit

import permissions.dispatcher.PermissionUtils

internal val PERMISSION_TAKEPHOTOPERM = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")

internal const val REQUEST_TAKEPHOTOPERM = 2

fun ProfileEditFragment.takePhotoPermWithPermissionCheck() {
    val context = requireActivity()
    if (PermissionUtils.hasSelfPermissions(context, *PERMISSION_TAKEPHOTOPERM)) {
        takePhotoPerm()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTOPERM)) {
            showRatTakePhotoPerm(ProfileEditFragmentTakePhotoPermPermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_TAKEPHOTOPERM, REQUEST_TAKEPHOTOPERM)
        }
    }
}

fun ProfileEditFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_TAKEPHOTOPERM -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            takePhotoPerm()
        } else {
            // After a denial, a missing rationale means the system will no longer prompt, so the
            // never-ask-again dialog runs; otherwise it is a plain denial.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TAKEPHOTOPERM)) {
                onNeverAskAgainCamera()
            } else {
                deniedTakePhotoPerm()
            }
        }
    }
}
