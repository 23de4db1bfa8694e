/*
 * Checks the prompts and notifications the main screen raises about the phone's state. These are
 * the bottom sheet asking to turn Bluetooth on, the permission banner that asks for location,
 * Bluetooth and notifications in turn, a warning notification while battery saver is on inside a
 * venue, and venue geofence notifications on entry and exit. Each private helper changes one piece
 * of system state through Robolectric shadows and sends the broadcast that announces it, then
 * idles so the app reacts before the next assertion.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import android.os.PowerManager
import android.view.View
import android.widget.TextView
import com.google.android.gms.location.Geofence
import com.melmenia.whereyouatandroid.proximiomap.GeofenceBroadcastReceiver
import com.melmenia.whereyouatandroid.utils.GeoFenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class MapRemindersTest : MapScreenTest() {

    /**
     * Looked up on each use.
     */
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Test
    fun bluetoothOffAsksToTurnItOn() {
        user("alice")
        val main = mainScreen()
        val tag = "TurnOnBluetoothBottomSheetDialog"
        // With Bluetooth off at start the sheet is showing; once Bluetooth is on the fragment is
        // gone, and it comes back when Bluetooth goes off again.
        assertTrue(sheet(main, tag)!!.dialog!!.isShowing)
        bluetooth(BluetoothAdapter.STATE_ON)
        assertNull(sheet(main, tag))
        bluetooth(BluetoothAdapter.STATE_OFF)
        assertTrue(sheet(main, tag)!!.dialog!!.isShowing)
    }

    @Test
    fun missingPermissionsAreAskedForInTurn() {
        user("alice")
        allowNotifications(false)
        // No permission is granted at all, so the banner starts with location.
        val main = mainScreen(*arrayOf())
        val banner = main.findViewById<View>(R.id.layoutPermission)
        // Compares title and subtitle as one string, with " (hidden)" added when the banner is not
        // visible, so a wrong text and a hidden banner both show up in the same failure message.
        fun shown(title: Int, subtitle: Int) = assertEquals(main.getString(title) + " / " + main.getString(subtitle),
            banner.text(R.id.tvTitle) + " / " + banner.text(R.id.tvSubtitle) + if (banner.visibility == View.VISIBLE) "" else " (hidden)")
        shown(R.string.allow_location_access, R.string.allow_location_access_subtitle)
        answer(main, PackageManager.PERMISSION_DENIED)
        // Denying location leaves a snackbar saying it is required.
        assertEquals(main.getString(R.string.must_allow_location_permission), snackbar(main))

        // Granted in the settings: back on the map, the reminders go on.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        // After a pause, stop, restart and resume, the screen shows the always-allow subtitle for
        // location.
        controller.pause().stop().restart().resume(); idle()
        shown(R.string.allow_location_access, R.string.allow_location_access_always_subtitle)
        // Here the banner's button hides it; after the next lifecycle round trip the banner asks
        // for Bluetooth.
        main.findViewById<View>(R.id.btnHide).performClick(); idle()
        assertEquals(View.GONE, banner.visibility)
        controller.pause().stop().restart().resume(); idle()
        shown(R.string.allow_bluetooth_access, R.string.allow_bluetooth_access_subtitle)
        answer(main, PackageManager.PERMISSION_GRANTED)
        shown(R.string.allow_notification_access, R.string.allow_notification_access_subtitle)
        answer(main, PackageManager.PERMISSION_GRANTED)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun batterySaverInsideAVenuePostsAWarningUntilItEnds() {
        user("alice")
        val main = mainScreen()
        moveTo(53.3445, -6.2672)
        val title = main.getString(R.string.turn_of_low_power_mode_title)
        powerSaver(true)
        // single() fails if no such notification was posted, or more than one was.
        val warning = shown().single { it.extras.getString(Notification.EXTRA_TITLE) == title }
        // The warning is an ongoing notification, so the user cannot swipe it away.
        assertTrue(warning.flags and Notification.FLAG_ONGOING_EVENT != 0)
        powerSaver(false)
        // Ending battery saver takes the warning away; shown() leaves out notifications whose
        // channel was deleted.
        assertTrue(shown().none { it.extras.getString(Notification.EXTRA_TITLE) == title })
    }

    @Test
    fun venueGeofencesPostEntryAndExitNotifications() {
        user("alice")
        mainScreen()
        // Without background location, no geofence PendingIntent exists.
        assertNull(geofenceIntent())
        close()
        // The permissions granted by the first mainScreen() stay granted; this call adds
        // background location.
        mainScreen(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val registered = geofenceIntent()!!
        // Play services (absent here) answer the registration.
        assertTrue(ShadowLog.getLogsForTag("MainActivityNew").any { it.msg == "onFailure: API_NOT_CONNECTED" })

        fun fire(transition: Int) {
            // The geofence is parcelled to bytes, the form in which the geofence list travels
            // inside the intent.
            val fence = GeoFenceHelper(app).getGeofence("harbour-hall", Location(""), 100f, transition) as Parcelable
            val bytes = Parcel.obtain().run { fence.writeToParcel(this, 0); marshall().also { recycle() } }
            // Sends the app's own registered PendingIntent with the transition and geofence-list
            // extras that a geofencing event is read from.
            registered.send(app, 0, Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", arrayListOf(bytes)))
            idle()
        }
        // A dwell transition posts the welcome and an exit posts the goodbye.
        fire(Geofence.GEOFENCE_TRANSITION_DWELL)
        fire(Geofence.GEOFENCE_TRANSITION_EXIT)
        // Kept to Harbour Hall titles and compared as a set, so other notifications and their
        // order do not matter.
        assertEquals(setOf("Welcome to Harbour Hall", "You left Harbour Hall"),
            shown().map { it.extras.getString(Notification.EXTRA_TITLE) }.filter { it!!.contains("Harbour Hall") }.toSet())
    }

    /**
     * FLAG_NO_CREATE returns the existing PendingIntent for this request code and intent, or null
     * if the app has registered none.
     */
    private fun geofenceIntent(): PendingIntent? = PendingIntent.getBroadcast(app, 2607, Intent(app, GeofenceBroadcastReceiver::class.java),
        PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)

    /** Posted notifications still shown: Android cancels a channel's notifications when the channel is deleted. */
    private fun shown() = shadowOf(notifications).allNotifications.filter { !shadowOf(notifications).isChannelDeleted(it.channelId) }

    private fun bluetooth(state: Int) {
        // The adapter state and the broadcast change together, so the app sees the same state
        // whichever one it reads.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(state == BluetoothAdapter.STATE_ON)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state))
        idle()
    }

    private fun powerSaver(on: Boolean) {
        shadowOf(app.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsPowerSaveMode(on)
        // The broadcast carries no state; the new mode is read from PowerManager, whose shadow
        // reports it.
        app.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        idle()
    }

    /** Taps the banner's button, then answers the permission request it makes. */
    private fun answer(main: MainActivityNew, result: Int) {
        main.findViewById<View>(R.id.btnHide).performClick(); idle()
        // The request the button made, as recorded by the activity's shadow.
        val request = shadowOf(main).lastRequestedPermission
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(*request.requestedPermissions)
            // Granting alone does not cover notifications while their entry is renamed in the
            // package info, so the entry is restored too.
            if (Manifest.permission.POST_NOTIFICATIONS in request.requestedPermissions) allowNotifications(true)
        }
        // Robolectric shows no permission dialog, so the result is delivered directly, with the
        // same answer for every requested permission.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    /**
     * The notification permission as the package manager reports it. Robolectric's package manager grants every permission
     * the package requests, so a denied one is left out of the package's list, which it then answers as not granted.
     */
    private fun allowNotifications(granted: Boolean) {
        val requested = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions
        // startsWith also finds the entry after it has been renamed; e.g. the permission becomes
        // the permission plus ".denied", and back again.
        val i = requested.indexOfFirst { it.startsWith(Manifest.permission.POST_NOTIFICATIONS) }
        requested[i] = Manifest.permission.POST_NOTIFICATIONS + if (granted) "" else ".denied"
    }

    /**
     * null when no snackbar is shown.
     */
    private fun snackbar(main: MainActivityNew) =
        main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
