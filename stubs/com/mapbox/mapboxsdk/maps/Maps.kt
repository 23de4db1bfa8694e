// Stand-in for MapLibre's map callback, UI settings and projection (Web Mercator, 512-pixel tiles, no tilt or rotation).
package com.mapbox.mapboxsdk.maps

import android.graphics.PointF
import android.view.View
import com.mapbox.mapboxsdk.geometry.LatLng
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sinh
import kotlin.math.tan

fun interface OnMapReadyCallback {
    fun onMapReady(mapboxMap: MapboxMap)
}

/**
 * Only the logo and attribution flags exist here, and setting them changes nothing on screen,
 * whereas MapLibre's UiSettings also covers gestures and the compass and shows or hides its views.
 */
class UiSettings internal constructor() {
    var isLogoEnabled = true
    var isAttributionEnabled = true
}

/**
 * Screen points are pixels of the map view, the camera target at its centre.
 */
class Projection internal constructor(private val mapboxMap: MapboxMap, private val view: View) {

    fun toScreenLocation(latLng: LatLng): PointF {
        val camera = mapboxMap.cameraPosition
        val centre = camera.target ?: LatLng()
        val scale = worldSize(camera.zoom)
        return PointF(
            (view.width / 2.0 + (x(latLng.longitude) - x(centre.longitude)) * scale).toFloat(),
            (view.height / 2.0 + (y(latLng.latitude) - y(centre.latitude)) * scale).toFloat()
        )
    }

    fun fromScreenLocation(point: PointF): LatLng {
        val camera = mapboxMap.cameraPosition
        val centre = camera.target ?: LatLng()
        val scale = worldSize(camera.zoom)
        val worldX = x(centre.longitude) + (point.x - view.width / 2.0) / scale
        val worldY = y(centre.latitude) + (point.y - view.height / 2.0) / scale
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * worldY)))), worldX * 360 - 180)
    }

    private fun worldSize(zoom: Double) = 512.0 * 2.0.pow(zoom)

    private fun x(longitude: Double) = (longitude + 180) / 360

    private fun y(latitude: Double): Double {
        val radians = Math.toRadians(latitude.coerceIn(-85.051128779807, 85.051128779807))
        return (1 - ln(tan(radians) + 1 / cos(radians)) / PI) / 2
    }
}
