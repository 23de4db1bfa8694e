// Stand-in for MapLibre's location component: follows a location engine, tracks staleness and the camera tracking mode.
package com.mapbox.mapboxsdk.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapbox.mapboxsdk.location.engine.LocationEngine;
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback;
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;

import java.util.ArrayList;
import java.util.List;

/**
 * While a tracking camera mode is set, the map's camera target follows the last known location; a camera move
 * made through the MapboxMap dismisses tracking (camera mode NONE). A location goes stale 30 s after the last update.
 */
public final class LocationComponent {

    /**
     * Fixed here, while the SDK takes this timeout from the staleStateTimeout component option.
     */
    private static final long STALE_TIMEOUT_MS = 30000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnLocationStaleListener> staleListeners = new ArrayList<>();
    private final List<OnCameraTrackingChangedListener> trackingListeners = new ArrayList<>();
    private final Runnable staleTimeout = () -> setStale(true);
    private final LocationEngineCallback<LocationEngineResult> engineCallback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
            if (enabled) updateLocation(result.getLastLocation());
        }

        @Override
        public void onFailure(Exception exception) {
            Log.e("LocationComponent", "location engine failed", exception);
        }
    };
    private LocationEngine locationEngine;
    private LocationEngineRequest locationEngineRequest;
    private Location lastLocation;
    private boolean activated;
    private boolean enabled;
    private boolean stale = true;
    private int cameraMode = CameraMode.NONE;
    private int renderMode = RenderMode.NORMAL;

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        boolean wasEnabled = enabled;
        setLocationComponentEnabledInternal(false);
        activated = true;
        locationEngine = options.locationEngine();
        locationEngineRequest = options.locationEngineRequest() != null ? options.locationEngineRequest()
                : new LocationEngineRequest.Builder(1000).setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY).build();
        setLocationComponentEnabledInternal(wasEnabled);
    }

    public boolean isLocationComponentActivated() {
        return activated;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        checkActivationState();
        setLocationComponentEnabledInternal(enabled);
    }

    public boolean isLocationComponentEnabled() {
        checkActivationState();
        return enabled;
    }

    public void setCameraMode(int cameraMode) {
        checkActivationState();
        if (this.cameraMode == cameraMode) return;
        boolean wasTracking = isTracking(this.cameraMode);
        this.cameraMode = cameraMode;
        for (OnCameraTrackingChangedListener listener : new ArrayList<>(trackingListeners)) {
            if (wasTracking && !isTracking(cameraMode)) listener.onCameraTrackingDismissed();
            listener.onCameraTrackingChanged(cameraMode);
        }
    }

    public int getCameraMode() {
        checkActivationState();
        return cameraMode;
    }

    public void setRenderMode(int renderMode) {
        checkActivationState();
        // Only stored: nothing is drawn, where in the SDK the render mode changes how the location
        // puck is shown.
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        checkActivationState();
        return renderMode;
    }

    public void forceLocationUpdate(Location location) {
        checkActivationState();
        updateLocation(location);
    }

    public Location getLastKnownLocation() {
        checkActivationState();
        return lastLocation;
    }

    public LocationEngine getLocationEngine() {
        checkActivationState();
        return locationEngine;
    }

    public void addOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.add(listener);
    }

    public void removeOnCameraTrackingChangedListener(OnCameraTrackingChangedListener listener) {
        trackingListeners.remove(listener);
    }

    public void addOnLocationStaleListener(OnLocationStaleListener listener) {
        staleListeners.add(listener);
    }

    public void removeOnLocationStaleListener(OnLocationStaleListener listener) {
        staleListeners.remove(listener);
    }

    private static boolean isTracking(int cameraMode) {
        return cameraMode == CameraMode.TRACKING || cameraMode == CameraMode.TRACKING_COMPASS
                || cameraMode == CameraMode.TRACKING_GPS || cameraMode == CameraMode.TRACKING_GPS_NORTH;
    }

    private void setLocationComponentEnabledInternal(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        if (locationEngine == null) return;
        if (enabled) {
            locationEngine.requestLocationUpdates(locationEngineRequest, engineCallback, Looper.getMainLooper());
            locationEngine.getLastLocation(engineCallback);
        } else {
            locationEngine.removeLocationUpdates(engineCallback);
            handler.removeCallbacks(staleTimeout);
        }
    }

    private void updateLocation(Location location) {
        if (location == null) return;
        lastLocation = location;
        setStale(false);
        handler.removeCallbacks(staleTimeout);
        handler.postDelayed(staleTimeout, STALE_TIMEOUT_MS);
    }

    private void setStale(boolean stale) {
        if (this.stale == stale) return;
        this.stale = stale;
        for (OnLocationStaleListener listener : new ArrayList<>(staleListeners)) {
            listener.onStaleStateChange(stale);
        }
    }

    private void checkActivationState() {
        if (!activated) {
            throw new IllegalStateException("The LocationComponent has to be activated with activateLocationComponent before any other methods are invoked.");
        }
    }
}
