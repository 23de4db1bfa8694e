package com.melmenia.whereyouatandroid.proximiomap

import android.widget.ImageButton
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.melmenia.whereyouatandroid.data.conversation.venues.Venue
import com.melmenia.whereyouatandroid.data.conversation.venues.VenueModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import io.prinedex.proximiiolibrary.ProximiioFloor

/**
 * Drives the location button. A tap starts following the user (with the compass heading when that
 * is chosen) and shows the badge of the user's venue; a second tap stops following. Camera and
 * render modes are only set once the location component is activated.
 */
class MapModeHelperNew(
    private val map: MapboxMap,
    private val locationBtn: ImageButton,
    private val isUserInBadgesVenue: () -> Boolean,
    private val hideVenuesBadge: () -> Unit,
    private val checkPhoneLocationEnabled: () -> Unit,
    private val displayVenueBadge: (Venue, ProximiioFloor?) -> Unit
) {
    private var useCompassHeading = false
    private var activated = false
    private var stale = false

    init {
        locationBtn.setOnClickListener { onLocationButtonClick() }
    }

    fun setUseCompassHeadingForNavigation(useCompass: Boolean) {
        useCompassHeading = useCompass
        updateModes()
    }

    fun setLocationComponentActivated(isActivated: Boolean) {
        activated = isActivated
        updateModes()
    }

    /**
     * A stale location shows the button as inactive; the next tap also checks the phone's location
     * settings.
     */
    fun setStale(isStale: Boolean) {
        stale = isStale
        locationBtn.isActivated = !isStale
    }

    private fun isTracking() = activated && map.locationComponent.cameraMode != CameraMode.NONE

    private fun trackingMode() = if (useCompassHeading) CameraMode.TRACKING_COMPASS else CameraMode.TRACKING

    private fun onLocationButtonClick() {
        if (!activated || stale) checkPhoneLocationEnabled()
        if (!activated) return
        if (isTracking()) {
            map.locationComponent.cameraMode = CameraMode.NONE
        } else {
            map.locationComponent.cameraMode = trackingMode()
            if (!isUserInBadgesVenue()) {
                hideVenuesBadge()
                UserModel.placeId?.let { VenueModel.findVenueByPlaceId(it) }?.let {
                    displayVenueBadge(it, UserModel.floor)
                }
            }
        }
        locationBtn.isSelected = isTracking()
    }

    private fun updateModes() {
        if (!activated) return
        map.locationComponent.renderMode = if (useCompassHeading) RenderMode.COMPASS else RenderMode.NORMAL
        if (isTracking()) map.locationComponent.cameraMode = trackingMode()
    }
}
