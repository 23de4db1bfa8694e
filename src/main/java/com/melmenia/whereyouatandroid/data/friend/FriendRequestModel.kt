package com.melmenia.whereyouatandroid.data.friend

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.melmenia.whereyouatandroid.data.FirebaseCollectionCachedListener

/**
 * Class that contains all the methods to interact with the friend requests.
 */
object FriendRequestModel {

    /**
     * A map of user ids and the [FirebaseCollectionCachedListener]
     * for the friend requests of theirs.
     */
    private val userFriendRequestsListeners = HashMap<String, FirebaseCollectionCachedListener<FriendRequest>>()

    /**
     * One cached listener per user, created on first use and then kept in the map for reuse.
     */
    private fun getUserFriendRequestsListeners(userId: String): FirebaseCollectionCachedListener<FriendRequest> {
        if (!userFriendRequestsListeners.containsKey(userId)) {
            val userFriendRequestListener = FirebaseCollectionCachedListener(
                    getUserFriendRequestsDatabaseRef(userId),
                    { snapshot -> createFriendRequestFromDocumentSnapshot(snapshot) })
            userFriendRequestsListeners[userId] = userFriendRequestListener
        }
        return userFriendRequestsListeners[userId]!!
    }

    /**
     * @param userId the user identifier of which to add the listener of.
     * @param callback the callback.
     */
    fun addUserFriendRequestsListener(userId: String, callback: (Iterable<FriendRequest>?, Exception?) -> Unit) {
        getUserFriendRequestsListeners(userId).addListener(callback)
    }

    /**
     * @param userId the user identifier of which to remove the listener of.
     * @param callback the callback.
     */
    fun removeUserFriendRequestsListener(userId: String, callback: (Iterable<FriendRequest>?, Exception?) -> Unit) {
        // For a user with no listener yet, this creates and caches one before removing.
        getUserFriendRequestsListeners(userId).removeListener(callback)
    }

    /**
     * A missing or non-string invitedByUserId field becomes null rather than failing.
     */
    internal fun createFriendRequestFromDocumentSnapshot(snapshot: DocumentSnapshot): FriendRequest {
        val groupId: String = snapshot.id
        val invitedByUserId = snapshot["invitedByUserId"] as? String
        return FriendRequest(groupId, invitedByUserId)
    }

    private fun getUserFriendRequestsDatabaseRef(userId: String): CollectionReference {
        // Requests are stored under users/{userId}/friendRequests, one document per group.
        return FirebaseFirestore.getInstance().collection("users")
                .document(userId).collection("friendRequests")
    }

    /**
     * The result of a completed friend request.
     */
    const val FRIEND_REQUEST_RESULT_COMPLETED = 3

    /**
     * The action of rejecting a friend request.
     */
    const val REJECT_FRIEND_REQUEST = 1

    /**
     * The action of accepting a friend request.
     */
    const val ACCEPT_FRIEND_REQUEST = 2

    const val PREFIX_FRIEND_CODE = "wya://"
}
