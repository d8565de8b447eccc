/*
 * Robolectric tests of an order's route map and of the location service that feeds it. Each test
 * signs in against a Host that serves an empty order list, the user and a fixed Directions answer.
 * It then reopens MainActivity on order 7 and taps its map card. The checks cover the drawn route,
 * markers, camera, address texts and window flags, the repeating location-request broadcasts, the
 * permission dialogs, and PathJsonHelper's decoding of Directions JSON. The courier's place is set
 * by simulating a GPS fix, and permissions and rationale flags are set on Robolectric's shadows.
 */
package thousand.group.azimutgascourier

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import thousand.group.azimutgascourier.global.helpers.PathJsonHelper
import thousand.group.azimutgascourier.global.services.other_services.LocationTrackerService
import thousand.group.azimutgascourier.views.main.presenters.activity.MainActivity
import thousand.group.azimutgascourier.views.main.presenters.history_detail.HistoryDetailFragment
import thousand.group.azimutgascourier.views.main.presenters.history_map.HistoryMapFragment
import java.time.Duration
import java.util.Locale

/** The route map opened from an order's map card, the location service feeding it, and their rules. */
@RunWith(RobolectricTestRunner::class)
class RouteMapTest {
    private val host = Host()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both location permissions are granted, denied or given a rationale together.
     */
    private val location = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    /**
     * The order's coordinates go into the address of the served order, and the Directions request
     * must use them as its origin.
     */
    private val order = LatLng(43.23895, 76.88971)
    /**
     * The courier's coordinates are the simulated GPS fix and the expected destination and camera
     * target.
     */
    private val courier = LatLng(43.25, 76.9)

    /**
     * Routes shared by all tests, registered before any test adds its own.
     */
    init {
        host.serve("GET /courier/orders", 200, """{"current_page":1,"data":[]}""")
        host.serve("GET /courier/auth", 200, Fixtures.user())
        // origin (order) -> (43.24, 76.89) -> destination (courier)
        host.serve("GET /maps/api/directions/json", 200,
            """{"routes":[{"legs":[{"steps":[{"polyline":{"points":"mb|fGuohtMqEy@o}@o}@"}}]}]}],"status":"OK"}""")
    }

    @After
    fun tearDown() = host.close()

    /**
     * A null street writes a JSON null, because the let gives null and the template prints it;
     * "Абая" is written as a quoted string. The coordinates go in as strings.
     */
    private fun detail(street: String?) = """{"id":7,"status":1,"status_name":"Принят","user":null,"courier_id":1,
        "address":{"id":201,"user_id":101,"lat":"${order.latitude}","long":"${order.longitude}","street":${street?.let { "\"$it\"" }},
        "porch":"2","home":"52","apartment":"17"},"pay_type":"cash","pay_type_name":"Наличными","delivery_type":"courier",
        "delivery_type_name":"Курьером","total_price":3000,"baskets":[]}"""

    private fun top(main: Activity) = (main as MainActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)
    private fun map(main: Activity) = main.findViewById<MapView>(R.id.mapView)!!.map
    private fun text(main: Activity, id: Int) = main.findViewById<TextView>(id).text.toString()
    /**
     * True when the bit is set in the window's flag mask.
     */
    private fun flag(main: Activity, flag: Int) = main.window.attributes.flags and flag != 0
    /**
     * Counts every such broadcast sent since the test began; tests compare counts before and after
     * waiting, because the count only grows.
     */
    private fun asks() = shadowOf(app).broadcastIntents.count { it.action == "ACTION_LOCATION_REQUEST_ON" }
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Sets the rationale answer for both permissions at once.
     */
    private fun rationale(show: Boolean) = location.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, show) }
    private fun dialogText() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Signs in, runs the location service the main screen started (as Android would) and opens order 7. */
    private fun orderScreen(street: String? = "Абая"): MainActivity {
        host.serve("GET /courier/orders/7", 200, detail(street))
        val main = host.signInToMain()
        // Robolectric records a started service without running it, so the recorded intent is used
        // to create the service and deliver one start command (flags 0, start id 1).
        shadowOf(app).nextStartedService?.let { Robolectric.buildService(LocationTrackerService::class.java, it).create().startCommand(0, 1) }
        // The first activity is closed, and a new one given BUNDLE_ID 7 must open straight on the
        // detail of order 7.
        main.finish()
        val opened = Host.start(Intent(app, MainActivity::class.java).putExtra("BUNDLE_ID", 7)) as MainActivity
        Host.await("order detail") { top(opened) is HistoryDetailFragment && text(opened, R.id.title_main).contains("7") }
        return opened
    }

    private fun courierAt(point: LatLng) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Stamped with the current time, as a fresh fix would be.
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = point.latitude; longitude = point.longitude; time = System.currentTimeMillis()
        })
    }

    /**
     * Shadow that returns one address line built from the coordinates, so the expected courier
     * text can be derived from them. The check throws an IllegalStateException if the app calls it
     * on the main thread.
     */
    @Implements(Geocoder::class)
    class GeocoderWithAddress {
        @Implementation
        protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
            // it blocks on the network on a device, so the main thread must not call it
            check(Looper.myLooper() != Looper.getMainLooper())
            return listOf(Address(Locale.getDefault()).apply { setAddressLine(0, "Курьерская $latitude,$longitude") })
        }
    }

    @Test
    @Config(shadows = [GeocoderWithAddress::class])
    fun mapCardShowsTheRouteFromTheOrderToTheCourier() {
        shadowOf(app).grantPermissions(*location)
        val main = orderScreen()
        courierAt(courier)
        main.findViewById<View>(R.id.card_4).performClick()
        Host.await("route drawn") { top(main) is HistoryMapFragment && map(main).polylines.isNotEmpty() }
        Host.await("courier address") { text(main, R.id.orange_text).isNotEmpty() }

        val map = map(main)
        // The route must be exactly the three points of the served Directions answer, in order,
        // drawn as a single polyline.
        assertEquals(listOf(order, LatLng(43.24, 76.89), courier), map.polylines.single().points)
        assertEquals(listOf(order, courier), map.markers.map { it.position })
        // The camera is centred on the courier, not on the order, at zoom 15.
        assertEquals(courier, map.cameraTarget)
        assertEquals(15f, map.cameraZoom)
        // Built from the served street, home and apartment, joined by commas.
        assertEquals("Абая, 52, 17", text(main, R.id.green_text))
        assertEquals("Курьерская ${courier.latitude},${courier.longitude}", text(main, R.id.orange_text))
        val directions = host.requestsTo("/maps/api/directions/json").first().requestUrl!!
        // The order's point is the origin and the courier's fix is the destination.
        assertEquals("${order.latitude},${order.longitude}", directions.queryParameter("origin"))
        assertEquals("${courier.latitude},${courier.longitude}", directions.queryParameter("destination"))
        // full screen while the map is open, without the bottom navigation
        assertTrue(flag(main, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS))
        assertFalse(main.findViewById<View>(R.id.bottomNavMain).isShown)
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimaryDark), main.window.statusBarColor)

        main.findViewById<View>(R.id.imgBack).performClick()
        // Back restores the normal window: the no-limits flag must be cleared and
        // force-not-fullscreen set.
        Host.await("normal screen") { top(main) is HistoryDetailFragment && !flag(main, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) }
        assertTrue(flag(main, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN))
    }

    @Test
    fun mapAsksForTheLocationUntilOneIsKnownAndStopsAskingWhenClosed() {
        shadowOf(app).grantPermissions(*location)
        val main = orderScreen(street = null)
        main.findViewById<View>(R.id.card_4).performClick()
        // The first request is broadcast when the map opens; the 4-second repeat below must add
        // exactly one more.
        Host.await("first ask") { top(main) is HistoryMapFragment && asks() == 1 }
        // no location known yet: no answer, nothing drawn; the map asks again every 4 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(2, asks())
        assertTrue(map(main).polylines.isEmpty() && host.requestsTo("/maps/api/directions/json").isEmpty())

        // Only after a fix exists does the next 4-second tick give the map a position to draw
        // from.
        courierAt(courier)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        Host.await("route drawn") { map(main).polylines.isNotEmpty() }
        // an address without a street, and a courier place the Geocoder does not know
        val nothing = main.getString(R.string.label_nothing_found)
        Host.await("courier address") { text(main, R.id.orange_text).isNotEmpty() }
        assertEquals(nothing, text(main, R.id.green_text))
        assertEquals(nothing, text(main, R.id.orange_text))

        // Kept before closing so that release can be checked on the same view.
        val mapView = main.findViewById<MapView>(R.id.mapView)!!
        main.onBackPressed()
        Host.await("map closed") { top(main) is HistoryDetailFragment }
        assertNull("the map is released with its screen", mapView.map)
        val asked = asks()
        // Twelve seconds span three 4-second periods, and no further request may be sent in them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12))
        assertEquals(asked, asks())
    }

    @Test
    fun mapCardPermissionRationaleDeniedNeverAskAgainAndGranted() {
        // the rationale holds from the start, so the main screen shows its own dialog and asks nothing yet
        rationale(true)
        val main = orderScreen()
        val card = main.findViewById<View>(R.id.card_4)
        val denied = PackageManager.PERMISSION_DENIED

        // With the rationale set, the first tap shows the explanation dialog instead of the system
        // request; its positive button makes the request.
        card.performClick()
        assertEquals(main.getString(R.string.message_need_perm_for_location), dialogText())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Host.await("asked") { shadowOf(main).lastRequestedPermission != null }
        answerPermissions(main, denied, denied)
        Host.await("denied message") { Fixtures.texts(main).contains(main.getString(R.string.message_error_perm_denied)) }

        // Without a rationale, a second denial is treated as never ask again: the app shows the
        // denied-before dialog, and its positive button must lead to the app's settings.
        rationale(false)
        card.performClick()
        answerPermissions(main, denied, denied)
        assertEquals(main.getString(R.string.message_error_perm_denied_before), dialogText())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertSettingsOpened(main)

        // Once the permissions are granted and the answer says so, the same tap opens the map.
        card.performClick()
        shadowOf(app).grantPermissions(*location)
        answerPermissions(main, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED)
        Host.await("map opened") { top(main) is HistoryMapFragment }
    }

    @Test
    fun pathJsonHelperDecodesEveryStepOfEachRouteInOrder() {
        // One route with a single leg whose steps each carry one encoded line.
        fun route(vararg steps: String) = """{"legs":[{"steps":[${steps.joinToString { """{"polyline":{"points":"$it"}}""" }}]}]}"""
        // Google's documented example, split into two steps (each step's line is encoded on its own)
        val json = JSONObject("""{"routes":[${route("_p~iF~ps|U_ulLnnqC", "_t~fGfzxbW")},${route("mb|fGuohtM")}]}""")
        val routes = PathJsonHelper().parse(json).map { r -> r.map { it["lat"]!!.toDouble() to it["lng"]!!.toDouble() } }
        // The first route's points are its two steps' points joined in step order, three in all;
        // the second route's single point is the order's location used in the other tests.
        assertEquals(listOf(listOf(38.5 to -120.2, 40.7 to -120.95, 43.252 to -126.453), listOf(order.latitude to order.longitude)), routes)
    }
}
