/*
 * Caches point documents by document ID and calls every registered listener after each change.
 * setup() must run first: it gives FriendModel a callback that rebuilds the Firestore query,
 * because the query filters on the current friends' IDs. Each local change writes the cache,
 * starts the Firestore write without waiting for it, and notifies listeners at once. clear()
 * unregisters both listeners and empties all state, so setup() can run again afterwards.
 */
package com.melmenia.whereyouatandroid.data.point

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import java.util.Date

/**
 * Meeting points sent by me or to me, kept in a cache fed by the "points" collection and by the
 * Bluetooth mesh.
 */
object PointsModel {
    private var cache = HashMap<String, PointModel>()
    private var listeners = HashSet<() -> Unit>()

    /**
     * Points a receiver removed from their own map; they stay hidden for this session.
     */
    private var hiddenPointIds = HashSet<String>()

    private val collectionRef: CollectionReference = FirebaseFirestore.getInstance().collection("points")

    private var firebaseListener: ListenerRegistration? = null
    private var friendsListener: (() -> Unit)? = null

    fun setup() {
        // A non-null friendsListener marks setup as done, so repeated calls register nothing more.
        if (friendsListener != null) {
            return
        }

        friendsListener = {
            resetFirebaseListener()
        }
        friendsListener?.let {
            FriendModel.addFriendsListener(it)
        }
    }

    private fun resetFirebaseListener() {
        // Removing the old registration first keeps a single snapshot listener alive, so each
        // update is applied once.
        firebaseListener?.remove()
        firebaseListener = null

        // With no signed-in user the query stays removed and the cache is no longer refreshed.
        val userId = UserModel.retrieveUserId() ?: return
        // My own points and my friends' points; those not sent to me are dropped below.
        val senderIDs = FriendModel.currentFriends.mapNotNull { it.userId } + userId

        firebaseListener =
            collectionRef.whereIn("senderID", senderIDs)
                .whereGreaterThan("createdAt", PointModel.getCutoffDate())
                .addSnapshotListener { snapshot, error ->
                    if (error != null || snapshot == null) {
                        // On an error the cache keeps its last contents and listeners are not
                        // called.
                        return@addSnapshotListener
                    }

                    // Entries are only added or overwritten here; a document that drops out of the
                    // query results stays cached.
                    for (doc in snapshot.documents) {
                        val point = PointModel.fromDocument(doc) ?: continue
                        if (point.senderID == userId || point.receiversIDs.contains(userId)) {
                            cache[point.docID] = point
                        }
                    }

                    listeners.forEach { it() }
                }
    }

    fun clear() {
        if (friendsListener != null) {
            FriendModel.removeFriendsListener(friendsListener!!)
        }
        friendsListener = null
        firebaseListener?.remove()
        firebaseListener = null
        cache = HashMap()
        listeners = HashSet()
        hiddenPointIds = HashSet()
    }

    fun addPointsListener(callback: () -> Unit) {
        // The immediate call lets a new subscriber render the current cache without waiting for a
        // change.
        listeners.add(callback)
        callback()
    }

    fun removePointsListener(callback: () -> Unit) {
        listeners.remove(callback)
    }

    fun getPoint(id: String): PointModel? = cache[id]

    fun getMyPoints(): Iterable<PointModel> {
        val userId = UserModel.retrieveUserId()
        return cache.values.filter { it.senderID == userId }
    }

    fun getFriendsPoints(): Iterable<PointModel> {
        val userId = UserModel.retrieveUserId() ?: return emptyList()
        return cache.values.filter {
            // Points flagged as deleted are not filtered out here; callers see the deleted flag
            // themselves.
            it.senderID != userId && it.receiversIDs.contains(userId) && !hiddenPointIds.contains(it.docID)
        }
    }

    /**
     * The model is returned before the upload finishes, so it can be sent over Bluetooth at once.
     */
    fun addPoint(
        docId: String,
        latitude: Double,
        longitude: Double,
        floorId: String?,
        placeId: String?,
        receiversIDs: List<String>
    ): PointModel? {
        // A null from generatePoint leaves both the cache and Firestore untouched.
        val point = PointModel.generatePoint(docId, latitude, longitude, floorId, placeId, receiversIDs) ?: return null

        cache[docId] = point
        // The merge keeps any fields on the stored document that toMap() leaves out.
        collectionRef.document(docId).set(point.toMap(), SetOptions.merge())

        listeners.forEach { it() }
        return point
    }

    fun addOfflinePoint(point: PointModel) {
        // A point already cached, whether it came from Firestore or an earlier mesh copy, is not
        // written again. The same point arriving repeatedly therefore causes one write.
        if (cache.containsKey(point.docID)) {
            return
        }

        cache[point.docID] = point
        collectionRef.document(point.docID).set(point.toMap(), SetOptions.merge())

        listeners.forEach { it() }
    }

    fun deleteOfflinePoint(docId: String) {
        val point = cache[docId] ?: return
        // An uncached ID is ignored, and a point already flagged as deleted is not written again.
        if (point.deleted != true) {
            deletePoint(docId)
        }
    }

    /**
     * The creator deletes the point for everyone.
     */
    fun deletePoint(docId: String) {
        // An uncached point gets only the remote update.
        cache[docId]?.deleted = true
        collectionRef.document(docId).update("deleted", true)

        listeners.forEach { it() }
    }

    /**
     * A receiver hides the point from their own map; nothing is written.
     */
    fun removePointFromMyMap(docId: String) {
        hiddenPointIds.add(docId)
        listeners.forEach { it() }
    }

    /**
     * Writes my answer under statusByIDs.{uid}.
     */
    fun setPointStatus(docId: String, status: PointModel.PointStatusType) {
        val userId = UserModel.retrieveUserId() ?: return
        val pointStatus = PointModel.PointStatus(status, Date())
        // An uncached point still gets the remote write below.
        cache[docId]?.let { point ->
            val statuses = point.statuses ?: HashMap()
            statuses[userId] = pointStatus
            point.statuses = statuses
        }

        // The dotted path replaces only this user's entry in the map and leaves the other
        // receivers' answers in place.
        collectionRef.document(docId).update("statusByIDs.$userId", pointStatus.toMap())

        listeners.forEach { it() }
    }
}
