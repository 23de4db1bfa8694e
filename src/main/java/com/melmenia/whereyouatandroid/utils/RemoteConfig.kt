package com.melmenia.whereyouatandroid.utils

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

/**
 * Values read from Firebase Remote Config. Until a fetch has been activated, the defaults below
 * are returned.
 */
object RemoteConfig {
    private const val ANDROID_HARD_KILL_SWITCH = "android_hard_kill_switch"
    private const val ANDROID_SOFT_KILL_SWITCH = "android_soft_kill_switch"
    private const val VENUE_NOTIFICATIONS_RADIUS = "venue_notifications_radius"
    private const val VENUE_NOTIFICATIONS_TRIGGERS = "venue_notifications_triggers"
    private const val MESH_ENABLED = "mesh_enabled"

    /**
     * Kill switches are version codes: 0 never blocks a build. The triggers default must parse as
     * JSON with an "entry" object holding "title" and "message".
     */
    private val defaults = mapOf<String, Any>(
        ANDROID_HARD_KILL_SWITCH to 0L,
        ANDROID_SOFT_KILL_SWITCH to 0L,
        VENUE_NOTIFICATIONS_RADIUS to 100.0,
        VENUE_NOTIFICATIONS_TRIGGERS to """{"entry":{"title":"Welcome","message":"See which of your friends are here."}}""",
        MESH_ENABLED to true
    )

    fun start(context: Context) {
        Firebase.remoteConfig.setDefaultsAsync(defaults)
        Firebase.remoteConfig.fetchAndActivate()
    }

    val getAndroidHardKillSwitch: Long
        get() = Firebase.remoteConfig.getLong(ANDROID_HARD_KILL_SWITCH)

    val getAndroidSoftKillSwitch: Long
        get() = Firebase.remoteConfig.getLong(ANDROID_SOFT_KILL_SWITCH)

    /**
     * Radius of each venue geofence, in metres.
     */
    val venueNotificationsRadius: Float
        get() = Firebase.remoteConfig.getDouble(VENUE_NOTIFICATIONS_RADIUS).toFloat()

    val venueNotificationsTriggers: String
        get() = Firebase.remoteConfig.getString(VENUE_NOTIFICATIONS_TRIGGERS)

    val isMeshEnabled: Boolean
        get() = Firebase.remoteConfig.getBoolean(MESH_ENABLED)
}
