/*
 * Robolectric tests of what follows sign-in, driven through the real activities against the local
 * server Host runs. Each test signs in with signInToMain after init has served an empty orders
 * list and a courier/auth user, and a test may replace either route before that. Restarts use
 * finish and then Host.start, which destroys the finished activity first. Permission answers go in
 * through answerPermissions, which needs the activity to have made its request already.
 */
package thousand.group.azimutgascourier

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import thousand.group.azimutgascourier.global.services.other_services.LocationTrackerService
import thousand.group.azimutgascourier.global.services.storage_services.LocaleStorage
import thousand.group.azimutgascourier.views.auth.presenters.activity.AuthActivity
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity
import thousand.group.azimutgascourier.views.main.presenters.history.HistoryFragment
import thousand.group.azimutgascourier.views.main.presenters.history_detail.HistoryDetailFragment
import thousand.group.azimutgascourier.views.main.presenters.profile.ProfileFragment

/** The main screen's start, the online button, the location permission flow and sign-out. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * tearDown shuts this server down so the next test can bind the same port from server_url.
     */
    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Requested together, so rationale flags and grants are set for both.
     */
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /**
     * serve replaces a route with the same key, so a test can answer courier/auth differently
     * before signing in.
     */
    init {
        host.serve("GET /courier/orders", 200, """{"current_page":1,"data":[]}""")
        host.serve("GET /courier/auth", 200, Fixtures.user(firstName = "Берик"))
    }

    @After
    fun tearDown() = host.close()

    private fun top(main: Activity) = (main as MainActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)
    private fun nav(main: Activity) = main.findViewById<BottomNavigationView>(R.id.bottomNavMain)
    /**
     * Clicks the item's view inside the bar, as a tap does, instead of setting the selection
     * directly.
     */
    private fun tab(main: Activity, item: Int) = nav(main).findViewById<View>(item).performClick()
    private fun color(res: Int) = ContextCompat.getColor(app, res)
    /**
     * The newest dialog of any window; the cast fails if it is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Sets what shouldShowRequestPermissionRationale answers; after a denial, false is the
     * platform's sign that the user chose never ask again.
     */
    private fun rationale(show: Boolean) = location.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, show) }
    private fun dialogText() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun mainScreenShowsOrdersSendsTheDeviceTokenAndOpensAnOrderFromItsIntent() {
        val main = host.signInToMain()
        Host.await("orders tab") { top(main) is HistoryFragment }
        assertTrue(nav(main).isShown)
        assertEquals(R.id.navigation_history, nav(main).selectedItemId)
        assertEquals(color(R.color.colorBlueFauxDenim), main.window.statusBarColor)

        // the install's device token goes with courier/auth, and the user it returns is kept
        Host.await("user from courier/auth") { LocaleStorage.getUserModel()?.first_name == "Берик" }
        val signIn = host.requestsTo("/courier/sign-in").single().body.readUtf8()
        val token = host.requestsTo("/courier/auth").first().requestUrl!!.queryParameter("device_token")!!
        // The same install token must be in courier/auth's query and in the sign-in body.
        assertTrue(token.isNotBlank() && signIn.contains(token))

        tab(main, R.id.navigation_profile)
        Host.await("profile tab") { top(main) is ProfileFragment }
        assertEquals(R.id.navigation_profile, nav(main).selectedItemId)

        // an intent carrying an order id (as a push opens the app) shows that order over the list
        host.serve("GET /courier/orders/7", 404, Fixtures.message("gone"))
        // Finished first, so Host.start destroys this activity before the new one runs, as Android
        // would.
        main.finish()
        // BUNDLE_ID names order 7, whose route answers 404; the check is only that the detail
        // opens and asks for it.
        val pushed = Host.start(Intent(app, MainActivity::class.java).putExtra("BUNDLE_ID", 7))
        Host.await("order detail") { top(pushed) is HistoryDetailFragment && host.requestsTo("/courier/orders/7").isNotEmpty() }
        // The bottom bar hides over the detail and is back once back returns to the list.
        assertFalse(nav(pushed).isShown)
        pushed.onBackPressed()
        Host.await("back to orders") { top(pushed) is HistoryFragment && nav(pushed).isShown }
    }

    @Test
    fun failedCourierAuthShowsTheServersMessageAndKeepsTheStoredUser() {
        // Set before signing in, so courier/auth fails from its first request.
        host.serve("GET /courier/auth", 401, Fixtures.message("Token expired"))
        val main = host.signInToMain(Fixtures.user(firstName = "Арман"))
        Host.await("message") { Fixtures.texts(main).contains("Token expired") }
        assertEquals("Арман", LocaleStorage.getUserModel()!!.first_name)
    }

    @Test
    fun onlineButtonStartsAndStopsTheLocationServiceOnTheOrdersTab() {
        val main = host.signInToMain()
        val button = main.findViewById<View>(R.id.courier_mode_btn)
        Host.await("button on the orders tab") { button.isShown }
        val services = shadowOf(app)
        // Forgets services started during sign-in, so the next checks see only what the button
        // starts.
        services.clearStartedServices()

        button.performClick()
        assertEquals(LocationTrackerService::class.java.name, services.nextStartedService.component!!.className)
        assertEquals(R.drawable.bg_courier_online, shadowOf(button.background).createdFromResId)
        button.performClick()
        assertEquals(LocationTrackerService::class.java.name, services.nextStoppedService.component!!.className)
        assertEquals(R.drawable.bg_courier_offline, shadowOf(button.background).createdFromResId)
        assertNull(services.nextStartedService)

        tab(main, R.id.navigation_profile)
        Host.await("button hidden off the orders tab") { top(main) is ProfileFragment && !button.isShown }
    }

    @Test
    fun locationPermissionDeniedThenNeverAskAgainThenGranted() {
        val first = host.signInToMain()
        val services = shadowOf(app)

        // denied once: the error message
        rationale(true)
        // Both denied while the rationale flag is true: a plain denial, answered with the message.
        answerPermissions(first, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        Host.await("denied message") { Fixtures.texts(first).contains(first.getString(R.string.message_error_perm_denied)) }

        // at the next start, denied for good: the settings dialog, which opens the app's settings page
        rationale(false)
        // A new start asks again; the denial that follows with the flag false reads as never ask
        // again.
        first.finish()
        val main = Host.start(Intent(app, MainActivity::class.java))
        answerPermissions(main, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        assertEquals(main.getString(R.string.message_error_perm_denied_before), dialogText())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertSettingsOpened(main)
        // No location service is started while the permission is missing.
        assertNull(services.nextStartedService)

        // granted instead: the location service runs, so the map's location requests are answered
        services.grantPermissions(*location)
        answerPermissions(main, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
        assertEquals(LocationTrackerService::class.java.name, services.nextStartedService.component!!.className)
    }

    @Test
    fun locationRationaleAsksAgainOnOkAndShowsTheDeniedMessageOnCancel() {
        // Set before sign-in, so the first start shows the rationale dialog before any request.
        rationale(true)
        val main = host.signInToMain()
        assertEquals(main.getString(R.string.message_need_perm_for_location), dialogText())
        assertNull(shadowOf(main).lastRequestedPermission)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.await("asked") { shadowOf(main).lastRequestedPermission != null }
        // Compared as sets, so the order in which the two were asked does not matter.
        assertEquals(location.toSet(), shadowOf(main).lastRequestedPermission.requestedPermissions.toSet())

        main.finish()
        val again = Host.start(Intent(app, MainActivity::class.java))
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        Host.await("denied message") { Fixtures.texts(again).contains(again.getString(R.string.message_error_perm_denied)) }
        assertNull(shadowOf(again).lastRequestedPermission)
    }

    /** Signs in (location granted), opens the profile tab and confirms its exit row. */
    private fun exitFromProfile(): MainActivity {
        shadowOf(app).grantPermissions(*location)
        val main = host.signInToMain()
        tab(main, R.id.navigation_profile)
        Host.await("profile") { top(main) is ProfileFragment }
        // The exit row asks first; only the positive button goes on.
        main.findViewById<View>(R.id.exit_layout).performClick()
        assertEquals(main.getString(R.string.message_ask_exit_user), dialogText())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return main
    }

    @Test
    fun signOutAsksThenResetsAndTheNextStartShowsTheLogin() {
        // An empty 200 body is the sign-out answer this test treats as success.
        host.serve("GET /courier/sign-out", 200, "")
        val main = exitFromProfile()
        Host.await("auth screen") { shadowOf(main).peekNextStartedActivity() != null }

        // One sign-out request, then the screen finishes and the stored courier is removed.
        assertEquals(1, host.requestsTo("/courier/sign-out").size)
        assertTrue(main.isFinishing)
        assertFalse(LocaleStorage.isUserSaved())
        assertNull(LocaleStorage.getUserModel())
        val auth = Host.next(main)
        assertTrue(auth is AuthActivity && auth.findViewById<View>(R.id.phone_edit).isShown)

        // With no courier stored, a new launcher start stays on login and starts no other
        // activity.
        auth.finish()
        val next = Host.launch()
        assertNull(shadowOf(next).nextStartedActivity)
        assertTrue(next.findViewById<View>(R.id.phone_edit).isShown)
    }

    @Test
    fun failedSignOutShowsTheServersMessageAndKeepsTheCourierSignedIn() {
        // A 500 with a message: the courier stays saved and the main screen stays open.
        host.serve("GET /courier/sign-out", 500, Fixtures.message("Try later"))
        val main = exitFromProfile()
        Host.await("message") { Fixtures.texts(main).contains("Try later") }
        assertTrue(LocaleStorage.isUserSaved() && !main.isFinishing)
        assertNull(shadowOf(main).nextStartedActivity)
    }
}

/** Answers the activity's last permission request the way Android hands back the permission screen's result. */
internal fun answerPermissions(activity: Activity, vararg results: Int) {
    // The activity must have called requestPermissions; with no request this is null and the next
    // lines fail.
    val request = shadowOf(activity).lastRequestedPermission
    // Clears intents queued so far, so a later check sees only what the answer starts.
    shadowOf(activity).clearNextStartedActivities()
    // Sends the result down the same activity-result path the platform uses for its permission
    // screen; results pair by index with the requested names, so two codes answer both location
    // permissions.
    shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
        Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
    // With a condition that is already true, await idles the main looper once and returns, letting
    // the app handle the result.
    Host.await { true }
}

/** The never-ask-again dialog's OK opens this app's page in the system settings. */
internal fun assertSettingsOpened(activity: Activity) {
    Host.await("settings page") { shadowOf(activity).peekNextStartedActivity() != null }
    val settings = shadowOf(activity).nextStartedActivity
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
    // The settings intent's data is package:<name>, so its scheme-specific part must be this
    // package.
    assertEquals(activity.packageName, settings.data!!.schemeSpecificPart)
}
