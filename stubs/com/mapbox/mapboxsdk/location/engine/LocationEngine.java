// Stand-in for MapLibre's location engine interface: the source of positions the map's location component follows.
package com.mapbox.mapboxsdk.location.engine;

import android.app.PendingIntent;
import android.os.Looper;

public interface LocationEngine {

    void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException;

    void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback, Looper looper) throws SecurityException;

    void requestLocationUpdates(LocationEngineRequest request, PendingIntent pendingIntent) throws SecurityException;

    void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback);

    void removeLocationUpdates(PendingIntent pendingIntent);
}
