/*
 * Converts a shared location point between its Firestore document form and a Kotlin model.
 * fromDocument reads a DocumentSnapshot into a PointModel, and toMap turns a model back into a
 * field map that skips null values. Statuses travel as nested maps through PointStatus.toMap on
 * the way out and PointStatusType.valueOf on the way in. generatePoint builds a new point for the
 * current user, stamped with the current time and session.
 */
package com.melmenia.whereyouatandroid.data.point

import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.GeoPoint
import com.melmenia.whereyouatandroid.data.user.UserModel
import java.util.Date

data class PointModel(
    val docID : String,
    val senderID: String,
    val receiversIDs: List<String>,
    val geopoint: GeoPoint?,
    val venueID : String? = null,
    val floorID :String? = null,
    var deleted:Boolean? = null,
    var statuses: HashMap<String, PointStatus>? = null,
    val createdAt : Date?,
    val sessionId :String? = null
) {
        // Plain lat/lng copy of the geopoint, stored under "location"
    data class Location(
        val lat: Double,
        val lng: Double
    )

    data class PointStatus(
        var status: PointStatusType,
        var timestamp: Date,
    ) {
        /**
         * The status is stored as its Int code rather than the enum name, so that fromDocument can
         * map it back through PointStatusType.valueOf.
         */
        fun toMap(): HashMap<String, Any> {
            val statusDict: HashMap<String, Any> = HashMap()
            statusDict["status"] = status.value
            statusDict["timestamp"] = timestamp

            return statusDict
        }
    }




       enum class PointStatusType(val value: Int) {
        DECLINED(0),
        ACCEPTED(1);

           companion object {
               /**
                * Any code other than 0 or 1, and also null, returns null, which makes fromDocument
                * drop that status entry.
                */
               fun valueOf(value: Int?): PointStatusType? {
                   return when (value) {
                       0 -> DECLINED
                       1 -> ACCEPTED
                       else -> null
                   }
               }
           }
    }

    /**
     * docID is never written, because it is the document's own ID; the stored keys "statusByIDs"
     * and "sessionID" differ from the property names.
     */
    fun toMap(): HashMap<String, Any> {
        val doc: HashMap<String, Any> = HashMap()

        doc["senderID"] = senderID
        doc["receiversIDs"] = receiversIDs
        geopoint?.let {
            doc["geopoint"] = it
            // Written only together with geopoint, so a point without coordinates has neither key.
            doc["location"] = Location(it.latitude, it.longitude)
        }

        createdAt?.let {
            doc["createdAt"] = it
        }

        venueID?.let {
            doc["venueID"] = it
        }

        floorID?.let {
            doc["floorID"] = it
        }

        deleted?.let {
            doc["deleted"] = it
        }

        // An empty statuses map omits "statusByIDs" entirely rather than writing an empty map.
        statuses?.let { statusesDict ->
            if (statusesDict.isNotEmpty()) {
                val statusesMap: HashMap<String, Any> = HashMap()
                statusesDict.forEach { (key, value) ->
                    statusesMap[key] = value.toMap()
                }
                doc["statusByIDs"] = statusesMap
            }
        }

        sessionId?.let {
            doc["sessionID"] = it
        }
        return doc
    }

    companion object {
        fun getCutoffDate(): Date {
            val numberOfDays = 3
            // 3 days gives 259,200,000 ms, which fits in Int; the value is widened to Long when it
            // is subtracted from currentDate.time.
            val timeIntervalInDays = numberOfDays * 24 * 60 * 60 * 1000 // Convert days to milliseconds
            val currentDate = Date()
            return Date(currentDate.time - timeIntervalInDays)
        }

        fun fromDocument(document: DocumentSnapshot): PointModel? {
            // A missing or wrongly typed senderID or receiversIDs rejects the whole document with
            // null; the other fields are optional.
            val senderID: String = document["senderID"] as? String ?: return null
            val receiversIDs: List<String> = document["receiversIDs"] as? List<String> ?: return null
            val sessionId: String? = document["sessionID"] as? String

            var statuses: HashMap<String, PointStatus> = HashMap()
            (document["statusByIDs"] as? Map<*, *>)?.forEach { (rawKey, rawData) ->
                val key = rawKey as? String ?: return@forEach
                val statusData = rawData as? Map<*, *> ?: return@forEach
                // Firestore returns stored integers as Long, so the value is cast to Long before
                // being narrowed to Int.
                val status = PointStatusType.valueOf((statusData["status"] as? Long)?.toInt())
                if (status != null) {
                    // An entry without a Timestamp is skipped, so statuses keeps only complete,
                    // valid entries.
                    val timestamp = statusData["timestamp"] as? Timestamp
                    timestamp?.let {
                        timestamp.toDate()?.let {
                            statuses[key] = PointStatus(status, it)
                        }

                    }
                }
            }
            val docID : String = document.id
            val geopoint: GeoPoint? = document["geopoint"] as? GeoPoint
            val venueID: String? = document["venueID"] as? String
            val floorID: String? = document["floorID"] as? String
            val deleted: Boolean? = document["deleted"] as? Boolean
            val createdAt: Date? = (document["createdAt"] as? Timestamp)?.toDate()

            // statuses is always non-null here and may be empty, unlike generatePoint, which
            // leaves it null.
            return PointModel(docID, senderID, receiversIDs, geopoint, venueID, floorID, deleted, statuses, createdAt, sessionId)
        }

        fun generatePoint(docId : String, latitude: Double, longitude: Double, floorId: String?, placeId: String?, receiversIDs: List<String>): PointModel? {
            // Returns null when UserModel has no current user ID.
            val senderID = UserModel.retrieveUserId() ?: return null

            val geopoint = GeoPoint(latitude, longitude)
            val createdAt = Date()
            val sessionId = UserModel.getSessionId()

            // deleted and statuses start as null, so toMap leaves both out of a new document.
            return PointModel(
                docId,
                senderID,
                receiversIDs,
                geopoint,
                placeId,
                floorId,
                null,
                null,
                createdAt,
                sessionId
            )

        }
    }
}
