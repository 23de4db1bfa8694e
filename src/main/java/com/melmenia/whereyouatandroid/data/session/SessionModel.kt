/*
 * Tracks one visit to a venue, from a start time to an end time capped at 8:00 the next morning.
 * start, stop and resume each need a signed-in user. Each saves the whole object through
 * SharedPrefUtils, then writes the change to this session's Firestore document. The saved copy is
 * the Gson JSON from toString, which createFromJson turns back into an instance.
 */
package com.melmenia.whereyouatandroid.data.session

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melmenia.whereyouatandroid.data.conversation.venues.VenueModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.utils.SharedPrefUtils
import java.util.Calendar
import java.util.Date
import java.util.UUID

class SessionModel(
    val placeId: String
) {
    val sessionId: String = UUID.randomUUID().toString()
    private val startTime = Date()
    private var endTime: Date? = null

    // 8:00 on the day after the session started
    private val expiryDate: Date
        get() {
            val expiryCal = Calendar.getInstance()
            // Adds 24 hours before pinning the clock, so a start at 23:30 Monday expires at 8:00
            // Tuesday.
            expiryCal.timeInMillis = startTime.time + (1000*60*60*24)
            expiryCal.set(Calendar.HOUR_OF_DAY, 8)
            expiryCal.set(Calendar.MINUTE, 0)
            expiryCal.set(Calendar.SECOND, 0)
            expiryCal.set(Calendar.MILLISECOND, 0)
            return expiryCal.time
        }

    val hasExpired: Boolean
        get() {
            val now = Date()
            // True from the expiry instant onward, since compareTo returns 0 on equality.
            return now.compareTo(expiryDate) >= 0
        }

    private fun getCollectionRef(userId: String): CollectionReference {
        return FirebaseFirestore.getInstance()
            .collection("users")
            .document(userId)
            .collection("sessions")
    }

    fun start() {
        val userId = UserModel.currentUser?.userId ?: return

        SharedPrefUtils.setSession(this)

        val venue = VenueModel.findVenueByPlaceId(placeId)
        val venueName = venue?.name

        val sessionData = mapOf(
            "userId" to userId,
            "venueId" to placeId,
            "venueName" to venueName,
            "startTime" to startTime
        )

        // set replaces any existing document that has this session ID.
        getCollectionRef(userId).document(sessionId).set(sessionData)
    }

    fun stop() {
        // A stopped session keeps its first end time.
        if (endTime != null) {
            return
        }

        val userId = UserModel.currentUser?.userId ?: return

        endTime = Date()
        // Records the cap rather than the real stop time when the session has expired.
        if (hasExpired) {
            endTime = expiryDate
        }

        SharedPrefUtils.setSession(this)

        getCollectionRef(userId).document(sessionId).update("endTime", endTime)
    }

    fun resume() {
        // Only a stopped session can resume, and clearing the end time reopens it.
        if (endTime == null) {
            return
        }

        val userId = UserModel.currentUser?.userId ?: return

        endTime = null

        SharedPrefUtils.setSession(this)

        getCollectionRef(userId).document(sessionId).update("endTime", null)
    }

    override fun toString(): String {
        val gsonBuilder = GsonBuilder()
        val gson = gsonBuilder.create()
        return gson.toJson(this, SessionModel::class.java)
    }

    companion object {
        /**
         * Returns null instead of throwing when the JSON can't be parsed.
         */
        fun createFromJson(json: String): SessionModel? {
            return try {
                Gson().fromJson(json, SessionModel::class.java)
            }catch (ex: Exception) {
                null
            }
        }
    }
}
