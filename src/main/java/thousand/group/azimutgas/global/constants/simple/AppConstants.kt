/*
 * Holds app-wide compile-time constants in one object: HTTP status codes, a page size, request
 * codes for photo actions, payment and delivery type strings, action and bundle key strings, and
 * profile edit modes. Being const val, each value is inlined where it is used.
 */
package thousand.group.azimutgas.global.constants.simple

object AppConstants {

    /**
     * Named HTTP status codes, so response checks can compare against these instead of bare
     * numbers.
     */
    const val STATUS_CODE_200 = 200
    const val STATUS_CODE_400 = 400
    const val STATUS_CODE_401 = 401
    const val STATUS_CODE_402 = 402
    const val STATUS_CODE_404 = 404

    const val PAGE_LIMIT = 5

    /**
     * The three photo request codes hold distinct values, 10 to 12; keep any new code distinct so
     * one cannot be mistaken for another.
     */
    const val GALLERY_PHOTO_REQUEST_CODE = 10
    const val CAMERA_PHOTO_REQUEST_CODE = 11
    const val DELETE_PHOTO_REQUEST_CODE = 12

    const val TYPE_PAY_CASH = "cash"
    const val TYPE_PAY_CARD = "card"

    const val TYPE_DEL_SELF = "self"
    const val TYPE_DEL_COURIER = "courier"

    const val ACTION_REFRESH = "ACTION_REFRESH"
    const val ACTION_PHONE_CHANGE = "ACTION_PHONE_CHANGE"
    const val ACTION_GET_STATUS = "ACTION_GET_STATUS"

    const val ACTION_SEND_STATUS = "ACTION_SEND_STATUS"

    const val ACTION_UPDATE = "ACTION_UPDATE"

    const val PUSH_TITLE = "title"
    const val PUSH_BODY = "body"

    /**
     * Each bundle key's value equals its own name, so every key is distinct; a new key kept in
     * that form cannot clash with the others.
     */
    const val BUNDLE_MODEL = "BUNDLE_MODEL"
    const val BUNDLE_COLOR = "BUNDLE_COLOR"
    const val BUNDLE_TEXT = "BUNDLE_TEXT"
    const val BUNDLE_PHONE = "BUNDLE_PHONE"
    const val BUNDLE_SEARCH = "BUNDLE_SEARCH"
    const val BUNDLE_POPULAR = "BUNDLE_POPULAR"
    const val BUNDLE_SHOW = "BUNDLE_SHOW"
    const val BUNDLE_SECTION = "BUNDLE_SECTION"
    const val BUNDLE_INT = "BUNDLE_INT"
    const val BUNDLE_ID = "BUNDLE_ID"


    /**
     * Edit-profile modes are plain ints 1 to 3, one per mode; a new mode needs a value not yet
     * taken.
     */
    const val MODE_EDIT_PROFILE_MAIN  = 1
    const val MODE_EDIT_PROFILE_IIN  = 2
    const val MODE_EDIT_PROFILE_EMAIL  = 3


    const val ACTION_LOCATION_TRACKER_SERVICE = "LOCATION_TRACKER_SERVICE"
    const val ACTION_LOCATION_REQUEST_ON = "ACTION_LOCATION_REQUEST_ON"
    const val ACTION_LOCATION_REQUEST_OFF = "ACTION_LOCATION_REQUEST_OFF"
    const val ACTION_LOCATION_REQUEST_DATA = "ACTION_LOCATION_REQUEST_DATA"
    const val ACTION_LOCATION_REQUEST_ERROR = "ACTION_LOCATION_REQUEST_ERROR"

    const val ACTION_SET_TO_FULL_SCREEN = "ACTION_SET_TO_FULL_SCREEN"
    const val ACTION_SET_TO_NORMAL_SCREEN = "ACTION_SET_TO_NORMAL_SCREEN"

    const val MESSAGE = "message"

    const val ACTION_CITY_CHANGED = "ACTION_CITY_CHANGED"
    const val ACTION_LANG_CHANGED = "ACTION_LANG_CHANGED"
    const val ACTION_LANG_CHANGE_ACTIVITY = "ACTION_LANG_CHANGE_ACTIVITY"
    const val ACTION_LOCATION_SELECTED = "ACTION_LOCATION_SELECTED"
    const val ACTION_OPEN_HISTORY_DETAIL_FRAGMENT = "ACTION_OPEN_HISTORY_DETAIL_FRAGMENT"
    const val ACTION_SET_ONLINE_BTN_VISIBILITY = "ACTION_SET_ONLINE_BTN_VISIBILITY"



}
