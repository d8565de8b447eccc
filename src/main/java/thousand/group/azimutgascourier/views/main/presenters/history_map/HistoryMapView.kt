/*
 * Commands a presenter sends to the map screen: polylines and markers to draw, a clear, camera
 * moves and two address texts. A delivered command is not kept, so a view attached later gets none
 * of the earlier drawing, and showing the map again takes sending the commands again.
 */
package thousand.group.azimutgascourier.views.main.presenters.history_map

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import thousand.group.azimutgas.global.base.BaseMvpView

/**
 * Every command runs once: queued while no view is attached, then dropped after delivery.
 */
@StateStrategyType(value = OneExecutionStateStrategy::class)
interface HistoryMapView : BaseMvpView {
    fun drawPolyline(polylineOptions: PolylineOptions)

    fun clearMap()

    fun addMarker(marker: MarkerOptions)

    fun addCameraUpdateFactory(update: CameraUpdate)

    fun setLocationAddress(text: String)

    fun setCourierAddress(text: String)

    fun zoomToCourierLocation(latLng: LatLng, zoom: Float)
}
