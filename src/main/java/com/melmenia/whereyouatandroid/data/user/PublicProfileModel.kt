/*
 * Reads and writes public user profiles in the Firestore "publicProfiles" collection and stores
 * profile images in Firebase Storage. Every document becomes a PublicProfile through
 * createPublicProfileFromDocumentSnapshot. The listener paths and the by-id read also write the
 * result into the shared cache, keyed by user id. Listener holders are built lazily per user id
 * and reused, so add and remove calls for the same id reach the same holder. One-shot reads and
 * writes report through callbacks that carry either a value or an exception.
 */
package com.melmenia.whereyouatandroid.data.user

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.melmenia.whereyouat.data.data_objects.FirebaseDocCachedListener
import com.melmenia.whereyouatandroid.data.FirebaseCollectionCachedListener
import java.io.InvalidObjectException
import java.util.UUID

object PublicProfileModel {
    /**
     * Keyed by user id and filled by both listener mapping lambdas and getPublicProfileUser;
     * nothing here clears it, and a "Not found" read leaves an older entry in place.
     */
    internal val cache = hashMapOf<String, PublicProfile>()
    private val userListeners = hashMapOf<String, FirebaseDocCachedListener<PublicProfile>>()
    /**
     * Keyed by the caller's user id, but every holder watches the whole collection, so the key
     * only separates sets of callbacks.
     */
    private val publicProfilesListeners = hashMapOf<String, FirebaseCollectionCachedListener<PublicProfile>>()

    /**
     * Holds the count of whichever holder was touched last, not a total across user ids;
     * publicProfilesListenerCount below works the same way.
     */
    private var userListenerCount = 0
    var publicProfilesListenerCount = 0

    private fun getUserListeners(userId: String): FirebaseDocCachedListener<PublicProfile> {
        return userListeners.getOrPut(userId) {
            // The mapping lambda writes into the cache before returning, so each snapshot the
            // holder maps refreshes the entry that getCachedProfile and addPublicProfileListener
            // read.
            FirebaseDocCachedListener(getPublicUsersDatabaseRef()) { doc ->
                val profile = createPublicProfileFromDocumentSnapshot(doc)
                cache[userId] = profile
                profile
            }
        }
    }

    fun addPublicProfileListener(userId: String, callback: (profile: PublicProfile?, error: Exception?) -> Unit) {
        getUserListeners(userId).addListener(userId, callback)
        // getOrPut returns the same holder as the line above, so this count already includes the
        // callback just added.
        userListenerCount = getUserListeners(userId).getListenersCount()

        // If the profile is cached, return it immediately
        cache[userId]?.let {
            // Replays a cached profile to the new callback right away; with no cache entry, the
            // callback waits for the holder to report.
            callback.invoke(it, null)
        }
    }

    fun removePublicProfileListener(userId: String, callback:(profile: PublicProfile?, error: Exception?) -> Unit) {
        // For an id never seen before, getOrPut first creates an empty holder and then removes
        // from it.
        getUserListeners(userId).removeListener(userId, callback)
        userListenerCount = getUserListeners(userId).getListenersCount()
    }

    private fun getPublicProfilesListeners(userId: String): FirebaseCollectionCachedListener<PublicProfile> {
        return publicProfilesListeners.getOrPut(userId) {
            FirebaseCollectionCachedListener(getPublicUsersDatabaseRef()) { doc ->
                val profile = createPublicProfileFromDocumentSnapshot(doc)
                // The key is the document id carried in the profile rather than the map key, since
                // one collection snapshot yields many profiles.
                cache[profile.userId] = profile
                profile
            }
        }
    }

    /**
     * Returns null until a listener or getPublicProfileUser has loaded this id.
     */
    fun getCachedProfile(userId: String): PublicProfile? {
        return cache[userId]
    }

    fun addPublicProfilesListener(userId: String, callback: (profiles: Iterable<PublicProfile>?, error: Exception?) -> Unit) {
        getPublicProfilesListeners(userId).addListener(callback)
        publicProfilesListenerCount = getPublicProfilesListeners(userId).getListenersCount()
    }

    fun removePublicProfilesListener(userId: String, callback: (profiles: Iterable<PublicProfile>?, error: Exception?) -> Unit) {
        getPublicProfilesListeners(userId).removeListener(callback)
        publicProfilesListenerCount = getPublicProfilesListeners(userId).getListenersCount()
    }

    // Function gets a user's public profile from firebase
    fun getPublicProfileUser(userId: String, callback: ((user: PublicProfile?, error: Exception?) -> Unit)? = null) {
        // Four outcomes: the document exists, the read succeeded but the document is missing ("Not
        // found"), the read failed with an exception, or it failed without one ("Internal error").
        getPublicUsersDatabaseRef().document(userId).get().addOnCompleteListener {
            if(it.isSuccessful && it.result?.exists() == true) {
                // The !! cannot fail here because exists() returned true on the same result.
                val user = createPublicProfileFromDocumentSnapshot(it.result!!)
                cache[userId] = user
                callback?.invoke(user, null)
            } else if(it.isSuccessful) {
                // A missing document is reported, not cached.
                callback?.invoke(null, Exception("Not found"))
            } else if(it.exception != null) {
                callback?.invoke(null, it.exception)
            } else {
                callback?.invoke(null, Exception("Internal error"))
            }
        }
    }

    fun getPublicProfileByUsername(userName: String, callback: (user: PublicProfile?, error: Exception?) -> Unit) {
        // Fetches the entire collection and compares usernames on the client. The first match
        // wins, later duplicates are ignored, and nothing is cached.
        getPublicUsersDatabaseRef().get().addOnCompleteListener {
            if(it.isSuccessful && it.result != null) {
                for(doc in it.result!!){
                    val user = createPublicProfileFromDocumentSnapshot(doc)
                    if(user.username == userName){
                        callback.invoke(user, null)
                        // Leaving the listener ends the loop so the callback runs once; without it
                        // "Not found" would follow a match.
                        return@addOnCompleteListener
                    }
                }
                callback.invoke(null, Exception("Not found"))
            } else if(it.exception != null) {
                callback.invoke(null, it.exception)
            } else {
                callback.invoke(null, Exception("Internal error"))
            }
        }
    }

    // Return a list of all public profiles
    fun getAllPublicProfileUsers(callback: (users: ArrayList<PublicProfile>?, error: Exception?) -> Unit) {
        getPublicUsersDatabaseRef().get().addOnCompleteListener {
            if(it.isSuccessful && it.result != null) {
                val users = arrayListOf<PublicProfile>()
                // An empty collection gives an empty list with a null error, not "Not found".
                it.result!!.forEach { doc ->
                    val user = createPublicProfileFromDocumentSnapshot(doc)
                    users.add(user)
                }
                callback.invoke(users, null)
            } else if(it.exception != null) {
                callback.invoke(null, it.exception)
            } else {
                callback.invoke(null, Exception("Internal error"))
            }
        }
    }

    // write public profile data to firebase
    fun setPublicUserData(publicProfile: PublicProfile, callback: (userID: String?, exception: Exception?) -> Unit) {
        // set replaces the whole document with the three mapped fields; the user id is the
        // document id, not a stored field.
        getPublicUsersDatabaseRef().document(publicProfile.userId)
            .set(publicProfileToMap(publicProfile))
            .addOnCompleteListener { userInsertIt ->
                if (userInsertIt.isSuccessful) {
                    // On success the exception is normally null, so the callback gets the id
                    // alone.
                    callback.invoke(publicProfile.userId, userInsertIt.exception)
                } else {
                    callback.invoke(null, userInsertIt.exception)
                }
            }
    }

    // delete a file from firebase storage
    fun deleteUsersPhoto(path: String, callback: (userID: String?, exception: Exception?) -> Unit) {
        // getReferenceFromUrl expects a Storage URL and throws synchronously, before any callback,
        // if given another string.
        val photoRef = FirebaseStorage.getInstance().getReferenceFromUrl(path)
        val task = photoRef.delete()
        task.addOnSuccessListener {
            // The literal "success" fills the userID slot; callers cannot recover the deleted path
            // from it.
            callback.invoke("success", null)
        }
            .addOnFailureListener {
                callback.invoke(null, it)
            }
    }

    // upload a profile image to firebase storage and return its download url
    fun setUserProfileImage(
        userId: String,
        imageURI: Uri,
        callback: (String?, Exception?) -> Unit
    ) {
        var metaData: StorageMetadata? = null
        var failureReported = false
        // A random UUID makes each upload a new object, so earlier images stay stored until
        // deleteUsersPhoto removes them.
        val storageRef: StorageReference = FirebaseStorage.getInstance().reference.child("publicProfile").child(userId)
            .child("profileImage-" + UUID.randomUUID())
        val task = storageRef.putFile(imageURI)
            .addOnCompleteListener { uploadImageIt ->
                if (uploadImageIt.isSuccessful) {
                    // Setting metaData tells the timeout below that the upload finished, so it
                    // stays silent.
                    metaData = uploadImageIt.result?.metadata
                    // handle failure
                    if (metaData == null || uploadImageIt.result?.storage == null) return@addOnCompleteListener
                    // take the url of the photo data
                    val downloadUrlTask = uploadImageIt.result?.storage?.downloadUrl
                    // The download URL reaches the caller as a string; the other upload outcomes
                    // are the upload error or the timeout.
                    downloadUrlTask?.addOnSuccessListener {
                        callback.invoke("$it", null)
                    }
                        ?.addOnFailureListener { errorResponse ->
                            callback.invoke(null, errorResponse)
                        }
                } else {
                    // failureReported keeps the failure path and the timeout from both calling
                    // back. Both run on the main thread, so the flag needs no locking.
                    if (failureReported) return@addOnCompleteListener
                    callback.invoke(null, uploadImageIt.exception)
                    failureReported = true
                }
            }
        // Cancel the upload if it has not finished after 30 seconds
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            // Example: if the upload completes at 10 s, metaData is set and only the cancel runs.
            // If it stalls, at 30000 ms the task is cancelled and the caller gets task.exception.
            // The flag then stops the failure branch from calling back a second time when the
            // cancel completes the task.
            task.cancel()
            if (metaData == null && !failureReported) {
                callback.invoke(null, task.exception)
                failureReported = true
            }
        }, 30000)
    }

    // convert a document snapshot to public profile object
    @Throws(InvalidObjectException::class)
    private fun createPublicProfileFromDocumentSnapshot(docSnapshot: DocumentSnapshot): PublicProfile {
        // A missing or non-string username becomes an empty string, fullName and profilePicture
        // become null, and the last constructor argument is always null.
        return PublicProfile(
            userId = docSnapshot.id,
            username = docSnapshot.get("username") as? String ?: "",
            fullName = docSnapshot.get("fullName") as? String,
            profilePicture = docSnapshot.get("profilePicture") as? String,
            null
        )
    }

    // convert a public profile object to a HashMap (required by firebase)
    private fun publicProfileToMap(publicProfile: PublicProfile): HashMap<String, Any?> {
        // The user id is left out because it is the document key.
        return hashMapOf<String, Any?>(
            "username" to publicProfile.username,
            "fullName" to publicProfile.fullName,
            "profilePicture" to publicProfile.profilePicture
        )
    }

    // Get the public profile database ref
    private fun getPublicUsersDatabaseRef(): CollectionReference {
        // Every call asks the default Firestore instance for the collection reference again.
        return FirebaseFirestore.getInstance().collection("publicProfiles")
    }
}
