/*
 * Keeps sets of callbacks per document ID in a Firestore collection and attaches one snapshot
 * listener per document while that document has callbacks. Each snapshot is turned into a data
 * object by createDataObject and passed, with any error, to every callback currently registered
 * for that document. callListeners pushes a value to those callbacks without Firestore, and clear
 * detaches everything.
 */
package com.melmenia.whereyouat.data.data_objects

import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.ListenerRegistration

/**
 * a class that keeps listeners per document ID, and given a data object creation function,
 * will listen on document changes, and will pass the created data objects to the listeners in real time
 */
class FirebaseDocCachedListener<T>(
    private val collectionRef: CollectionReference,
    private val createDataObject: (doc: DocumentSnapshot) -> T,
) {

    /**
     * Keyed by document ID; an entry exists only while it holds at least one callback.
     */
    private val docListeners = HashMap<String, HashSet<(T, Exception?) -> Unit>>()
    private val firebaseListeners = HashMap<String, ListenerRegistration>()

    fun addListener(docId: String, listener: (T, Exception?) -> Unit) {

        val listeners = docListeners.getOrElse(docId) { hashSetOf() }
        listeners.add(listener)

        // A set of size one after the add is taken as the first subscriber, so the set is stored
        // and the snapshot listener is attached.
        if (listeners.size == 1) {
            //first listener for this document, the firebase listener is not added yet
            docListeners[docId] = listeners
            val theRef = collectionRef.document(docId)
            val theFirebaseListener = theRef.addSnapshotListener { value, error ->
                var errorResult: Exception? = error
                var dataObject: T? = null

                // If the snapshot fails or the document does not exist, dataObject stays null, so
                // callbacks get null with the error (or null error).
                if (errorResult == null && value != null && value.exists()) {
                    try {
                        dataObject = this.createDataObject(value)
                    } catch (e: Exception) {
                        errorResult = e
                    }
                }

                // The set is read when each snapshot arrives, so callbacks added later also
                // receive it.
                docListeners[docId]?.forEach {
                    @Suppress("UNCHECKED_CAST")
                    it(dataObject as T, errorResult)
                }
            }
            firebaseListeners[docId] = theFirebaseListener
        }
    }

    fun removeListener(docId: String, listener: (T, Exception?) -> Unit) {
        docListeners[docId]?.let {
            it.remove(listener)
            // Removing the last callback drops the document's entry and its Firestore registration
            // together.
            if (it.size == 0) {
                docListeners.remove(docId)
                firebaseListeners[docId]?.let { firebaseListener ->
                    firebaseListener.remove()
                    firebaseListeners.remove(docId)
                }
            }
        }
    }

    fun callListeners(docId: String, dataObject: T) {
        docListeners[docId]?.forEach {
            it(dataObject, null)
        }
    }

    fun clear() {
        firebaseListeners.forEach {
            it.value.remove()
        }
        firebaseListeners.clear()
        docListeners.clear()
    }

    /**
     * Counts documents with callbacks, not individual callbacks.
     */
    fun getListenersCount() = docListeners.count()
}
