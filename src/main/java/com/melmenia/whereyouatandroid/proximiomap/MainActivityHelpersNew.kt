/*
 * Drives the map screen's permission prompts and posts or clears its notifications, keeping flags
 * in a process-wide singleton. The fragment extension checks location, background location,
 * Bluetooth and notifications in that fixed order. For the first stage that is not met it shows
 * one dialog and returns, so it must be called again, for example after a permission result, to
 * move on. Stages that pass hide the dialog. onCreate clears the flags so a new activity starts
 * the flow from the beginning.
 */
package com.melmenia.whereyouatandroid.proximiomap

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.melmenia.whereyouatandroid.MainActivityNew
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.fragments.main.DashboardMapFragment
import com.melmenia.whereyouatandroid.utils.SharedPrefUtils
import com.melmenia.whereyouatandroid.utils.getArrayOfLocationPermission
import com.melmenia.whereyouatandroid.utils.hasLocationPermissions
import com.melmenia.whereyouatandroid.utils.hasNotificationsPermissions

object MainActivityHelpersNew {
    private var permissionsChecked = false
     /**
      * Set to true only when the user acknowledges the background-location dialog. While true,
      * that stage is skipped until onCreate resets it.
      */
     var alwaysTrackLocationChecked = false

    /**
     * Makes sure SharedPrefUtils.updateAlwaysTrackLocation runs at most once between resets, even
     * if the flow is re-run many times.
     */
    private var alwaysTrackLocationUpdated = false
    const val NOTIFICATION_CHANNEL_LOCATION_REMINDER = "location"
    const val NOTIFICATION_CHANNEL_LOW_POWER_MODE = "low_power_mode"
    /**
     * Every prominentNotification call posts under this same id, so a new notification replaces
     * the previous one instead of stacking.
     */
    const val MAIN_ACTIVITY_NOTIFICATION_ID = 1




    /**
     * The flags live in an object and outlive any one activity, so they keep their values until
     * this is called.
     */
    fun onCreate() {
        permissionsChecked = false
        alwaysTrackLocationChecked = false
        alwaysTrackLocationUpdated = false
    }


    /**
     * Registers the channel on every call before posting. Re-registering an existing channel id
     * with the system does not change its importance afterwards.
     */
    fun MainActivityNew.prominentNotification(
        title: String,
        subTitle: String,
        channelId: String
    ) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel =
            NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.description = channelId
        notificationChannel.enableLights(true)
        notificationChannel.lightColor = Color.RED
        notificationChannel.enableVibration(true)
        notificationManager.createNotificationChannel(notificationChannel)
        // setOngoing stops the user from swiping the notification away, while setAutoCancel still
        // removes it when tapped.
        val builder = NotificationCompat.Builder(
            this,
            channelId
        )
            .setColor(resources.getColor(R.color.color_notification_bg))
            .setSmallIcon(R.mipmap.notification_ic_launcher) //a resource for your custom small icon
            .setContentTitle(title)
            .setContentText(subTitle)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOngoing(true)
            .setChannelId(channelId)

        notificationManager.notify(
            MAIN_ACTIVITY_NOTIFICATION_ID,
            builder.build()
        )
    }


    /**
     * Deleting a channel also cancels any notifications posted on it, which is how this clears
     * them.
     */
    fun MainActivityNew.removeNotificationsById(
        channelId: String
    ) {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.deleteNotificationChannel(channelId)
    }

    /**
     * Before Android 10, background location is not a separate permission, so it counts as
     * granted. For example, on SDK 28 this returns true without any check.
     */
    fun hasAlwaysTrackLocationPermission(context: Context): Boolean {
        return (VERSION.SDK_INT < VERSION_CODES.Q) ||
                (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED)
    }
    /**
     * A null default adapter means the device has no Bluetooth, and this returns false.
     */
    fun isBluetoothEnabled():Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled()
    }

        fun DashboardMapFragment.flowCheckOutPermissions() {
            if (!requireContext().hasLocationPermissions()) {
                val title = getString(R.string.allow_location_access)
                val subTitle = getString(R.string.allow_location_access_subtitle)
                showAccessPermissionDialog(
                    title,
                    subTitle
                ) { requestLocationPermissionLauncher.launch(getArrayOfLocationPermission()) }
                return
            }

            // All three must hold: not yet acknowledged, not granted, and the stored preference
            // still asks. The dialog action only records the acknowledgement and hides the dialog.
            // It launches no permission request, and the next call moves past this stage.
            if (!alwaysTrackLocationChecked && !hasAlwaysTrackLocationPermission(requireContext()) && SharedPrefUtils.checkAlwaysTrackLocation()) {
                if (!alwaysTrackLocationUpdated) {
                    alwaysTrackLocationUpdated = true
                    SharedPrefUtils.updateAlwaysTrackLocation()
                }
                val title = getString(R.string.allow_location_access)
                val subTitle = getString(R.string.allow_location_access_always_subtitle)
                showAccessPermissionDialog(
                    title,
                    subTitle
                ) {
                    alwaysTrackLocationChecked = true
                    hideAccessPermissionDialog()
                }
                return
            }


            // Clears any dialog left from an earlier stage that has now been satisfied.
            hideAccessPermissionDialog()


            // BLUETOOTH_CONNECT is a runtime permission only from Android 12, so older versions
            // skip this stage. The launcher asks for the scan, advertise, connect and
            // fine-location permissions together.
            if (VERSION.SDK_INT >= VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {

                    val title = getString(R.string.allow_bluetooth_access)
                    val subTitle = getString(R.string.allow_bluetooth_access_subtitle)
                    showAccessPermissionDialog(
                        title,
                        subTitle
                    ) {
                        requestLocationBluetoothLauncher.launch(
                            arrayOf(
                                Manifest.permission.BLUETOOTH_SCAN,
                                Manifest.permission.BLUETOOTH_ADVERTISE,
                                Manifest.permission.BLUETOOTH_CONNECT,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            )
                        )
                    }
                    return
                }
            }
            hideAccessPermissionDialog()

            // If the helper reports no permission but the SDK is below 13, or the package check
            // says granted, no dialog is shown and the flow falls through.
            if (!requireActivity().hasNotificationsPermissions()) {
                if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) {
                    if (requireActivity().packageManager
                            .checkPermission(
                                Manifest.permission.POST_NOTIFICATIONS,
                                requireActivity().packageName
                            ) != PackageManager.PERMISSION_GRANTED
                    ) {

                        val title = getString(R.string.allow_notification_access)
                        val subTitle = getString(R.string.allow_notification_access_subtitle)

                        showAccessPermissionDialog(
                            title,
                            subTitle
                        ) {
                            requestLocationNotificationLauncher.launch(
                                Manifest.permission.POST_NOTIFICATIONS
                            )
                        }
                        return
                    }
                }
            }
            // Reached only when every stage has passed, leaving no dialog visible.
            hideAccessPermissionDialog()
        }


}
