// Stand-in for MapLibre's map view: a plain view holding one MapboxMap; a tap on it is a map click at that point.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Nothing is drawn, so the lifecycle calls other than onCreate, onSaveInstanceState and onDestroy have nothing to do.
 */
public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "mapbox_cameraPosition";

    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(STATE_CAMERA) : null;
        if (camera != null) {
            mapboxMap.moveCamera(map -> new CameraPosition(new LatLng(camera[0], camera[1]), camera[2], camera[3], camera[4]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        LatLng target = camera.target != null ? camera.target : new LatLng();
        outState.putDoubleArray(STATE_CAMERA, new double[]{target.getLatitude(), target.getLongitude(), camera.zoom, camera.tilt, camera.bearing});
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        mapboxMap.onDestroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /**
     * The map is handed over on the main looper, unless the view is destroyed first.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) callback.onMapReady(mapboxMap);
        });
    }

    /**
     * Only taps are handled: there is no pan, zoom, rotate or long press, which the SDK's gesture
     * handling turns into camera moves or listener calls.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            performClick();
            mapboxMap.onMapClick(new PointF(event.getX(), event.getY()));
        }
        return true;
    }
}
