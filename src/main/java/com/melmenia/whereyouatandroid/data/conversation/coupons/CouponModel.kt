/*
 * Keeps the user's unclaimed coupons in an in-memory map fed by a Firestore snapshot listener, and
 * flags whether any arrived after the user last viewed them. setup starts the listener, and reset
 * removes it and forgets the seen time. setSeenCoupons stores the viewing time in shared
 * preferences, so it survives restarts. add and claim change the cache first, then write to
 * Firestore and log an analytics event. get and validCoupons read only the cache.
 */
package com.melmenia.whereyouatandroid.data.conversation.coupons

import android.content.Context
import android.content.SharedPreferences
import androidx.core.os.bundleOf
import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.melmenia.whereyouatandroid.WhereYouAtApplication
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.user.UserModel
import java.util.Date

object CouponModel {
    private val sharedPref: SharedPreferences =
        WhereYouAtApplication.appContext.getSharedPreferences(
            "com.melmenia.whereyouatandroid",
            Context.MODE_PRIVATE
        )
    /**
     * Preference key holding seenCouponsTime in epoch milliseconds; 0 or absence means no viewing
     * was recorded.
     */
    private const val SEEN_COUPONS_TIME = "SEEN_COUPONS_TIME"
    private var collectionListener: ListenerRegistration? = null
    private val cache = mutableMapOf<String, Coupon>()
    private var seenCouponsTime: Date? = null
    var hasNewCoupons = false

    val instance: CouponModel
        get() = this

    private val collection: CollectionReference?
        get() {
            val userId = UserModel.retrieveUserId() ?: return null
            return FirebaseFirestore
                .getInstance()
                .collection("users")
                .document(userId)
                .collection("coupons")
        }

    /**
     * A coupon without expiry stays valid until claimed; an expiry equal to or before now excludes
     * it.
     */
    val validCoupons: List<Coupon>
        get() = cache.values.filter { !it.claimed && (it.expiryTime?.let { expiry -> expiry > Date() } ?: true) }

    fun setup() {
        // Early return if already set up
        if (collectionListener != null) return

        // After a restart the seen time is taken up from the preferences before it is stored.
        if (seenCouponsTime == null) sharedPref.getLong(SEEN_COUPONS_TIME, 0).takeIf { it > 0 }?.let { seenCouponsTime = Date(it) }
        with(sharedPref.edit()) {
            putLong(SEEN_COUPONS_TIME, seenCouponsTime?.time ?: 0)
            apply()
        }

        // Without a user id the query is null and collectionListener stays null, so a later setup
        // call tries again. Only unclaimed documents match the query, so a coupon claimed on the
        // server leaves the cache with the next snapshot.
        collectionListener = collection
            ?.whereEqualTo("claimed", false)
            ?.addSnapshotListener { snapshot, e ->
                if (e != null || snapshot == null) return@addSnapshotListener

                // Update cache
                val updated = snapshot.documents
                    .mapNotNull {
                        it.data?.let { data ->
                            generate(it.id, data)
                        }
                    }
                    .associateBy { it.id }

                // Cleared and refilled rather than merged, so the cache mirrors this snapshot; an
                // error or null snapshot leaves the old contents.
                cache.clear()
                cache.putAll(updated)

                // Determine if we have new coupons
                val seenTime = seenCouponsTime
                // With no seen time, any non-empty result counts as new. Otherwise a coupon must
                // be created strictly later: seen at 20:00 and created at 20:05 sets the flag.
                hasNewCoupons = updated.isNotEmpty() && (seenTime == null || updated.values.any {
                    it.createdTime > seenTime
                })
            }
    }

    /**
     * Must run before setting up for another user, because setup returns early while a listener
     * exists.
     */
    fun reset() {
        // Remove listener
        collectionListener?.remove()
        collectionListener = null

        // Reset data
        cache.clear()
        hasNewCoupons = false
        seenCouponsTime = null
        sharedPref.edit().remove(SEEN_COUPONS_TIME).apply()
    }

    // Clears new coupons alert
    fun setSeenCoupons() {
        // From now on, only coupons created after this moment raise hasNewCoupons.
        seenCouponsTime = Date()
        sharedPref.edit().putLong(SEEN_COUPONS_TIME, seenCouponsTime?.time ?: 0).apply()
        hasNewCoupons = false
    }

    operator fun get(couponId: String): Coupon? {
        return cache[couponId]
    }

    /**
     * Returns false without writing when the id is already cached or there is no user. The set
     * call is not awaited, so true only means the cache changed.
     */
    fun add(data: Coupon): Boolean {
        if (cache[data.id] != null) return false
        val target = collection?.document(data.id) ?: return false

        // Update cache and server
        cache[data.id] = data
        target.set(data.toMap())

        // Tracking
        AnalyticsManager.trackEvent(
            "coupon_received",
            bundleOf(
                "coupon_id" to data.id,
                "coupon_name" to (data.name ?: "")
            )
        )

        return true
    }

    fun claim(coupon: Coupon, callback: (Boolean) -> Unit): Boolean {
        // Validate
        if (coupon.expiryTime?.let { it <= Date() } == true) return false // Don't care if no expiry...

        // Update copy
        val claimedTime = Date()
        // The caller's coupon object is left unchanged; the cache receives a claimed copy, which
        // validCoupons then excludes.
        val claimedCoupon = coupon.copy(claimed = true, claimedTime = claimedTime)

        // Store in cache
        cache[coupon.id] = claimedCoupon

        // Update server
        val data = hashMapOf<String, Any>("claimed" to true, "claimedTime" to claimedTime)
        val target = collection?.document(coupon.id) ?: return false
        // callback reports the server result later, while the return value only says the update
        // was sent.
        target.update(data)
            .addOnSuccessListener { callback(true) }
            .addOnFailureListener { callback(false) }

        // Tracking
        AnalyticsManager.trackEvent(
            "coupon_redeemed",
            bundleOf(
                "coupon_id" to claimedCoupon.id,
                "coupon_name" to (claimedCoupon.name ?: "")
            )
        )

        return true
    }

    // MARK: Convenience methods
    private fun Coupon.toMap(): Map<String, Any?> = hashMapOf(
        "name" to name,
        "image" to image,
        "title" to title,
        "message" to message,
        "venue" to venue,
        "expiryTime" to expiryTime,
        "createdTime" to createdTime,
        "claimed" to claimed,
        "claimedTime" to claimedTime
    )

    /**
     * Dates written by toMap come back as Timestamp. A missing createdTime defaults to now, which
     * counts as newer than any earlier seen time.
     */
    private fun generate(docId: String, data: Map<String, Any>): Coupon = Coupon(
        id = docId,
        name = data["name"] as? String,
        image = data["image"] as? String,
        title = data["title"] as? String,
        message = data["message"] as? String,
        venue = data["venue"] as? String,
        expiryTime = (data["expiryTime"] as? Timestamp)?.toDate(),
        createdTime = (data["createdTime"] as? Timestamp)?.toDate() ?: Date(),
        claimed = (data["claimed"] as? Boolean) ?: false,
        claimedTime = (data["claimedTime"] as? Timestamp)?.toDate()
    )
}
