/*
 * Plain stand-in for the Google Maps SDK for Android (com.google.android.gms.maps), whose renderer
 * needs Google Play services. It holds only the members this app calls, keeps what the app adds
 * to the map (polylines, markers, camera) and draws it plainly in MapView.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
