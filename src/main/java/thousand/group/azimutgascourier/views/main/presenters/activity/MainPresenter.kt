package thousand.group.azimutgascourier.views.main.presenters.activity

import android.content.Context
import android.content.Intent
import android.util.Log

import com.arellomobile.mvp.InjectViewState

import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.views.main.interactors.MainInteractor

@InjectViewState
class MainPresenter(
    override val context: Context,
    private val resourceManager: ResourceManager,
    private val interactor: MainInteractor
) : BasePresenter<MainView>() {

    companion object {
        const val TAG = "MainPresenter"
    }

    private var deviceToken: String? = null

    /**
     * Order id from the last parsed intent; 0 means none.
     */
    private var orderId = 0

    private var mapPerm = false

    /**
     * Whether the courier is online, i.e. the location service was started by the status button.
     */
    private var isOnline = false

    override fun onStart() {
        // The fragments' presenters reach the activity through these broadcasts; each extra is
        // keyed by its own action name.
        registerGlobalReceiver(
            "ACTION_OPEN_HISTORY_DETAIL_FRAGMENT",
            "ACTION_SET_ONLINE_BTN_VISIBILITY",
            "ACTION_SET_TO_FULL_SCREEN",
            "ACTION_SET_TO_NORMAL_SCREEN",
            "ACTION_REFRESH"
        )
        setGlobalReceiverCallback { intent ->
            when (intent.action) {
                "ACTION_OPEN_HISTORY_DETAIL_FRAGMENT" -> {
                    val id = intent.getIntExtra("ACTION_OPEN_HISTORY_DETAIL_FRAGMENT", 0)
                    if (id != 0) viewState.openDetailFragment(id)
                }
                "ACTION_SET_ONLINE_BTN_VISIBILITY" -> {
                    viewState.showOnlineBtn(intent.getBooleanExtra("ACTION_SET_ONLINE_BTN_VISIBILITY", false))
                }
                "ACTION_SET_TO_FULL_SCREEN" -> viewState.setToFullScreen()
                "ACTION_SET_TO_NORMAL_SCREEN" -> viewState.setToNormalScreen()
                "ACTION_REFRESH" -> viewState.refreshActivity()
            }
        }
    }

    override fun onFinish() {}
    override fun internetSuccess() {}
    override fun internetError() {}

    /**
     * An intent that carries an order id under "BUNDLE_ID" asks for that order's detail.
     */
    fun parseIntent(intent: Intent?) {
        orderId = intent?.getIntExtra("BUNDLE_ID", 0) ?: 0
    }

    /**
     * Opens the orders list, then the parsed order's detail on top of it, if there is one. The
     * button keeps showing the current status when the activity is created anew.
     */
    fun checkAction() {
        viewState.openHistoryFragment()
        if (orderId != 0) {
            viewState.openDetailFragment(orderId)
            orderId = 0
        }
        viewState.changeStatusBtnBack(statusBackground())
    }

    fun turnOnStatus() {
        isOnline = !isOnline
        if (isOnline) viewState.startLocationService() else viewState.stopLocationService()
        viewState.changeStatusBtnBack(statusBackground())
    }

    fun setDeviceToken(deviceToken: String) {
        this.deviceToken = deviceToken
    }

    /**
     * Sends the device token with courier/auth and stores the user the server returns.
     */
    fun updateUser() {
        val token = deviceToken ?: return
        if (!isInternetActive()) return

        connect(
            interactor
                .auth(token, resourceManager.getString(R.string.field_android))
                .subscribe(
                    { response ->
                        Log.i(TAG, "Code: ${response.code()}")
                        Log.i(TAG, "Body: ${response.body()}")
                        if (response.code() != AppConstants.STATUS_CODE_200) {
                            viewState.showMessageError(ResErrorHelper.showErrorMessage(TAG, response))
                            return@subscribe
                        }
                        response.body()?.let { interactor.saveUser(it) }
                    },
                    {
                        viewState.showMessageError(ResErrorHelper.showThrowableMessage(resourceManager, TAG, it))
                    }
                )
        )
    }

    fun setPermissionForMap(mapPerm: Boolean) {
        this.mapPerm = mapPerm
    }

    /**
     * Once location permission is granted the location service runs, so that the map's
     * ACTION_LOCATION_REQUEST_ON broadcasts are answered.
     */
    fun connectSocket() {
        if (mapPerm) viewState.startLocationService()
    }

    private fun statusBackground(): Int =
        if (isOnline) R.drawable.bg_courier_online else R.drawable.bg_courier_offline
}
