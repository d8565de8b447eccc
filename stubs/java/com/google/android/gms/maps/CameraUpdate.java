/*
 * Plain stand-in for the Google Maps SDK for Android (com.google.android.gms.maps), whose renderer
 * needs Google Play services. It holds only the members this app calls, keeps what the app adds
 * to the map (polylines, markers, camera) and draws it plainly in MapView.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move, made by CameraUpdateFactory and applied by GoogleMap.moveCamera. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
