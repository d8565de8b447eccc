/*
 * Holds the fragment weakly so a pending rationale request does not keep it alive. proceed
 * re-requests the same permission set and code, and cancel reports a denial.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile_edit

import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class ProfileEditFragmentTakePhotoPermPermissionRequest constructor(target: ProfileEditFragment) : PermissionRequest {
    private val weakTarget: WeakReference<ProfileEditFragment>

    init {
        this.weakTarget = WeakReference(target)
    }

    override fun proceed() {
        // If the fragment is no longer reachable, both actions silently do nothing.
        @Suppress("NAME_SHADOWING") val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_TAKEPHOTOPERM, REQUEST_TAKEPHOTOPERM)
    }

    override fun cancel() {
        @Suppress("NAME_SHADOWING") val target = weakTarget.get() ?: return
        target.deniedTakePhotoPerm()
    }
}
