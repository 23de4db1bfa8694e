/*
 * Turns geofence transition broadcasts into notifications. Each triggering geofence is matched to
 * the public venue whose externalId equals its request id. A dwell transition sends that venue's
 * entry notification, an exit sends its exit notification, and other transitions send nothing.
 * Events that cannot be read, carry an error or have no triggering geofences are dropped.
 */
package com.melmenia.whereyouatandroid.proximiomap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.melmenia.whereyouatandroid.data.conversation.venues.VenueModel
import com.melmenia.whereyouatandroid.utils.NotificationHelper

class GeofenceBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "GeofenceBroadcastReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val notificationHelper = NotificationHelper(context)
        val geofencingEvent = GeofencingEvent.fromIntent(intent) ?: return
        if (geofencingEvent.hasError()) {
            Log.d(TAG, "onReceive: Error receiving geofence event...")
            return
        }
        val geofenceList = geofencingEvent.triggeringGeofences ?: return
        for (geofence in geofenceList) {
            Log.d(TAG, "onReceive: " + geofence.requestId)
            // The public venue list is searched afresh for each geofence; with no matching venue,
            // or a venue without notifications, nothing is sent.
            val venue = VenueModel.getPublicVenues().find {
                it.externalId == geofence.requestId
            }
            val notifications = venue?.notifications
            if (notifications != null) {
                when (geofencingEvent.geofenceTransition) {
                    // Dwelling inside the fence, not entering it, triggers the entry message.
                    Geofence.GEOFENCE_TRANSITION_DWELL -> {
                        notifications.entry?.let {
                            notificationHelper.sendHighPriorityNotification(it.title, it.message)
                        }
                    }
                    Geofence.GEOFENCE_TRANSITION_EXIT -> {
                        notifications.exit?.let {
                            notificationHelper.sendHighPriorityNotification(it.title, it.message)
                        }
                    }
                }
            }
        }
    }

}
