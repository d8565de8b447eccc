/*
 * Runs the courier's main screen: a fragment container switched by a bottom navigation bar, a
 * status button and a location permission flow, with MainPresenter holding the logic and calling
 * back through the MainView methods below. The presenter comes from a Koin scope that onDestroy
 * closes. Intents reach the presenter through parseIntent followed by checkAction, both from
 * initBundle and initView and again in onNewIntent. Fragment start and pause callbacks pass the
 * visible fragment's tag to fragmentLifeCycleController, which sets the bottom bar and status bar.
 * The location permission outcome decides whether the map is enabled and the socket connected.
 */
package thousand.group.azimutgascourier.views.main.presenters.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.firebase.iid.FirebaseInstanceId
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import thousand.group.atlas.global.utils.extensions.clearAndReplaceFragment
import thousand.group.atlas.global.utils.extensions.replaceFragment
import thousand.group.atlas.global.utils.extensions.replaceFragmentWithBackStack
import thousand.group.atlas.global.utils.extensions.setChecked
import thousand.group.atlas.global.utils.extensions.uncheckAllItems
import thousand.group.atlas.global.utils.extensions.visible
import thousand.group.atlas.global.utils.helpers.LocaleHelper
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.base.BaseActivity
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.global.services.other_services.LocationTrackerService
import thousand.group.azimutgascourier.views.main.presenters.history.HistoryFragment
import thousand.group.azimutgascourier.views.main.presenters.history_detail.HistoryDetailFragment
import thousand.group.azimutgascourier.views.main.presenters.profile.ProfileFragment

/**
 * With this annotation, PermissionsDispatcher supplies setLocationPermissionWithPermissionCheck
 * and the two-argument onRequestPermissionsResult used below, and routes them to the four
 * annotated location methods.
 */
@RuntimePermissions
class MainActivity : BaseActivity(), MainView {

    companion object {
        const val TAG = "MainActivity"
    }

    @InjectPresenter
    lateinit var presenter: MainPresenter

    override val layoutRes: Int = R.layout.activity_main

    @ProvidePresenter
    fun providePresenter(): MainPresenter {
        // The presenter is resolved from a named scope and receives this activity as its
        // parameter; onDestroy closes the same scope, so a later call starts a fresh one.
        return getKoin()
            .getOrCreateScope(MainScope.MAIN_ACTIVITY_SCOPE, named(MainScope.MAIN_ACTIVITY_SCOPE))
            .get { parametersOf(this) }
    }

    override fun initBundle(intent: Intent) {
        presenter.parseIntent(intent)
    }

    override fun initView(savedInstanceState: Bundle?) {
        presenter.checkAction()
        // If both location permissions are already granted, setLocationPermission runs at once;
        // otherwise the request flow starts, with the rationale dialog shown first when needed.
        setLocationPermissionWithPermissionCheck()
        Log.i(TAG, "onCreate")
    }

    override fun initController() {
        // Passing true makes the callbacks recursive, so tagged child fragments also drive the
        // bottom bar and status bar changes.
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                super.onFragmentStarted(fm, f)
                f.tag?.let {
                    Log.i(TAG, it)
                    fragmentLifeCycleController(it)
                }
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fm, f)
                // After a fragment pauses, the last fragment still held by its manager is treated
                // as the one now showing, so the UI follows whatever remains on top.
                if (fm.fragments.isNotEmpty()) {
                    val fragments = fm.fragments
                    fragments[fragments.size - 1].tag?.let {
                        Log.i(TAG, it)
                        fragmentLifeCycleController(it) }
                }

            }

        }, true)

        bottomNavMain.setOnNavigationItemSelectedListener {
            // The top fragment is the last in the list; if the chosen tab already shows it,
            // nothing is replaced and the listener still returns true to keep the item selected.
            val fragment: Fragment? = supportFragmentManager.fragments.run {
                if (isNotEmpty()) this[size - 1] else null
            }
            when (it.itemId) {
                R.id.navigation_history -> {
                    if (fragment !is HistoryFragment) {
                        supportFragmentManager.clearAndReplaceFragment(R.id.fragment_container, HistoryFragment.newInstance(), HistoryFragment.NAV_TAG) }
                    true }
                R.id.navigation_profile -> {
                    if (fragment !is ProfileFragment) {
                        supportFragmentManager.clearAndReplaceFragment(R.id.fragment_container, ProfileFragment.newInstance(), ProfileFragment.NAV_TAG) }
                    true }
                else -> true }
        }

        courier_mode_btn.setOnClickListener {
            presenter.turnOnStatus()
        }

        // The push token is only forwarded when the result is non-null and the token is non-empty;
        // the token is stored before updateUser is called, and no failure listener is attached.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener { instanceIdResult ->
                instanceIdResult?.let {
                    val deviceToken: String = it.token
                    if (!TextUtils.isEmpty(deviceToken)) {
                        presenter.setDeviceToken(deviceToken)
                        presenter.updateUser()
                        Log.i(TAG, "Successfully deviceToken: $deviceToken")
                    }
                }
            }
    }

    override fun onDestroy() {
        Log.i(TAG, "onDestroy")
        // getScopeOrNull returns null rather than failing when the scope is missing, so this is a
        // no-op if it was already closed.
        getKoin().getScopeOrNull(MainScope.MAIN_ACTIVITY_SCOPE)?.close()
        super.onDestroy()
    }

    override fun attachBaseContext(newBase: Context?) {
        Log.i(TAG, "attachBaseContext")
        try {
            // LocaleHelper.wrap replaces the context that the whole activity, including its
            // resources, is built on.
            newBase?.let { super.attachBaseContext(LocaleHelper.wrap(it)) }
        } catch (ex: ClassCastException) {
            ex.printStackTrace()
        }
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        // Take over the base configuration but keep the requested ui mode
        overrideConfiguration?.run {
            // uiMode has to be read before setTo, because setTo copies every field of the base
            // configuration, uiMode included; the requested value is then written back over it.
            val uiMode = overrideConfiguration.uiMode
            overrideConfiguration.setTo(baseContext.resources.configuration)
            overrideConfiguration.uiMode = uiMode
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * MainFragmentHelper maps a fragment tag to bar visibility, a tab position and a color; a null
     * position unchecks every tab, and a null color falls back to colorAccent.
     */
    private fun fragmentLifeCycleController(tag: String) {
        val showBottomNav = MainFragmentHelper.isShowBottomNavBar(tag)
        val bottomNavPosition = MainFragmentHelper.getBottomNavPos(tag)
        val statusBarColor = MainFragmentHelper.getStatusBarColorRes(tag)

        bottomNavMain.visible(showBottomNav)
        bottomNavPosition?.let { bottomNavMain.setChecked(it) } ?: bottomNavMain.uncheckAllItems()
        statusBarColor?.let { changeStatusBarColor(it) }
            ?: changeStatusBarColor(R.color.colorAccent)
    }

    override fun openHistoryFragment() {
        supportFragmentManager.replaceFragment(R.id.fragment_container, HistoryFragment.newInstance(), HistoryFragment.NAV_TAG)
    }

    override fun setToFullScreen() {
        // This lets the layout extend under the system bars for the map theme; setToNormalScreen
        // reverses both flags and restores AppTheme.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        setTheme(R.style.AppThemeForMap)
    }

    override fun setToNormalScreen() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        setTheme(R.style.AppTheme)
    }

    override fun startLocationService() {
        // startJob receives both this activity and an explicit intent for LocationTrackerService;
        // stopLocationService stops the service through the same component.
        Intent(this, LocationTrackerService::class.java).run {
            LocationTrackerService.startJob(this@MainActivity, this)
        }
    }

    override fun stopLocationService() {
        stopService(Intent(this, LocationTrackerService::class.java))
    }

    override fun changeStatusBtnBack(back: Int) {
        // Posting to the UI thread lets the presenter call this from any thread.
        runOnUiThread {
            courier_mode_btn.setBackgroundResource(back)
        }
    }

    override fun openDetailFragment(id: Int) {
            // Unlike the tab switches, the detail screen uses the back-stack variant of replace.
            supportFragmentManager.replaceFragmentWithBackStack(R.id.fragment_container, HistoryDetailFragment.newInstance(id), HistoryDetailFragment.NAV_TAG)
    }

    override fun showOnlineBtn(show: Boolean) {
        courier_mode_btn.visible(show)
    }

    override fun refreshActivity() {
        // recreate rebuilds the activity, so attachBaseContext and LocaleHelper.wrap run again.
        recreate()
    }

    override fun onNewIntent(intent: Intent?) {
        // The new intent is not stored with setIntent, so the presenter only sees it through
        // parseIntent.
        super.onNewIntent(intent)
        Log.i(TAG, "onNewIntent")
        presenter.parseIntent(intent)
        presenter.checkAction()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsDispatcher helper, which calls setLocationPermission,
        // deniedLocationPermission or onNeverAskAgainMap depending on the grant results.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun setLocationPermission() {
        // The map permission flag is set before connectSocket is called.
        presenter.setPermissionForMap(true)
        presenter.connectSocket()
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun askLocationPermission(request: PermissionRequest) {
        Log.i(TAG, "askLocationPermission")
        AlertDialog.Builder(this)
            .setMessage(R.string.message_need_perm_for_location)
            .setPositiveButton(R.string.label_ok) { dialog, _ ->
                request.proceed()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.label_cancel) { dialog, _ ->
                request.cancel()
                presenter.setPermissionForMap(false)
                dialog.dismiss()
            }
            .create()
            .show()
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun deniedLocationPermission() {
        Log.i(TAG, "deniedLocationPermission")
        showMessageError(R.string.message_error_perm_denied)
        presenter.setPermissionForMap(false)
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    fun onNeverAskAgainMap() {
        Log.i(TAG, "onNeverAskAgainMap")
        AlertDialog.Builder(this)
            .setMessage(R.string.message_error_perm_denied_before)
            .setPositiveButton(R.string.label_ok) { dialog, _ ->
                val uri = Uri.fromParts(getString(R.string.field_package), packageName, null)
                Intent().run {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = uri
                    startActivity(this)
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.label_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

}
