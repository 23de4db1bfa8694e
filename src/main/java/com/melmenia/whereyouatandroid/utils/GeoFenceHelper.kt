package com.melmenia.whereyouatandroid.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingRequest
import com.melmenia.whereyouatandroid.proximiomap.GeofenceBroadcastReceiver

/**
 * Builds the venue geofences, their request and the broadcast that delivers their transitions to
 * GeofenceBroadcastReceiver.
 */
class GeoFenceHelper(private val context: Context) {

    companion object {
        private const val PENDING_INTENT_REQUEST_CODE = 2607
        // DWELL fires once the device has stayed inside a fence this long.
        private const val LOITERING_DELAY_MILLIS = 5000
    }

    /**
     * One instance per helper, so removeGeofences matches the intent that added them. Location
     * Services fills in the event extras, hence FLAG_MUTABLE from Android 12.
     */
    val pendingIntent: PendingIntent? by lazy {
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        PendingIntent.getBroadcast(context, PENDING_INTENT_REQUEST_CODE, intent, flags)
    }

    fun getGeofencingRequest(geofences: List<Geofence>): GeofencingRequest {
        return GeofencingRequest.Builder()
            .addGeofences(geofences)
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .build()
    }

    /**
     * A circular fence around location that never expires.
     */
    fun getGeofence(id: String?, location: Location, radius: Float, transitionTypes: Int): Geofence {
        return Geofence.Builder()
            .setRequestId(id ?: "")
            .setCircularRegion(location.latitude, location.longitude, radius)
            .setTransitionTypes(transitionTypes)
            .setLoiteringDelay(LOITERING_DELAY_MILLIS)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .build()
    }

    fun getErrorString(e: Exception): String {
        if (e is ApiException) {
            return GeofenceStatusCodes.getStatusCodeString(e.statusCode)
        }
        return e.localizedMessage ?: e.toString()
    }
}
