/*
 * Shares one Firestore listener among many callbacks, on a query that orders the collection by
 * field, highest first, and cuts it to limit documents. The first callback added starts the query
 * listener, removing the last stops it, and clear drops everything. Each snapshot is mapped
 * through createDataObject, and documents that fail are logged and skipped. The resulting list, or
 * null with the exception, goes to every callback.
 */
package com.melmenia.whereyouatandroid.data

import android.util.Log

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

import java.util.ArrayList
import java.util.HashSet

class FirebaseCollectionLimitCachedListener<T>(
    private val collectionRef: CollectionReference,
    private val field : String,
    private val limit : Long,
    private val createDataObject : (DocumentSnapshot) -> T
)
{
    private var firebaseListener: ListenerRegistration? = null
    private val collectionListeners = HashSet<(Iterable<T>?, Exception?) -> Unit>()

    fun addListener(listener : (Iterable<T>?, Exception?) -> Unit)
    {
        collectionListeners.add(listener)
        // Only the step to one callback starts the query; callbacks added later wait for the next
        // snapshot from the existing listener.
        if (collectionListeners.size == 1) {
            firebaseListener =
                collectionRef
                    .orderBy(field, Query.Direction.DESCENDING)
                    .limit(limit).addSnapshotListener { snapshot, exception ->

                var firebaseSnapshotObjects : ArrayList<T>? = if (exception==null) ArrayList() else null
                // With a limit of 3 and five documents, the list holds at most the three with the
                // largest field values.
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
                // Callbacks run straight off the set, in HashSet order, which is unspecified.
                collectionListeners.forEach {
                    it.invoke(firebaseSnapshotObjects,exception)
                }
            }
        }
    }

    fun removeListener(listener : (Iterable<T>?, Exception?) -> Unit)
    {
        collectionListeners.remove(listener)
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
