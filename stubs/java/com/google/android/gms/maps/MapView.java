/*
 * Plain stand-in for the Google Maps SDK for Android (com.google.android.gms.maps), whose renderer
 * needs Google Play services. It holds only the members this app calls, keeps what the app adds
 * to the map (polylines, markers, camera) and draws it plainly in MapView.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holding one GoogleMap. The map exists from onCreate on; getMapAsync hands it to the
 * callback on the main thread (posted, as the real one does). onDraw paints a light background,
 * each polyline as a path and each marker as its icon (bottom centre on its position) or a dot,
 * all scaled to fit the bounds of their points; with nothing added it centres on the camera.
 */
public class MapView extends FrameLayout {
    private static final int BACKGROUND_COLOR = 0xFFEFEBE3;
    private static final int MARKER_COLOR = 0xFFE53935;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waitingCallbacks = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(MARKER_COLOR);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        for (OnMapReadyCallback callback : waitingCallbacks) {
            deliver(callback);
        }
        waitingCallbacks.clear();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (map == null) {
            waitingCallbacks.add(callback);
        } else {
            deliver(callback);
        }
    }

    public void onResume() {
        invalidate();
    }

    /** Nothing draws between frames here, so there is nothing to stop. */
    public void onPause() {
    }

    /** Releases the map and any callback still waiting for it. */
    public void onDestroy() {
        waitingCallbacks.clear();
        map = null;
    }

    /** The map this view holds, or null before onCreate and after onDestroy. */
    public GoogleMap getMap() {
        return map;
    }

    private void deliver(final OnMapReadyCallback callback) {
        final GoogleMap readyMap = map;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(readyMap);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND_COLOR);
        int width = getWidth();
        int height = getHeight();
        if (map == null || width == 0 || height == 0) {
            return;
        }

        List<PolylineOptions> polylines = map.getPolylines();
        List<MarkerOptions> markers = map.getMarkers();
        List<LatLng> all = new ArrayList<>();
        for (PolylineOptions polyline : polylines) {
            all.addAll(polyline.getPoints());
        }
        for (MarkerOptions marker : markers) {
            all.add(marker.getPosition());
        }
        if (all.isEmpty()) {
            all.add(map.getCameraTarget());
        }

        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (LatLng point : all) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLng = Math.min(minLng, point.longitude);
            maxLng = Math.max(maxLng, point.longitude);
        }

        float density = getResources().getDisplayMetrics().density;
        float padding = 32 * density;
        for (MarkerOptions marker : markers) {
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                padding = Math.max(padding, Math.max(icon.getWidth(), icon.getHeight()));
            }
        }

        // Plain equirectangular projection: longitudes shrink by cos(latitude) around the centre.
        double centerLat = (minLat + maxLat) / 2;
        double centerLng = (minLng + maxLng) / 2;
        double lngFactor = Math.cos(Math.toRadians(centerLat));
        double minSpan = 360.0 / Math.pow(2, map.getCameraZoom());
        double spanX = Math.max((maxLng - minLng) * lngFactor, minSpan);
        double spanY = Math.max(maxLat - minLat, minSpan);
        double scale = Math.min(Math.max(width - 2 * padding, 1) / spanX, Math.max(height - 2 * padding, 1) / spanY);

        for (PolylineOptions polyline : polylines) {
            List<LatLng> points = polyline.getPoints();
            if (points.isEmpty()) {
                continue;
            }
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                LatLng point = points.get(i);
                float x = (float) (width / 2.0 + (point.longitude - centerLng) * lngFactor * scale);
                float y = (float) (height / 2.0 - (point.latitude - centerLat) * scale);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            linePaint.setColor(polyline.getColor());
            linePaint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, linePaint);
        }

        for (MarkerOptions marker : markers) {
            LatLng point = marker.getPosition();
            float x = (float) (width / 2.0 + (point.longitude - centerLng) * lngFactor * scale);
            float y = (float) (height / 2.0 - (point.latitude - centerLat) * scale);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(x, y, 8 * density, markerPaint);
            }
        }
    }
}
