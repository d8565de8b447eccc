/*
 * Shows on a map the route between an order's address and the courier's current position,
 * refreshing it as new positions arrive. The order must first be set through parseBundle or
 * setOrder. onStart registers a location receiver and starts a handler loop that broadcasts a
 * location request every four seconds. Each reply goes through onLocationReceivedCallback to
 * drawPath, which fetches route JSON from the interactor and parses it off the main thread. It
 * then redraws the polyline and two end markers, and reverse-geocodes the courier end. onFinish
 * stops the loop.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.core.content.ContextCompat
import com.arellomobile.mvp.InjectViewState
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import io.reactivex.Single
import java.util.HashMap
import java.util.Locale
import org.json.JSONObject
import thousand.group.atlas.global.system.AppSchedulers
import thousand.group.atlas.global.system.ResourceManager
import thousand.group.atlas.global.utils.helpers.ExecHelper
import thousand.group.atlas.global.utils.helpers.ResErrorHelper
import thousand.group.azimutgas.global.constants.simple.AppConstants
import thousand.group.azimutgas.global.presentation.BasePresenter
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.helpers.PathJsonHelper
import thousand.group.azimutgascourier.model.global.simple.OrderDetail
import thousand.group.azimutgascourier.views.main.interactors.HistoryMapInteractor

@InjectViewState
class HistoryMapPresenter(
    override val context: Context,
    private val resourceManager: ResourceManager,
    private val interactor: HistoryMapInteractor
) : BasePresenter<HistoryMapView>() {
    private var mapIsActive = false
    private var orderModel: OrderDetail? = null
    private val almatyLatLng = LatLng(43.238949, 76.889709)
    private val pathColor = resourceManager.getColor(R.color.colorBlueFauxDenim)
    private lateinit var localePointer: BitmapDescriptor
    private lateinit var courierPointer: BitmapDescriptor
    /**
     * Delay between location requests: 1000 * 4 = 4000 ms.
     */
    private val time = 1000 * 4L
    private val handler = Handler()
    /**
     * The runnable reposts itself, so once posted it repeats every `time` ms until removeCallbacks
     * runs; posting it a second time would start a second, parallel loop.
     */
    private val runnable = object : Runnable {
        override fun run() {
            requestLocation()
            handler.postDelayed(this, time)
        }
    }

    companion object {
        const val TAG = "HistoryMapPresenter"
        private const val NORMAL_CLOSURE_STATUS = 1000
    }

    override fun internetSuccess() {}

    override fun internetError() {}

    /**
     * The receiver and its callback are set before the loop starts, so the reply to the first
     * request has a handler to reach.
     */
    override fun onStart() {
        sendMessageReceiver("ACTION_SET_TO_FULL_SCREEN", null, null)
        registerGlobalReceiver("ACTION_LOCATION_REQUEST_DATA")
        setGlobalReceiverCallback { intent ->
            when (intent.action) {
                 "ACTION_LOCATION_REQUEST_DATA" -> {
                     // The extra is a Pair holding latitude first, then longitude.
                     val data = intent.getSerializableExtra("ACTION_LOCATION_REQUEST_DATA") as Pair<Double, Double>
                    val latLng = LatLng(data.first, data.second)
                    onLocationReceivedCallback(latLng)
                }
            }

        }
        // post queues the first request without the delay; later ones follow every four seconds.
        handler.post(runnable)
    }

    override fun onFinish() {
        // Without this, the handler keeps reposting the runnable and broadcasting requests after
        // the screen is gone.
        handler.removeCallbacks(runnable)
        sendMessageReceiver("ACTION_SET_TO_NORMAL_SCREEN", null, null)
    }

    /**
     * A null bundle leaves the current order unchanged, but a bundle without the key sets the
     * order to null, because getParcelable returns null.
     */
    fun parseBundle(bundle: Bundle?) {
        bundle?.run {
            val order =  bundle.getParcelable<OrderDetail>("BUNDLE_MODEL")
            setOrder(order)
        }
    }

    fun requestLocation() {
        sendMessageReceiver("ACTION_LOCATION_REQUEST_ON", null, null)
    }

    fun setOrder(order: OrderDetail?) {
        this.orderModel = order
    }

    fun getOrder() = this.orderModel

    /**
     * A null map does nothing; otherwise the camera starts at the fixed almatyLatLng point at zoom
     * 10, before any route is known.
     */
    fun setMapParams(googleMap: GoogleMap?) {
        googleMap?.run {
            mapType = GoogleMap.MAP_TYPE_NORMAL
            viewState.zoomToCourierLocation(almatyLatLng, 10f)

        }
    }

    fun setMapActive(active: Boolean) {
        mapIsActive = active
    }

    fun onLocationReceivedCallback(latlng: LatLng) {
        ExecHelper().execute {
            // The order address is the origin and the received position is the destination, so the
            // route runs from address to courier.
            val organizationPoint = orderModel?.address?.run {
                val lat = this.lat.toDouble()
                val lng = this.long.toDouble()
                LatLng(lat, lng)
            }

            organizationPoint?.let {
                setLocationAddress()
                drawPath(it, latlng)
            }
        }
    }

    /**
     * Coordinates are sent as "lat,lng" text, for example LatLng(43.2, 76.9) becomes "43.2,76.9".
     */
    fun drawPath(origin: LatLng, dest: LatLng) {
        val disposable = interactor.getJsonData(
                "${origin.latitude},${origin.longitude}",
                "${dest.latitude},${dest.longitude}",
                resourceManager.getString(R.string.google_maps_key),
                "false"
        ).subscribe(
                { response ->
                    Log.i(TAG, "Code: ${response.code()}")
                    Log.i(TAG, "Body: ${response.body()}")
                    // Non-200 responses go to the error helper; a 200 response with a null body is
                    // ignored.
                    if (response.code() != AppConstants.STATUS_CODE_200) {
                        ResErrorHelper.showErrorMessage(TAG, response)
                    } else {
                        response.body()?.let {
                            getParserObservable(JSONObject(it.toString()))
                                    .subscribeOn(AppSchedulers().io())
                                    .observeOn(AppSchedulers().ui())
                                    .subscribe({ result: List<List<HashMap<String, String>>> ->
                                        val points: ArrayList<LatLng> = arrayListOf()

                                        // Each route in the result clears the map before drawing,
                                        // so only the last route stays visible.
                                        for (i in result.indices) {
                                            // The points list is shared across routes and is
                                            // emptied at the start of each one.
                                            points.clear()
                                            val lineOptions = PolylineOptions()
                                            val path = result[i]
                                            for (j in path.indices) {
                                                val point = path[j]
                                                val lat = point["lat"]?.toDouble()
                                                val lng = point["lng"]?.toDouble()
                                                // Entries lacking either "lat" or "lng" are skipped
                                                // rather than failing the route.
                                                if (lat != null && lng != null) {
                                                    points.add(LatLng(lat, lng))
                                                }
                                            }
                                            lineOptions.addAll(points)
                                            lineOptions.width(12f)
                                            lineOptions.color(pathColor)
                                            lineOptions.geodesic(true)

                                            // The marker descriptors are built on the first draw
                                            // and then reused on every later refresh.
                                            if (!::localePointer.isInitialized) localePointer = bitmapDescriptorFromVector(R.drawable.ic_locale_poniter)
                                            if (!::courierPointer.isInitialized) courierPointer = bitmapDescriptorFromVector(R.drawable.ic_courier_pointer)
                                            viewState.clearMap()
                                            viewState.drawPolyline(lineOptions)
                                            // The first route point, which is the order address
                                            // end, gets the localePointer icon; the last point,
                                            // the courier end, gets the courierPointer icon.
                                            viewState.addMarker(MarkerOptions().position(points[0]).icon(localePointer).title(""))
                                            viewState.addMarker(MarkerOptions().position(points[points.size - 1]).icon(courierPointer).title(""))
                                            // The camera follows the received courier position
                                            // itself, at zoom 15, not the last route point.
                                            viewState.zoomToCourierLocation(dest, 15f)
                                            // Reverse-geocodes the courier end of the route, off
                                            // the main thread, to show its address.
                                            formAddress(points[points.size - 1])
                                        }
                                    }, { error ->
                                        ResErrorHelper.showThrowableMessage(resourceManager, TAG, error)
                                    })
                        }
                    }
                }, { error ->
            ResErrorHelper.showThrowableMessage(resourceManager, TAG, error)
        }
        )

        connect(disposable)
    }

    /**
     * Wrapping the parse in a Single turns parser exceptions into onError and lets the parse run
     * on the scheduler chosen by subscribeOn.
     */
    internal fun getParserObservable(jObject: JSONObject): Single<List<List<HashMap<String, String>>>> {
        return Single.create<List<List<HashMap<String, String>>>> { emitter ->
            try {
                val jsonParser = PathJsonHelper()
                val result = jsonParser.parse(jObject)
                emitter.onSuccess(result)

            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Map markers take a bitmap, so the vector is drawn onto an ARGB_8888 bitmap of its intrinsic
     * size; an unknown resource id throws NullPointerException.
     */
    internal fun bitmapDescriptorFromVector(vectorResId: Int): BitmapDescriptor {
        val vectorDrawable = ContextCompat.getDrawable(context, vectorResId) ?: throw NullPointerException()
        vectorDrawable.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
        val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        vectorDrawable.draw(canvas)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    internal fun formAddress(latLng: LatLng) {
        // The Geocoder blocks while it looks the place up, so it runs on the io scheduler and the
        // address is shown on the main thread.
        connect(AppSchedulers().io().scheduleDirect {
            try {
                val geocoder = Geocoder(context, Locale.getDefault())
                val addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
                // Only one result is requested; when none comes back, the courier address shows
                // the "nothing found" label.
                if (addresses.isEmpty()) {
                    ExecHelper().execute { viewState.setCourierAddress(resourceManager.getString(R.string.label_nothing_found)) }
                } else {
                    val address = addresses[0]
                    Log.i(TAG, address.toString())
                    @Suppress("UsePropertyAccessSyntax")
                    val line: String = address.getAddressLine(0)
                    ExecHelper().execute { viewState.setCourierAddress(line) }
                }
            } catch (e: Exception) {
                // Geocoder failures are only logged, so the courier address keeps whatever text it
                // showed before.
                Log.i(TAG, e.localizedMessage)
            }
        })
    }

    /**
     * Builds "street, home, apartment", for example "Main St, 10, 5"; the apartment is added only
     * when home is present. Without a street the "nothing found" label is shown, and without an
     * address nothing changes.
     */
    private fun setLocationAddress() {
        orderModel?.address?.let {
            if (it.street != null) {
                val locationBuilder = StringBuilder()
                locationBuilder.append(it.street)
                if (it.home != null) {
                    locationBuilder.append(", ${it.home!!}")
                    if (it.apartment != null) {
                        locationBuilder.append(", ${it.apartment!!}")
                    }
                }
                viewState.setLocationAddress(locationBuilder.toString())
            } else {
                viewState.setLocationAddress(resourceManager.getString(R.string.label_nothing_found))
            }
        }
    }
}
