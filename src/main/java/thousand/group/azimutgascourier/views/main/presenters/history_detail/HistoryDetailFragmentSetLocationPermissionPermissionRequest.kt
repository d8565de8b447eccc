/*
 * Lets the fragment's rationale prompt continue the location request with the dispatcher's code,
 * or report it as denied.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_detail

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class HistoryDetailFragmentSetLocationPermissionPermissionRequest(target: HistoryDetailFragment) : PermissionRequest {
    /**
     * Weakly held, so a dropped fragment turns both calls into no-ops.
     */
    private val weakTarget: WeakReference<HistoryDetailFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_SETLOCATIONPERMISSION, REQUEST_SETLOCATIONPERMISSION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.deniedLocationPermission()
    }
}
