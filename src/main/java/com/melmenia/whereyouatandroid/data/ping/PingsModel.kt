/*
 * Keeps an in-memory cache of recent pings from the user's friends, fed by one Firestore snapshot
 * listener and exposed through currentPings. setup registers a FriendModel listener that rebuilds
 * the Firestore query whenever the friend list changes. Each snapshot caches pings not yet
 * received and marks older unreceived ones from the same sender as received, then notifies the
 * registered callbacks. Writes go to the "pings" collection with merge, and clear tears everything
 * down so setup can run again.
 */
package com.melmenia.whereyouatandroid.data.ping

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import java.util.Date

object PingsModel {
    /**
     * Keyed by docID; entries are removed only by clear, not when they fall past the cutoff.
     */
    private var cache = HashMap<String, PingModel>()
    private var listeners = HashSet<() -> Unit>()

    private val collectionRef: CollectionReference = FirebaseFirestore.getInstance().collection("pings")


    private var firebaseListener: ListenerRegistration? = null
    /**
     * Holding the lambda serves as the "already set up" flag and supplies the instance needed to
     * unregister it.
     */
    private var friendsListener: (() -> Unit)? = null

    val currentPings: Iterable<PingModel>
        get() {
            return cache.values
        }

    fun setup() {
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

    /**
     * The old registration is removed first so only one query is live; with no friend ids no query
     * is made and the cache keeps its current entries.
     */
    fun resetFirebaseListener() {
        firebaseListener?.remove()
        firebaseListener = null

        val senderIDs = FriendModel.currentFriends.mapNotNull { it.userId }
        if (senderIDs.isEmpty()) {
            return
        }

        // Friends' pings from the last 12 hours, newest first, at most 100 per snapshot.
        firebaseListener =
            collectionRef.whereIn("senderID", senderIDs)
                .whereGreaterThan("createdAt", PingModel.cutoffDate)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(100)
                .addSnapshotListener { snapshot, error ->
                    if (error != null || snapshot == null) {
                        // The update is dropped without touching the cache or notifying listeners.
                        return@addSnapshotListener
                    }

                    // Holds the senders already met in this snapshot, whose pings are all newer
                    // than the current one.
                    val senderIDSet = HashSet<String>()
                    val pendingReceiptPingIDs = HashSet<String>()

                    for (doc in snapshot.documents) {
                        val ping = PingModel.fromDocument(doc) ?: continue

                        // only pings not yet received (here or in the cache) are cached;
                        // documents arrive newest first, so a ping whose sender was already
                        // seen is older than a later ping and needs a pending receipt
                        if (ping.receivedAt == null
                            && cache[ping.docID]?.receivedAt == null) {
                            cache.set(ping.docID, ping)
                            if (senderIDSet.contains(ping.senderID)) {
                                pendingReceiptPingIDs.add(ping.docID)
                            }
                        }

                        // Every parsed ping counts, received or not. For example, with A's pings
                        // at 10:05 (received) and 10:00 (unreceived), the 10:00 ping is cached and
                        // queued.
                        senderIDSet.add(ping.senderID)
                    }

                    // setPingReceived stamps the cached copy first, so the next snapshot will not
                    // re-cache these pings as unreceived.
                    for (docID in pendingReceiptPingIDs) {
                        setPingReceived(docID, null)
                    }

                    // Listeners run after every usable snapshot, even when the cache did not
                    // change.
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
    }

    /**
     * The immediate call lets the caller render the current cache without waiting for a snapshot.
     */
    fun addPingsListener(callback: () -> Unit) {
        listeners.add(callback)

        // initial callback
        callback()
    }

    /**
     * Removal matches only the same lambda instance that was added.
     */
    fun removePingsListener(callback: () -> Unit) {
        listeners.remove(callback)
    }

    /**
     * The ping is returned before the upload finishes and is not put into the cache. Only the
     * snapshot listener or addOfflinePing caches pings.
     */
    fun addPing(docId: String, callback: ((Boolean, Exception?) -> Unit)? = null): PingModel? {
        // create ping model
        val ping = PingModel.generatePing(docId)
        if (ping == null) {
            callback?.let {
                it(false, Exception("Unknown error"))
            }
            return null
        }

        // upload ping in background
        collectionRef.document(docId).set(ping.toMap(), SetOptions.merge())
            .addOnCompleteListener { task ->
                callback?.let {
                    it(task.isSuccessful, task.exception)
                }
            }

        return ping
    }

    fun addOfflinePing(ping: PingModel) {
        // already exists
        if (cache.containsKey(ping.docID)) {
            return
        }

        // we know this ping is received if we have a newer ping from this user
        val isReceived = currentPings.filter { it.senderID == ping.senderID && it.createdAt > ping.createdAt }.isNotEmpty()

        // mark as received based on cached data
        if (isReceived) {
            ping.receivedAt = Date()
        }

        cache.set(ping.docID, ping)

        // This write is not awaited; the cache and listeners are updated whether or not it
        // succeeds.
        collectionRef.document(ping.docID).set(ping.toMap(), SetOptions.merge())

        listeners.forEach { it() }
    }

    /**
     * Only cached pings can be marked; an unknown docId returns early and the callback is not
     * called. The whole ping map is written, not just the receipt.
     */
    fun setPingReceived(docId: String, callback: ((Boolean, Exception?) -> Unit)? = null) {
        cache[docId]?.receivedAt = Date()
        val data = cache[docId]?.toMap() ?: return

        collectionRef.document(docId).set(data, SetOptions.merge())
            .addOnCompleteListener { task ->
                callback?.let { it(task.isSuccessful, task.exception) }
            }
    }
}
