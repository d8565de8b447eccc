/*
 * Drives the profile screen: it loads the courier's profile from the server when online, or from
 * the locally saved copy when offline, and pushes each field into the Moxy view state. Settings
 * changes for language, city, push and sound all go through one shared multipart params map. Each
 * setter clears the map, adds its own field, and hands off to userEditServer, which appends device
 * fields, sends the edit and saves the returned user. The startLoad flag records whether an online
 * load has succeeded, and it decides whether loading and empty placeholders are shown.
 * setDeviceToken should run before loads or edits, or an empty token is sent.
 */
package thousand.group.azimutgascourier.views.main.presenters.profile

import android.content.Context
import android.util.Log

import com.arellomobile.mvp.InjectViewState

import okhttp3.RequestBody

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.extensions.formPhoneNumberFormat
import thousand.group.atlas.global.utils.helpers.RequestBodyHelper
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.model.global.simple.City
import thousand.group.azimutgascourier.model.global.simple.User
import thousand.group.azimutgascourier.model.locale.LangMode
import thousand.group.azimutgascourier.views.main.interactors.ProfileInteractor

/**
 * Moxy builds the view state for this presenter, so commands sent through viewState are kept and
 * replayed to a reattached view.
 */
@InjectViewState
class ProfilePresenter(

        override val context: Context,
        private val resourceManager: ResourceManager,
        private val interactor: ProfileInteractor

) : BasePresenter<ProfileView>() {

    companion object {
        const val TAG = "ProfilePresenter"
    }

    /**
     * Stays null until setDeviceToken is called; auth and edit requests then send an empty string
     * in its place.
     */
    private var deviceToken: String? = null

    /**
     * Becomes true after the first online load that returns a body, and nothing here resets it.
     * Once true, it stops first-load placeholders from showing and stops the offline cache from
     * replacing loaded data.
     */
    private var startLoad = false
    /**
     * Holds the last profile shown, either from the server or the local cache; opening the edit
     * screen does nothing while this is null.
     */
    private var user: User? = null
    /**
     * Shared by all edit requests, so each setter must clear it before adding its field, or values
     * from an earlier edit would be sent again.
     */
    private var params: MutableMap<String, RequestBody> = mutableMapOf()

    override fun onStart() {
        viewState.setTitle(R.string.label_profile)
        // Each broadcast carries its parcelable under a key equal to its action name; a broadcast
        // with no extra is ignored.
        registerGlobalReceiver("ACTION_CITY_CHANGED", "ACTION_LANG_CHANGED")
        setGlobalReceiverCallback {
            when (it.action) {
                "ACTION_CITY_CHANGED" -> {
                    it.getParcelableExtra<City>("ACTION_CITY_CHANGED")?.let {
                        setCity(it)
                    }
                }
                "ACTION_LANG_CHANGED" -> {
                    it.getParcelableExtra<LangMode>("ACTION_LANG_CHANGED")?.let {
                        setLanguage(it)
                    }
                }
            }
        }
    }

    override fun internetError() {
    }

    override fun internetSuccess() {
    }

    fun refresh() {
        profileLoadController()
    }

    /**
     * Also used as the fallback after language and city edits, so the screen is redrawn from fresh
     * server data.
     */
    fun updateOnResume() {
        viewState.setTitle(R.string.label_profile)
        refresh()
    }

    override fun onFinish() {

    }

    /**
     * Sends the server language code. On success it stores the locale code locally and broadcasts
     * ACTION_REFRESH. On failure it reloads the profile, so the shown language reverts to the
     * server value.
     */
    fun setLanguage(model: LangMode) {
        params.clear()
        setParam("lang", model.langCodeServer)

        userEditServer(
                onSuccess = {
                    interactor.setLang(model.langCodeLocale)
                    sendMessageReceiver("ACTION_REFRESH", null, null)
                },
                onError = {
                    updateOnResume()
                }
        )
    }

    /**
     * When online, the auth call returns the user. When offline, the cache is used only if no
     * online load has succeeded yet, and the swipe indicator is stopped either way.
     */
    fun profileLoadController() {
        if (isInternetActive()) {
            connect(
                    interactor
                            .auth(deviceToken ?: "", resourceManager.getString(R.string.field_android))
                            .doOnSubscribe {
                                // Placeholders appear only on the first load, so a later
                                // pull-to-refresh keeps the current content visible.
                                if (!startLoad) {
                                    viewState.showProgressBar(true)
                                    viewState.showEmptyView(true)
                                    viewState.showEmptyText(false)
                                }
                            }
                            .doFinally {
                                // Runs after both success and error, so neither indicator is left
                                // spinning.
                                viewState.showProgressBar(false)
                                viewState.showSwipe(false)
                            }
                            .subscribe(
                                    { response ->
                                        Log.i(TAG, "Code: ${response.code()}")
                                        Log.i(TAG, "Body: ${response.body()}")
                                        // A non-200 response shows the server's error message, and
                                        // before the first load it also shows the empty error
                                        // state.
                                        if (response.code() != AppConstants.STATUS_CODE_200) {
                                            viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, response))
                                            showOnError()
                                            return@subscribe
                                        }
                                        // A 200 response with a null body changes nothing except
                                        // the indicators cleared in doFinally.
                                        response.body()?.let {
                                            startLoad = true
                                            user = it
                                            interactor.saveUserData(it)
                                            setDataParamsOnline()
                                            viewState.showEmptyView(false)
                                            viewState.showEmptyText(false)
                                        }
                                    },
                                    {
                                        viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, it))
                                        showOnError()
                                    }
                            )
            )
        } else {
            val userData = interactor.getUserData()
            // startLoad stays false here, so a later online refresh still shows first-load
            // placeholders.
            if (!(userData == null) && !startLoad) {
                Log.i(TAG, "User: $userData")
                user = userData
                setDataParamsOffline()
                showOnError()
            }
            viewState.showSwipe(false)
        }

    }

    /**
     * Only the avatar, name and phone come from the cache; the settings fields are filled only
     * after an online load.
     */
    fun setDataParamsOffline() {
        user?.run {
            // The avatar is a path that gets appended to the server_url string.
            viewState.setAvatar("${resourceManager.getString(R.string.server_url)}$avatar")
            viewState.setName("$first_name $last_name")
            viewState.setPhone(phone.formPhoneNumberFormat())
        }
    }

    fun setDataParamsOnline() {
        user?.run {
            viewState.setAvatar("${resourceManager.getString(R.string.server_url)}$avatar")
            viewState.setName("$first_name $last_name")
            viewState.setPhone(phone.formPhoneNumberFormat())
            // Any other code, or a null one, shows the Russian label; for example, "de" maps to
            // field_lang_ru.
            val langRes = when (lang) {
                "ru" -> R.string.field_lang_ru
                "kz" -> R.string.field_lang_kz
                "en" -> R.string.field_lang_en
                else -> R.string.field_lang_ru
            }
            viewState.setLangText(langRes)
            // Push and sound are stored as integers; 1 means on and any other value means off.
            viewState.setPush(push == 1)
            viewState.setAudio(sound == 1)
            viewState.setCommentCount(this.reviews_count.toString())
            viewState.setIIN(IIN)
            // When email is null, a string resource id is passed instead of text.
            viewState.setEmail(email ?: R.string.label_not_detected)
            viewState.setCity(this.city)
        }
    }

    fun openProfileMainEdit() {
        openProfileEditFragment(AppConstants.MODE_EDIT_PROFILE_MAIN)
    }

    fun openProfileEmailEdit() {
        openProfileEditFragment(AppConstants.MODE_EDIT_PROFILE_EMAIL)
    }

    /**
     * The comment, city and language screens all need connectivity; without it, only an error
     * message is shown.
     */
    fun openCommentFragment() {
        if (isInternetActive()) {
            viewState.openCommentFragment()
        } else viewState.showMessageError(R.string.message_error_internet_connection)
    }

    fun openCityFragment() {
        if (isInternetActive()) {
            viewState.openCityFragment()
        }else viewState.showMessageError(R.string.message_error_internet_connection)
    }

    fun openLangFragment() {
        if (isInternetActive()) {
            viewState.openLangFragment()
        }else viewState.showMessageError(R.string.message_error_internet_connection)
    }

    fun setCity(model: City) {
        params.clear()
        setParam("city_id", model.id)

        // Only a success callback is given, so a failed city edit leaves the screen as it was,
        // apart from the error message.
        userEditServer( onSuccess =  {
            updateOnResume()
        })
    }

    /**
     * On success the view shows the value the server returned. On failure the toggle flips back,
     * so a switch turned on (true) is set to false again.
     */
    fun setPush(mode: Boolean) {
        params.clear()
        setParam("push", if (mode) 1 else 0)
        userEditServer(
                onSuccess = {
                    interactor.setPush(it.push)
                    viewState.setPush(it.push == 1)
                },
                onError = {
                    viewState.setPush(!mode)
                }
        )
    }

    fun setAudio(mode: Boolean) {
        params.clear()
        setParam("sound", if (mode) 1 else 0)
        userEditServer(
                onSuccess = {
                    interactor.setAudio(it.sound)
                    viewState.setAudio(it.sound == 1)
                },
                onError = {
                    viewState.setAudio(!mode)
                }
        )
    }

    fun showExitDialog() {
        viewState.showExitDialog()
    }

    /**
     * After a successful sign-out, local settings reset to push 0, sound 0 and language "ru", the
     * access flag and saved user are cleared, and then the auth screen opens. On error the user
     * stays on this screen.
     */
    fun exit() {
        connect(
                interactor
                        .signOut()
                        .doOnSubscribe {
                            viewState.showProgressBar(true)
                        }
                        .doFinally {
                            viewState.showProgressBar(false)
                        }
                        .subscribe(
                                {
                                    interactor.setPush(0)
                                    interactor.setAudio(0)
                                    interactor.setLang("ru")
                                    interactor.saveUserAccess(false)
                                    interactor.deleteUserModel()
                                    viewState.openAuthActivity()
                                },
                                { error ->
                                    viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, error))
                                }
                        )
        )
    }

    fun setDeviceToken(deviceToken: String) {
        this.deviceToken = deviceToken
    }

    /**
     * A repeated key replaces the earlier body, so the device fields never pile up across edits.
     */
    private fun <T>setParam(key: String, value: T) {
        Log.i(TAG, "setParam -> key:$key; value:$value")
        params[key] = RequestBodyHelper.getRequestBodyText(value)
    }

    // ---- User ----

    private fun userEditServer(onSuccess: (User) -> Unit = {}, onError: () -> Unit = {}) {
        // Added after the caller's own field, so every edit request carries the device type and
        // token.
        setParam("device_type", resourceManager.getString(R.string.field_android))
        setParam("device_token", deviceToken ?: "")

        connect(
                interactor
                        .profileEdit(params,null)
                        .doOnSubscribe {
                            viewState.showProgressBar(true)
                        }
                        .doFinally {
                            viewState.showProgressBar(false)
                        }
                        .subscribe(
                                { response ->
                                    Log.i(TAG, "Code: ${response.code()}")
                                    Log.i(TAG, "Body: ${response.body()}")
                                    // A non-200 response calls onError, while a 200 response with
                                    // a null body calls neither callback.
                                    if (response.code() != AppConstants.STATUS_CODE_200) {
                                        viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, response))
                                        onError()
                                        return@subscribe
                                    }
                                    response.body()?.let {
                                        // The returned user is saved before onSuccess runs, so the
                                        // interactor already holds the new values when the
                                        // callback reads them.
                                        interactor.saveUserData(it)
                                        onSuccess(it)
                                    }
                                },
                                { error ->
                                    viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, error))
                                    onError()
                                }
                        )
        )
    }

    /**
     * Does nothing until a profile has been loaded from the server or the cache.
     */
    private fun openProfileEditFragment (mode: Int) {
        user?.let { user ->
            viewState.openProfileEditFragment(user.id, mode)
        }
    }

    // ---- Load state ----

    private fun showOnError() {
        // Only before the first successful online load; after that, errors leave the shown profile
        // in place.
        if (!startLoad) {
            viewState.showEmptyView(true)
            viewState.showEmptyText(true)
            viewState.showSwipe(false)
        }
    }

}
