/*
 * Converts a single ping, a user's location with optional venue, geofence, department, floor and
 * session ids, between a Firestore document and a Kotlin object. fromDocument reads a snapshot and
 * toMap produces the map written back, while generatePing builds a new ping from the current
 * UserModel state. Receipt is tracked per reader: the document holds a receivedByIDs map, but the
 * object keeps only the current user's receipt time in receivedAt.
 */
package com.melmenia.whereyouatandroid.data.ping

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.GeoPoint
import com.melmenia.whereyouatandroid.data.user.UserModel
import java.util.Date

/**
 * receivedAt is the only mutable field, so PingsModel can stamp a receipt time on a cached
 * instance before writing it back.
 */
data class PingModel (
    val docID: String,
    val senderID: String,
    val geopoint: GeoPoint,
    val venueID: String? = null,
    val geofenceID: String? = null,
    val departmentID: String? = null,
    val floorID: String? = null,
    var receivedAt: Date? = null,
    val createdAt: Date,
    val sessionID: String? = null
) {
    /**
     * Null optional ids are left out of the map rather than written as nulls, and createdAt is
     * always written.
     */
    fun toMap(): Map<String, Any> {
        val data = HashMap<String, Any>()
        data["senderID"] = senderID
        data["geopoint"] = geopoint
        data["location"] = Location(geopoint.latitude, geopoint.longitude)
        data["createdAt"] = createdAt
        if (venueID != null) data["venueID"] = venueID
        if (geofenceID != null) data["geofenceID"] = geofenceID
        if (departmentID != null) data["departmentID"] = departmentID
        if (floorID != null) data["floorID"] = floorID

        // The mutable property is copied to a local so it can be smart-cast.
        val received = receivedAt
        if (received != null) {
            val userId = UserModel.retrieveUserId()
            if (userId != null) {
                // The receipt is nested under the current user's id, so each reader gets its own
                // entry; with no signed-in user the receipt is dropped from the map.
                data["receivedByIDs"] = mapOf(userId to received)
            }
        }

        if (sessionID != null) data["sessionID"] = sessionID
        return data
    }

    /**
     * Stored under "location" next to the GeoPoint, holding the same coordinates as a lat/lng
     * pair.
     */
    data class Location(
        val lat: Double,
        val lng: Double
    )

    companion object {
        /**
         * The value is recomputed on each read as now minus 43,200,000 ms (12 hours), so it moves
         * forward over time.
         */
        val cutoffDate: Date
            get() {
                var millis = Date().time
                millis -= (1000 * 60 * 60 * 12)
                return Date(millis)
            }

        /**
         * Returns null when senderID, geopoint or createdAt is missing or has the wrong type, or
         * when no user id is available, since receivedAt depends on it.
         */
        fun fromDocument(document: DocumentSnapshot): PingModel? {
            val senderID = document["senderID"] as? String ?: return null
            val geopoint = document["geopoint"] as? GeoPoint ?: return null
            val createdAt = (document["createdAt"] as? Timestamp)?.toDate() ?: return null
            val userId = UserModel.retrieveUserId() ?: return null

            // Only the current user's entry is read; for example, receivedByIDs {"u1": t} gives
            // receivedAt = t for user "u1" and null for any other user.
            val receivedByIDs = document["receivedByIDs"] as? Map<*, *>
            val receivedAt = receivedByIDs?.get(userId) as? Timestamp
            val receivedAtDate = receivedAt?.toDate()

            var sessionID = document["sessionID"] as? String

            val docID = document.id
            val venueID = document["venueID"] as? String
            val geofenceID = document["geofenceID"] as? String
            val departmentID = document["departmentID"] as? String
            val floorID = document["floorID"] as? String

            return PingModel(docID, senderID, geopoint, venueID, geofenceID, departmentID, floorID, receivedAtDate, createdAt, sessionID)
        }

        /**
         * Returns null unless a user id, a location and a placeId are all known; geofence,
         * department and floor ids may each be null, and createdAt comes from the device clock.
         */
        fun generatePing(docId: String): PingModel? {
            val senderID = UserModel.retrieveUserId() ?: return null
            val location = UserModel.location ?: return null
            val venueID = UserModel.placeId ?: return null

            val geopoint = GeoPoint(location.latitude, location.longitude)
            val geofenceID = UserModel.geofence?.id
            val departmentID = UserModel.geofence?.department?.id
            val floorID = UserModel.floor?.id

            return PingModel(
                docID = docId,
                senderID = senderID,
                geopoint = geopoint,
                venueID = venueID,
                geofenceID = geofenceID,
                departmentID = departmentID,
                floorID = floorID,
                receivedAt = null,
                createdAt = Date(),
                sessionID = UserModel.getSessionId()
            )
        }
    }
}
