/*
 * Scope name strings for the main activity and its history, history detail, history map, profile,
 * profile edit, comments, cities and language screens; each value equals its constant's name.
 */
package thousand.group.azimutgascourier.global.constants.scopes

object MainScope {
    internal val MAIN_ACTIVITY_SCOPE = "MAIN_ACTIVITY_SCOPE"
    internal val HISTORY_SCOPE = "HISTORY_SCOPE"
    internal val HISTORY_DETAIL_SCOPE = "HISTORY_DETAIL_SCOPE"
    internal val HISTORY_MAP_SCOPE = "HISTORY_MAP_SCOPE"
    internal val PROFILE_SCOPE = "PROFILE_SCOPE"
    internal val PROFILE_EDIT_SCOPE = "PROFILE_EDIT_SCOPE"
    internal val COMMENTS_SCOPE = "COMMENTS_SCOPE"
    internal val CITIES_SCOPE = "CITIES_SCOPE"
    internal val LANG_SCOPE = "LANG_SCOPE"
}
