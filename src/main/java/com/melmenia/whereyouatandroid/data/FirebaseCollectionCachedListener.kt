/*
 * Shares one Firestore snapshot listener on a collection among any number of callbacks. The first
 * callback added registers the Firestore listener, and removing the last one unregisters it. clear
 * drops all callbacks and the registration at once. On each snapshot, documents are turned into
 * objects by createDataObject, and any document it fails on is logged and skipped. Every
 * registered callback then receives the list, or null together with the exception on error.
 */
package com.melmenia.whereyouatandroid.data

import android.util.Log

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration

import java.util.ArrayList
import java.util.HashSet

class FirebaseCollectionCachedListener<T>(
    private val collectionRef: CollectionReference,
    private val createDataObject : (DocumentSnapshot) -> T
)
{
    private var firebaseListener: ListenerRegistration? = null
    private val collectionListeners = HashSet<(Iterable<T>?, Exception?) -> Unit>()
    fun getListenersCount() : Int = collectionListeners.size

    fun addListener(listener : (Iterable<T>?, Exception?) -> Unit)
    {
        // Adding the same callback twice returns here, so a duplicate never registers a second
        // Firestore listener.
        if (!collectionListeners.add(listener)) return
        if (collectionListeners.size == 1) {
            firebaseListener = collectionRef.addSnapshotListener { snapshot, exception ->
                var firebaseSnapshotObjects : ArrayList<T>? = if (exception==null) ArrayList() else null
                if(exception==null && snapshot!=null) {
                    snapshot.documents.forEach { dataSnapshot ->
                        if(firebaseSnapshotObjects!=null) {
                            try {
                                firebaseSnapshotObjects.add(createDataObject(dataSnapshot))
                            } catch (e: Exception) {
                                Log.v("FirebaseCollection", "Unable to create object from data: ${dataSnapshot.data}")
                            }
                        }
                    }
                }
                // A copy, so a callback may add or remove listeners while being notified.
                collectionListeners.toList().forEach {
                    it.invoke(firebaseSnapshotObjects,exception)
                }
            }
        }
    }

    fun removeListener(listener : (Iterable<T>?, Exception?) -> Unit)
    {
        collectionListeners.remove(listener)
        // The Firestore registration lives only while at least one callback remains.
        if(collectionListeners.size==0) {
            firebaseListener?.remove()
            firebaseListener = null
        }
    }

    fun clear() {
        collectionListeners.clear()
        firebaseListener?.remove()
        firebaseListener = null
    }
}
