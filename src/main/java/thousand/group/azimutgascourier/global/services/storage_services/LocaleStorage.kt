package thousand.group.azimutgascourier.global.services.storage_services

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.pixplicity.easyprefs.library.Prefs

import thousand.group.azimutgascourier.model.global.simple.User

/**
 * The courier's data kept between launches, in the app's shared preferences (Prefs must be
 * initialised first). The user is stored as Gson JSON.
 */
object LocaleStorage {

    private const val KEY_USER_MODEL = "KEY_USER_MODEL"
    private const val KEY_USER_ACCESS = "KEY_USER_ACCESS"
    private const val KEY_ACCESS_TOKEN = "KEY_ACCESS_TOKEN"
    private const val KEY_LANGUAGE = "KEY_LANGUAGE"
    private const val KEY_PUSH = "KEY_PUSH"
    private const val KEY_SOUND = "KEY_SOUND"

    private const val DEFAULT_LANGUAGE = "ru"

    /**
     * The locale code the app's screens use, "ru" until one is stored.
     */
    val language: String
        @JvmName("language")
        get() = getLanguage()

    fun saveUserModel(user: User) {
        Prefs.putString(KEY_USER_MODEL, Gson().toJson(user))
    }

    /**
     * Null when no user is stored or the stored JSON cannot be read.
     */
    fun getUserModel(): User? {
        val json = Prefs.getString(KEY_USER_MODEL, null) ?: return null
        return try {
            Gson().fromJson(json, User::class.java)
        } catch (e: JsonParseException) {
            null
        }
    }

    fun deleteUserModel() {
        Prefs.remove(KEY_USER_MODEL)
    }

    /**
     * Whether the courier is signed in.
     */
    fun saveUser(access: Boolean) {
        Prefs.putBoolean(KEY_USER_ACCESS, access)
    }

    /**
     * False until saveUser(true) has been called.
     */
    fun isUserSaved(): Boolean = Prefs.getBoolean(KEY_USER_ACCESS, false)

    fun setAccessToken(token: String) {
        Prefs.putString(KEY_ACCESS_TOKEN, token)
    }

    /**
     * "" when no token is stored.
     */
    fun getAccessToken(): String = Prefs.getString(KEY_ACCESS_TOKEN, "") ?: ""

    fun setLanguage(langCode: String) {
        Prefs.putString(KEY_LANGUAGE, langCode)
    }

    fun getLanguage(): String = Prefs.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE) ?: DEFAULT_LANGUAGE

    fun setPush(mode: Int) {
        Prefs.putInt(KEY_PUSH, mode)
    }

    fun getPush(): Int = Prefs.getInt(KEY_PUSH, 0)

    fun setSound(mode: Int) {
        Prefs.putInt(KEY_SOUND, mode)
    }

    fun getSound(): Int = Prefs.getInt(KEY_SOUND, 0)
}
