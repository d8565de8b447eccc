/*
 * Scope name strings for the auth activity and login, visible only inside this module.
 */
package thousand.group.azimutgascourier.global.constants.scopes

object AuthScope {
    internal val AUTH_ACTIVITY_SCOPE = "AUTH_ACTIVITY_SCOPE"
    internal val LOGIN_SCOPE = "LOGIN_SCOPE"
}
