/*
 * Scope name string for photo editing, visible only inside this module.
 */
package thousand.group.azimutgascourier.global.constants.scopes

object CommonScope {
    internal val PHOTO_EDIT_SCOPE = "PHOTO_EDIT_SCOPE"
}
