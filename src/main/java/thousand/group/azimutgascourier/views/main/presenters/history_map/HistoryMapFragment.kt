/*
 * Shows an order's route on a Google map, with the delivery and courier addresses in two text
 * views. The fragment passes its arguments to the presenter in initBundle and starts the MapView
 * in initView. Once the map is ready, it hands the GoogleMap to the presenter. The presenter then
 * calls back through the view methods to draw lines and markers, move the camera and set the
 * address texts. The presenter comes from a Koin scope that the fragment closes in onDestroy.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_map

import android.os.Bundle
import android.util.Log
import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import kotlinx.android.synthetic.main.fragment_history_map.*
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import thousand.group.atlas.global.utils.helpers.MainFragmentHelper
import thousand.group.azimutgas.global.base.BaseFragment
import thousand.group.azimutgascourier.R
import thousand.group.azimutgascourier.global.constants.scopes.MainScope
import thousand.group.azimutgascourier.model.global.simple.OrderDetail

class HistoryMapFragment : BaseFragment(), HistoryMapView, OnMapReadyCallback {

    /**
     * Set only in onMapReady, so any view method that uses it throws
     * UninitializedPropertyAccessException if the presenter calls it before the map is ready.
     */
    private lateinit var googleMap: GoogleMap

    @InjectPresenter
    lateinit var presenter: HistoryMapPresenter

    override val layoutRes = R.layout.fragment_history_map

    companion object {
        const val TAG = "HistoryMapFragment"
        var NAV_TAG = MainFragmentHelper.getJsonFragmentTag(
            MainFragmentHelper(
                TAG,
                false,
                statusBarColor = R.color.colorPrimaryDark
            )
        )

        fun newInstance(model: OrderDetail): HistoryMapFragment {
            return HistoryMapFragment().apply {
                arguments = Bundle().apply {
                    // The presenter reads this bundle through parseBundle, called from initBundle.
                    putParcelable("BUNDLE_MODEL", model)
                }
            }
        }
    }

    @ProvidePresenter
    fun providePresenter(): HistoryMapPresenter {
        // getOrCreateScope reuses a live HISTORY_MAP_SCOPE scope or opens one, then resolves the
        // presenter with the activity as its parameter.
        return getKoin().getOrCreateScope(
            MainScope.HISTORY_MAP_SCOPE,
            named(MainScope.HISTORY_MAP_SCOPE)
        )
            .get { parametersOf(activity) }
    }

    override fun initBundle(arguments: Bundle?) {
        presenter.parseBundle(arguments)
    }

    override fun initView(viewBundle: Bundle?) {
        startMap(viewBundle)
    }

    override fun initController() {
        imgBack.setOnClickListener { activity?.onBackPressed() }
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        // The MapView pauses before the fragment does, the reverse of the order in onResume.
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Closing the scope lets the next instance of this fragment get a new scope instead of the
        // old one; getScopeOrNull skips the close when no scope is open.
        getKoin().getScopeOrNull(MainScope.HISTORY_MAP_SCOPE)?.close()
        super.onDestroy()
    }

    override fun onMapReady(map: GoogleMap?) {
        // A null map is ignored, which leaves googleMap uninitialized.
        map?.run {
            Log.i(TAG, "onMapReady")
            // The field is set before the presenter calls, because the presenter may call straight
            // back into methods that use googleMap.
            googleMap = this
            presenter.setMapParams(googleMap)
            presenter.setMapActive(true)
            initMapController()
        }
    }

    override fun drawPolyline(polylineOptions: PolylineOptions) {
        googleMap.addPolyline(polylineOptions)
    }

    override fun clearMap() {
        // Markers and polylines added earlier are removed, so the presenter can redraw the map
        // from scratch.
        googleMap.clear() // This clears all the markers and polylines from the map
    }

    override fun addMarker(marker: MarkerOptions) {
        googleMap.addMarker(marker)
    }

    override fun addCameraUpdateFactory(update: CameraUpdate) {
        googleMap.moveCamera(update)
    }

    override fun setLocationAddress(text: String) {
        green_text.text = text
    }

    override fun setCourierAddress(text: String) {
        orange_text.text = text
    }

    override fun zoomToCourierLocation(latLng: LatLng, zoom: Float) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }

    private fun startMap(viewBundle: Bundle?) {
        // MapView needs its lifecycle forwarded by hand. onCreate must run before getMapAsync, and
        // onResume starts it straight away; onPause, onResume and onDestroyView forward the rest.
        mapView.run {
            onCreate(viewBundle)
            getMapAsync(this@HistoryMapFragment)
            onResume()
        }
    }

    private fun initMapController() {}
}
