/*
 * Plain stand-in for the Google Maps SDK for Android (com.google.android.gms.maps), whose renderer
 * needs Google Play services. It holds only the members this app calls, keeps what the app adds
 * to the map (polylines, markers, camera) and draws it plainly in MapView.
 */
package com.google.android.gms.maps;

/** Receives the map once it is ready, on the main thread. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
