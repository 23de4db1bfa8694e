// Stand-in for the indoor-positioning SDK's geofence: a polygon of [latitude, longitude] points on a floor of a place.
package io.prinedex.proximiiolibrary

import org.json.JSONObject

class ProximiioGeofence(
    val id: String,
    val polygon: Array<DoubleArray>?,
    val floor: ProximiioFloor?,
    val department: ProximiioDepartment?,
    val place: ProximiioPlace?,
    val metadata: JSONObject?
)
