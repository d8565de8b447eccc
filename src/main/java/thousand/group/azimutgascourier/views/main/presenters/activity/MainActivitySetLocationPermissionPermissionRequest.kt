/*
 * Resumes or ends the location request after the rationale shown by askLocationPermission.
 */
package thousand.group.azimutgascourier.views.main.presenters.activity

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class MainActivitySetLocationPermissionPermissionRequest(target: MainActivity) : PermissionRequest {
    /**
     * Held weakly so the request does not keep the activity alive; once the activity is collected,
     * both calls do nothing.
     */
    private val weakTarget: WeakReference<MainActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_SETLOCATIONPERMISSION, REQUEST_SETLOCATIONPERMISSION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.deniedLocationPermission()
    }
}
