/*
 * Keeps an in-memory map of the signed-in user's friends subcollection, keyed by each document's
 * userId field rather than its id, and notifies registered callbacks on every rebuild. setup
 * attaches a cached collection listener once and then triggers a one-off fetch; both paths replace
 * the whole map. Documents without a string userId are left out of the map. updateContacts sends
 * contacts to a callable cloud function and does not touch the cache.
 */
package com.melmenia.whereyouatandroid.data.friend

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.gson.Gson
import com.melmenia.whereyouatandroid.data.FirebaseCollectionCachedListener
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.utils.toUUID
import org.json.JSONArray
import java.util.UUID

object FriendModel {
  private var firebaseListener: FirebaseCollectionCachedListener<Friend>? = null

  private var listeners = HashSet<() -> Unit>()

  private var cache = HashMap<String, Friend>()
  val currentFriends: Collection<Friend> get() = cache.values

  private fun getCollectionRef(): CollectionReference? {
    val userId = UserModel.retrieveUserId() ?: return null
    return FirebaseFirestore.getInstance().collection("users").document(userId)
      .collection("friends")
  }

  fun setup() {
    if (firebaseListener != null) {
      return
    }
    val collectionRef = getCollectionRef() ?: return
    firebaseListener = FirebaseCollectionCachedListener(collectionRef, ::createFriendFromDocumentSnapshot)
    firebaseListener!!.addListener { friends, error ->
      if (error != null) {
        return@addListener
      }
      // A null list yields an empty map. If two documents share a userId, the later one in the
      // list wins.
      cache = friends?.fold(HashMap<String, Friend>()) { result, friend ->
        friend.userId?.let { result[it] = friend }
        result
      } ?: HashMap()
      listeners.forEach { it() }
    }
    getFriends()
  }

  fun clear() {
    firebaseListener?.clear()
    firebaseListener = null
    cache = HashMap()
    // Callbacks are dropped as well, so observers must re-register after setup runs again.
    listeners = HashSet()
  }

  fun addFriendsListener(callback: () -> Unit) {
    listeners.add(callback)
    callback()
  }

  fun removeFriendsListener(callback: () -> Unit) {
    listeners.remove(callback)
  }

  fun getFriend(userId: String): Friend? {
    return cache[userId]
  }

  fun getFriend(userId: UUID): Friend? {
    // This is a linear scan that converts each stored userId with toUUID and compares the result.
    return cache.values.find { it.userId?.toUUID() == userId }
  }

  fun getFriends(callback: ((Iterable<Friend>) -> Unit)? = null) {
    val collectionRef = getCollectionRef()
    if (collectionRef == null) {
      // Without a user id, the callback gets the current cache and no fetch runs.
      callback?.let { it(currentFriends) }
      return
    }
    collectionRef.get()
      .addOnCompleteListener {
        if (!it.isSuccessful) {
          // On failure the cache stays as it is, and neither the listeners nor the callback fire.
          return@addOnCompleteListener
        }
        cache = (it.result ?: listOf()).fold(HashMap<String, Friend>()) { result, document ->
          val friend = createFriendFromDocumentSnapshot(document)
          friend.userId?.let { userId -> result[userId] = friend }
          result
        }
        // Listeners run before the callback, and both see the rebuilt map.
        listeners.forEach { it() }
        callback?.let { it(currentFriends) }
      }
  }

  fun updateContacts(
    listOfContactsToAdding: List<FriendContact>,
    callback: (Boolean, Exception?) -> Unit
  ) {
    // The contact list is serialized to a JSON array with Gson and passed as the call payload.
    FirebaseFunctions.getInstance().getHttpsCallable("updateContacts")
      .call(JSONArray(Gson().toJson(listOfContactsToAdding)))
      .addOnFailureListener {
        callback(false, it)
      }
      .addOnSuccessListener {
        callback(true, null)
      }
  }

  private fun createFriendFromDocumentSnapshot(snapshot: DocumentSnapshot): Friend {
    return Friend(
      docId = snapshot.id,
      userId = snapshot["userId"] as? String,
      groupId = snapshot["groupId"] as? String
    )
  }
}
