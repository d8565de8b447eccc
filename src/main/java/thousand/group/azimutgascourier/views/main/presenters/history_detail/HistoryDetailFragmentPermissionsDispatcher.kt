/*
 * Runs HistoryDetailFragment.setLocationPermission only once fine and coarse location are both
 * granted. The check entry point calls it at once, shows the fragment's rationale through
 * askLocationPermission, or asks the system directly. The result handler then routes the system's
 * answer by request code to grant, denial or never-ask-again callbacks.
 */
@file:JvmName("HistoryDetailFragmentPermissionsDispatcher")

package thousand.group.azimutgascourier.views.main.presenters.history_detail

import permissions.dispatcher.PermissionUtils

internal const val REQUEST_SETLOCATIONPERMISSION: Int = 0

internal val PERMISSION_SETLOCATIONPERMISSION: Array<String> = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.ACCESS_COARSE_LOCATION")

fun HistoryDetailFragment.setLocationPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SETLOCATIONPERMISSION)) {
        setLocationPermission()
    } else {
        // The rationale flag is true after an earlier plain denial; the request object handed over
        // lets the fragment's prompt resume or drop the system dialog.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SETLOCATIONPERMISSION)) {
            askLocationPermission(HistoryDetailFragmentSetLocationPermissionPermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_SETLOCATIONPERMISSION, REQUEST_SETLOCATIONPERMISSION)
        }
    }
}

fun HistoryDetailFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SETLOCATIONPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setLocationPermission()
            } else {
                // A denial with no rationale allowed is treated as "never ask again", so the
                // fragment gets onNeverAskAgainMap instead of the ordinary denial callback.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SETLOCATIONPERMISSION)) {
                    onNeverAskAgainMap()
                } else {
                    deniedLocationPermission()
                }
            }
        }
    }
}
