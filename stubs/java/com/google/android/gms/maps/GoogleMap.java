/*
 * Plain stand-in for the Google Maps SDK for Android (com.google.android.gms.maps), whose renderer
 * needs Google Play services. It holds only the members this app calls, keeps what the app adds
 * to the map (polylines, markers, camera) and draws it plainly in MapView.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The map a MapView hands to OnMapReadyCallback. It keeps the polylines, markers and camera the
 * app gives it (readable through the getters) and has its MapView redraw after each change.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView mapView;
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private LatLng cameraTarget = new LatLng(0.0, 0.0);
    private float cameraZoom = 0f;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        mapView.postInvalidate();
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        mapView.postInvalidate();
    }

    public void addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("a marker needs a position");
        }
        markers.add(options);
        mapView.postInvalidate();
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
        mapView.postInvalidate();
    }

    /** Removes every polyline and marker; the camera stays where it is. */
    public void clear() {
        polylines.clear();
        markers.clear();
        mapView.postInvalidate();
    }

    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }
}
