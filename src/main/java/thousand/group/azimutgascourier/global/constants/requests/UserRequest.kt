/*
 * Parameter key names for user requests, covering name, language, device, push and sound settings,
 * city, avatar, contacts, code and passwords; each value equals its constant's name.
 */
package thousand.group.azimutgascourier.global.constants.requests

object UserRequest {

    const val first_name = "first_name"
    const val last_name = "last_name"
    const val lang = "lang"
    const val device_type = "device_type"
    const val device_token = "device_token"
    const val push = "push"
    const val sound = "sound"
    const val city_id = "city_id"
    const val avatar = "avatar"
    const val email = "email"
    const val phone = "phone"
    const val code = "code"
    const val password = "password"
    const val new_password = "new_password"

    const val id = "id"
}
