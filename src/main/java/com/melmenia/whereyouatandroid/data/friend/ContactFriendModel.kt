/*
 * Keeps an in-memory map of the signed-in user's contacts subcollection, keyed by document id, and
 * notifies registered callbacks whenever the map is rebuilt. setup attaches a cached collection
 * listener once and then runs a one-off fetch. Both paths replace the whole map and then call
 * every listener. clear detaches the listener and drops the cache and callbacks, so setup must run
 * again afterwards.
 */
package com.melmenia.whereyouatandroid.data.friend

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.melmenia.whereyouatandroid.data.FirebaseCollectionCachedListener
import com.melmenia.whereyouatandroid.data.user.UserModel

object ContactFriendModel {
  private var firebaseListener: FirebaseCollectionCachedListener<ContactFriend>? = null

  private var listeners = HashSet<() -> Unit>()

  /**
   * This map is replaced on each snapshot or fetch, never mutated, so currentFriends reflects
   * whichever result arrived last.
   */
  private var cache = HashMap<String, ContactFriend>()
  val currentFriends: Collection<ContactFriend> get() = cache.values

  private fun getCollectionRef(): CollectionReference? {
    val userId = UserModel.retrieveUserId() ?: return null
    return FirebaseFirestore.getInstance().collection("users").document(userId)
      .collection("contacts")
  }

  fun setup() {
    // Repeat calls do nothing until clear resets the listener.
    if (firebaseListener != null) {
      return
    }
    // Without a signed-in user id, nothing is attached and no fetch runs.
    val collectionRef = getCollectionRef() ?: return
    firebaseListener = FirebaseCollectionCachedListener(collectionRef, ::createFriendFromDocumentSnapshot)
    firebaseListener!!.addListener { friends, error ->
      if (error != null) {
        return@addListener
      }
      cache = (friends ?: listOf())
        .fold(HashMap<String, ContactFriend>()) { result, friend ->
          result[friend.userId] = friend
          result
        }
      listeners.forEach { it() }
    }
    getFriends()
  }

  fun clear() {
    firebaseListener?.clear()
    firebaseListener = null
    cache = HashMap()
    listeners = HashSet()
  }

  fun addFriendsListener(callback: () -> Unit) {
    listeners.add(callback)
    // The callback fires at once, so the caller sees the current cache without waiting for a
    // change.
    callback()
  }

  fun removeFriendsListener(callback: () -> Unit) {
    listeners.remove(callback)
  }

  fun getFriend(userId: String): ContactFriend? {
    return cache[userId]
  }

  fun getFriends(callback: ((Iterable<ContactFriend>) -> Unit)? = null) {
    val collectionRef = getCollectionRef()
    if (collectionRef == null) {
      // Without a user id, the callback still gets the current cache, which may be empty.
      callback?.let { it(currentFriends) }
      return
    }
    collectionRef.get()
      .addOnCompleteListener {
        if (!it.isSuccessful) {
          // A failed fetch leaves the cache unchanged, and the callback is never called.
          return@addOnCompleteListener
        }
        cache = (it.result ?: listOf()).fold(HashMap<String, ContactFriend>()) { result, document ->
          val friend = createFriendFromDocumentSnapshot(document)
          result[friend.userId] = friend
          result
        }
        listeners.forEach { it() }
        callback?.let { it(currentFriends) }
      }
  }

  private fun createFriendFromDocumentSnapshot(snapshot: DocumentSnapshot): ContactFriend {
    return ContactFriend(
      userId = snapshot.id,
      contactId = snapshot["contactId"] as? String
    )
  }
}
