// Stand-in for MapLibre's LatLng: a parcelable geographic position with the distance between two positions in metres.
package com.mapbox.mapboxsdk.geometry

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.mapbox.geojson.Point
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement

/**
 * There are no range checks, so any double is kept; the SDK rejects a NaN or out-of-range latitude
 * and an infinite longitude.
 */
class LatLng(var latitude: Double, var longitude: Double, var altitude: Double) : Parcelable {

    constructor() : this(0.0, 0.0, 0.0)

    constructor(latitude: Double, longitude: Double) : this(latitude, longitude, 0.0)

    constructor(location: Location) : this(location.latitude, location.longitude, location.altitude)

    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble(), parcel.readDouble())

    fun distanceTo(other: LatLng): Double = TurfMeasurement.distance(
        Point.fromLngLat(longitude, latitude), Point.fromLngLat(other.longitude, other.latitude), TurfConstants.UNIT_METRES
    )

    override fun equals(other: Any?): Boolean = other is LatLng &&
        latitude == other.latitude && longitude == other.longitude && altitude == other.altitude

    override fun hashCode(): Int = (latitude.hashCode() * 31 + longitude.hashCode()) * 31 + altitude.hashCode()

    override fun toString(): String = "LatLng [latitude=$latitude, longitude=$longitude, altitude=$altitude]"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeDouble(altitude)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LatLng> {
            override fun createFromParcel(parcel: Parcel) = LatLng(parcel)
            override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
        }
    }
}
