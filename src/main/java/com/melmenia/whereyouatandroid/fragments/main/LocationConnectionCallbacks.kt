/*
 * Once the Google API client connects, checks whether the device's location settings allow a
 * high-accuracy request. If the user must change them, it opens the system resolution dialog on
 * the fragment's activity. The client lives in a Ref shared with the caller. When the settings
 * result arrives, whatever its status, the client is disconnected and the shared slot is set to
 * null.
 */
package com.melmenia.whereyouatandroid.fragments.main

import android.content.IntentSender
import android.os.Bundle
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.melmenia.whereyouatandroid.MainActivityNew
import kotlin.jvm.internal.Ref

class LocationConnectionCallbacks(
    private val googleApiClient: Ref.ObjectRef<GoogleApiClient>,
    private val fragment: DashboardMapFragment
) : GoogleApiClient.ConnectionCallbacks {

    override fun onConnected(bundle: Bundle?) {
        val mLocationRequest = LocationRequest.create().apply {
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Intervals are in milliseconds: updates every 30 000 ms, but no faster than every 5
            // 000 ms.
            interval = 30 * 1000
            fastestInterval = 5000
        }
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest)
            .setAlwaysShow(true)
        // If the shared client was already cleared, no check is made and result stays null.
        val result = googleApiClient.element?.let {
            LocationServices.SettingsApi.checkLocationSettings(it, builder.build())
        }
        result?.apply {
            setResultCallback(object : ResultCallback<LocationSettingsResult> {
                override fun onResult(result: LocationSettingsResult) {
                    val status = result.status
                    if (status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // The user's choice comes back to the activity's result handling under
                            // REQUEST_CHECK_LOCATION_SETTINGS.
                            status.startResolutionForResult(fragment.requireActivity(), MainActivityNew.REQUEST_CHECK_LOCATION_SETTINGS)
                        } catch (e: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                    }
                    googleApiClient.element?.disconnect()
                    googleApiClient.element = null
                }
            })
        }
    }

    override fun onConnectionSuspended(cause: Int) {}
}
