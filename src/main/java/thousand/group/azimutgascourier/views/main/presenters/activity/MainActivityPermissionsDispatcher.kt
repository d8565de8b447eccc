/*
 * Drives the location-permission request for MainActivity in two steps.
 * setLocationPermissionWithPermissionCheck runs setLocationPermission when both permissions are
 * held, routes a rationale through askLocationPermission, or asks the system outright. The
 * activity must then pass the system's answer to onRequestPermissionsResult, which chooses between
 * grant, never-ask-again and plain denial.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package thousand.group.azimutgascourier.views.main.presenters.activity

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * onRequestPermissionsResult ignores any other code; the rationale request asks with it too.
 */
internal const val REQUEST_SETLOCATIONPERMISSION = 1

internal val PERMISSION_SETLOCATIONPERMISSION =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)


fun MainActivity.setLocationPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SETLOCATIONPERMISSION)) {
        setLocationPermission()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SETLOCATIONPERMISSION)) {
        askLocationPermission(MainActivitySetLocationPermissionPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SETLOCATIONPERMISSION, REQUEST_SETLOCATIONPERMISSION)
    }
}

fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SETLOCATIONPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                setLocationPermission()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SETLOCATIONPERMISSION)) {
                onNeverAskAgainMap()
            } else {
                deniedLocationPermission()
            }
        }
    }
}
