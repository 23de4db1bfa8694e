// Stand-in for MapLibre's location component options and listeners: what the component is activated with and tells.
package com.mapbox.mapboxsdk.location

import android.content.Context
import com.mapbox.mapboxsdk.location.engine.LocationEngine
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest
import com.mapbox.mapboxsdk.maps.Style

class LocationComponentActivationOptions private constructor(
    private val locationEngine: LocationEngine?,
    private val locationEngineRequest: LocationEngineRequest?
) {

    fun locationEngine(): LocationEngine? = locationEngine

    fun locationEngineRequest(): LocationEngineRequest? = locationEngineRequest

    /**
     * There is no built-in engine: positions come from the given engine (or forceLocationUpdate) only.
     */
    class Builder(context: Context, style: Style) {
        private var locationEngine: LocationEngine? = null
        private var locationEngineRequest: LocationEngineRequest? = null

        fun locationEngine(locationEngine: LocationEngine?) = apply { this.locationEngine = locationEngine }

        fun locationEngineRequest(request: LocationEngineRequest?) = apply { locationEngineRequest = request }

        /**
         * The flag is ignored, although in the SDK it is true by default and makes the component
         * build its own engine when none is given.
         */
        fun useDefaultLocationEngine(useDefault: Boolean) = this

        /**
         * The style is not checked; the SDK's build throws when the style is not fully loaded.
         */
        fun build() = LocationComponentActivationOptions(locationEngine, locationEngineRequest)
    }

    companion object {
        @JvmStatic
        fun builder(context: Context, style: Style) = Builder(context, style)
    }
}

fun interface OnLocationStaleListener {
    fun onStaleStateChange(isStale: Boolean)
}

interface OnCameraTrackingChangedListener {
    fun onCameraTrackingDismissed()

    fun onCameraTrackingChanged(currentMode: Int)
}
