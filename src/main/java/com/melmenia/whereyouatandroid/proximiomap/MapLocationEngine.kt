/*
 * Feeds the Mapbox location component from UserModel.location rather than from a device provider.
 * Registered callbacks are kept with their optional looper, and each updateLocation call sends the
 * current location to all of them. Nothing else pushes new fixes, so code that changes
 * UserModel.location must call updateLocation for the map to follow it.
 */
package com.melmenia.whereyouatandroid.proximiomap

import android.app.PendingIntent
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mapbox.mapboxsdk.location.engine.LocationEngine
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult
import com.melmenia.whereyouatandroid.data.user.UserModel

/**
 * Based on location service. Used to update location information to the map control
 *
 * 基于定位服务，用于更新定位资料到地图控件
 */
class MapLocationEngine : LocationEngine {

    /**
     * Keyed by callback, so registering the same callback twice keeps one entry with the later
     * looper; a null looper means delivery happens synchronously on the caller's thread.
     */
    var callbacks = hashMapOf<LocationEngineCallback<LocationEngineResult>, Looper?>()

    fun updateLocation() {
        Log.d(">>>loc", "updateLocation ${UserModel.location}")
        // With no location set, nothing is sent and callbacks are not told of any failure.
        UserModel.location?.let { location ->
            val locationEngineResult = LocationEngineResult.create(location)
            callbacks.forEach { (callback, looper) ->
                if (looper == null) {
                    callback.onSuccess(locationEngineResult)
                } else {
                    // A new Handler is made for each delivery and posts onto the callback's
                    // looper, so onSuccess runs later on that thread rather than inside this call.
                    Handler(looper).post { callback.onSuccess(locationEngineResult) }
                }
            }
        }
    }

    override fun getLastLocation(callback: LocationEngineCallback<LocationEngineResult>) {
        Log.d(">>>loc", "getLastLocation ${UserModel.location}")
        if (UserModel.location != null) {
            callback.onSuccess(LocationEngineResult.create(UserModel.location))
        } else {
            callback.onFailure(Exception("Last location unavailable"))
        }
    }

    override fun requestLocationUpdates(request: LocationEngineRequest, callback: LocationEngineCallback<LocationEngineResult>, looper: Looper?) {
        Log.d(">>>loc", "requestLocationUpdates callback")
        callbacks[callback] = looper
        // Sends the current location at once, so a new listener need not wait for the next
        // updateLocation call.
        updateLocation()
    }

    override fun requestLocationUpdates(request: LocationEngineRequest, pendingIntent: PendingIntent?) {
        Log.d(">>>loc", "requestLocationUpdates intent")
    }

    override fun removeLocationUpdates(callback: LocationEngineCallback<LocationEngineResult>) {
        Log.d(">>>loc", "removeLocationUpdates callback")
        callbacks.remove(callback)
    }

    override fun removeLocationUpdates(pendingIntent: PendingIntent?) {
        Log.d(">>>loc", "removeLocationUpdates intent")
    }
}
