/*
 * Keeps the signed-in user's group profile and other users' profiles in memory, and writes the
 * current profile to the groupProfiles collection in Firestore. Documents that arrive through the
 * top-level listener or a per-group listener are parsed by createGroupProfileFromDocumentSnapshot
 * and stored in one cache keyed by user id, so getCachedProfile and newly added group listeners
 * can answer at once. createCurrentProfile or getCurrentProfile sets currentProfile and registers
 * a listener that replaces it on updates. setCurrentProfile then serializes it with
 * groupProfileToMap, which also sends the pending triggers and empties them. clear resets this
 * shared state.
 */
package com.melmenia.whereyouatandroid.data.user

import com.google.firebase.Timestamp
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.melmenia.whereyouat.data.data_objects.FirebaseDocCachedListener
import com.melmenia.whereyouatandroid.utils.toUUID
import java.io.InvalidObjectException
import java.util.HashMap
import java.util.UUID

object GroupProfileModel {
    /**
     * The custom getters look the collection up through FirebaseFirestore.getInstance() on every
     * access instead of holding a reference.
     */
    private val groupProfilesCollection: CollectionReference
        get() = FirebaseFirestore.getInstance().collection("groupProfiles")
    private val groupsCollection: CollectionReference
        get() = FirebaseFirestore.getInstance().collection("groups")

    /**
     * Besides parsing, the mapping lambda records each profile in cache, so profiles seen here are
     * also returned by getCachedProfile.
     */
    internal val groupProfilesListener = FirebaseDocCachedListener<GroupProfile?>(this.groupProfilesCollection, { snapshot ->
        val profile = createGroupProfileFromDocumentSnapshot(snapshot)
        cache[profile.userId] = profile
        profile
    })

    var currentProfile: GroupProfile? = null
        private set
    /**
     * One map shared by the top-level listener and every group listener, keyed only by user id, so
     * the latest profile parsed for a user replaces any earlier one, whichever group it came from.
     */
    private var cache = HashMap<String, GroupProfile>()
    /**
     * Trigger names waiting to be written, each with the time it was last added; groupProfileToMap
     * sends them and starts a new map.
     */
    private var triggers = HashMap<String, Timestamp>()

    private val groupsListeners = HashMap<String, FirebaseDocCachedListener<GroupProfile>>()

    /**
     * Ensures a GroupProfile is created for the current signed-in user.
     */
    fun createCurrentProfile() {
        val userId = UserModel.retrieveUserId() ?: return
        if (currentProfile != null) {
            return // Profile already exists
        }

        // Create a new profile with default values.
        val defaultProfile = GroupProfile(userId, null, null, null, false, null)
        // The defaults are set before Firestore answers, so callers get a profile at once and the
        // null check above stops a second listener from being registered.
        currentProfile = defaultProfile
        groupProfilesListener.addListener(userId) { profile, _ ->
            currentProfile = profile
        }
        // The defaults are saved only when this user has no document yet, so a stored profile
        // (ghost mode, location, tags) is kept.
        groupProfilesCollection.document(userId).get().addOnSuccessListener {
            if (!it.exists()) groupProfilesCollection.document(userId).set(groupProfileToMap(defaultProfile)) // Save to Firestore
        }
    }

    /**
     * The listener objects are cleared but stay in groupsListeners, so a later
     * addGroupProfileListener for the same group reuses them.
     */
    fun clear() {
        groupProfilesListener.clear()
        groupsListeners.values.forEach { it.clear() }
        currentProfile = null
        cache = HashMap()
        triggers = HashMap()
    }

    fun addTrigger(trigger: String) {
        // Empty names are ignored; adding a name again only moves its timestamp to now, so it is
        // sent once.
        if (trigger.isNotEmpty()) {
            triggers[trigger] = Timestamp.now()
        }
    }

    /**
     * Uses the cached currentProfile when it is set; otherwise it reads the user's document once.
     */
    fun getCurrentProfile(callback: ((profile: GroupProfile?, error: Exception?) -> Unit)? = null) {
        currentProfile?.let {
            callback?.invoke(it, null)
            return
        }

        val userId = UserModel.retrieveUserId()
        if (userId == null) {
            callback?.invoke(null, Exception("new user id"))
            return
        }

        getProfile(userId) { profile, error ->
            if (profile != null && currentProfile == null) {
                currentProfile = profile
                groupProfilesListener.addListener(userId) { updatedProfile, _ ->
                    currentProfile = updatedProfile
                }
            }
            callback?.invoke(currentProfile, error)
        }
    }

    fun addGroupProfileListener(groupId: String, userId: String, callback: (profile: GroupProfile?, error: Exception?) -> Unit) {
        // One listener is created per group, on groups/{groupId}/groupProfiles, and reused by
        // later calls.
        if (groupsListeners[groupId] == null) {
            val query = groupsCollection.document(groupId).collection("groupProfiles")
            groupsListeners[groupId] =
                FirebaseDocCachedListener(query, { snapshot ->
                    createGroupProfileFromDocumentSnapshot(
                        snapshot
                    ).apply {
                        cache[this.userId] = this
                    }
                })
        }
        groupsListeners[groupId]?.addListener(userId, callback)
        // Replays any cached profile for this user at once, even one that came from another group
        // or from the top-level listener.
        cache[userId]?.let { callback(it, null) }
    }

    fun removeGroupProfileListener(groupId: String, userId: String, callback: (profile: GroupProfile?, error: Exception?) -> Unit) {
        groupsListeners[groupId]?.removeListener(userId, callback)
    }

    private fun getProfile(userId: String, callback: (profile: GroupProfile?, error: Exception?) -> Unit) {
        groupProfilesCollection.document(userId).get().addOnCompleteListener {
            if (it.isSuccessful) {
                // A missing document still parses: for example, id "u1" with no fields gives
                // GroupProfile("u1", null, null, null, false, null).
                callback(createGroupProfileFromDocumentSnapshot(it.result), null)
            } else {
                callback(null, it.exception)
            }
        }
    }

    fun setCurrentProfile(callback: ((success: Boolean, error: Exception?) -> Unit)? = null) {
        currentProfile?.let { profile ->
            groupProfilesCollection.document(profile.userId).set(groupProfileToMap(profile))
                    .addOnCompleteListener { callback?.invoke(it.isSuccessful, it.exception) }
            return
        }
        callback?.invoke(false, Exception("Invalid user"))
    }

    /**
     * Updates the cache and notifies that group's listeners for this user locally, with no
     * Firestore write.
     */
    fun setCachedProfile(groupId: String, profile: GroupProfile) {
        cache[profile.userId] = profile
        groupsListeners[groupId]?.callListeners(profile.userId, profile)
    }

    @Throws(InvalidObjectException::class)
    internal fun createGroupProfileFromDocumentSnapshot(doc: DocumentSnapshot): GroupProfile {
        val userId = doc.id
        val location = doc.get("location") as? GeoPoint
        val locationTimestamp = doc.get("locationTimestamp") as? Timestamp
        val floorId = doc.get("floorId") as? String
        val ghostMode = doc.get("ghostMode") as? Boolean
        // Because of type erasure, this safe cast only checks that the value is a List, not the
        // type of its elements.
        val tags = doc.get("tags") as? List<String>

        return GroupProfile(userId, location, locationTimestamp, floorId, ghostMode ?: false, tags)
    }

    private fun groupProfileToMap(groupProfile: GroupProfile): HashMap<String, Any?> {
        val map = HashMap<String, Any?>()
        map["ghostMode"] = groupProfile.ghostMode
        // In ghost mode the location fields are written as null, so a profile with a location but
        // ghostMode true clears the stored location.
        if (groupProfile.ghostMode) {
            map["location"] = null
            map["locationTimestamp"] = null
            map["floorId"] = null
        } else {
            map["location"] = groupProfile.location
            map["locationTimestamp"] = groupProfile.locationTimestamp
            map["floorId"] = groupProfile.floorId
        }
        map["tags"] = groupProfile.tags
        // The map handed over is replaced, not cleared, so the written value stays intact. The
        // write in createCurrentProfile also uses this function and sends any pending triggers.
        map["triggers"] = triggers
        map["sessionId"] = UserModel.getSessionId()

        triggers = HashMap()
        return map
    }

    /**
     * Scans every cached profile, converting each userId with toUUID, and returns the first match
     * or null.
     */
    fun getCachedProfile(userId: UUID) = cache.values.firstOrNull { it.userId.toUUID() == userId }

    fun getCachedProfile(userId: String) = cache[userId]
}
