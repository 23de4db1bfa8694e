// Stand-in for MapLibre's camera: camera positions and the updates that move a map's camera.
package com.mapbox.mapboxsdk.camera

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * A negative zoom, tilt or bearing, or a null target, means "keep the map's current value" when applied.
 */
class CameraPosition(
    @JvmField val target: LatLng?,
    @JvmField val zoom: Double,
    @JvmField val tilt: Double,
    @JvmField val bearing: Double
) {

    /**
     * There is no equals or hashCode here, so positions compare by identity, unlike the SDK's
     * CameraPosition, which compares their fields.
     */
    override fun toString(): String = "Target: $target, Zoom:$zoom, Bearing:$bearing, Tilt:$tilt"

    class Builder {
        private var target: LatLng? = null
        private var zoom = -1.0
        private var tilt = -1.0
        private var bearing = -1.0

        constructor()

        constructor(previous: CameraPosition) {
            target = previous.target
            zoom = previous.zoom
            tilt = previous.tilt
            bearing = previous.bearing
        }

        fun target(location: LatLng?) = apply { target = location }
        fun zoom(zoom: Double) = apply { this.zoom = zoom }
        fun tilt(tilt: Double) = apply { this.tilt = tilt }
        fun bearing(bearing: Double) = apply { this.bearing = bearing }
        fun build() = CameraPosition(target, zoom, tilt, bearing)
    }

    companion object {
        @JvmField
        val DEFAULT = CameraPosition(LatLng(), 0.0, 0.0, 0.0)
    }
}

fun interface CameraUpdate {
    fun getCameraPosition(mapboxMap: MapboxMap): CameraPosition?
}

object CameraUpdateFactory {

    @JvmStatic
    fun newCameraPosition(cameraPosition: CameraPosition) = CameraUpdate { map ->
        val current = map.cameraPosition
        CameraPosition(
            cameraPosition.target ?: current.target,
            if (cameraPosition.zoom < 0) current.zoom else cameraPosition.zoom,
            if (cameraPosition.tilt < 0) current.tilt else cameraPosition.tilt,
            if (cameraPosition.bearing < 0) current.bearing else cameraPosition.bearing
        )
    }

    @JvmStatic
    fun newLatLng(latLng: LatLng) = newCameraPosition(CameraPosition.Builder().target(latLng).build())

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Double) = newCameraPosition(CameraPosition.Builder().target(latLng).zoom(zoom).build())
}
