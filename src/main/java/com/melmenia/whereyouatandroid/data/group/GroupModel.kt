package com.melmenia.whereyouatandroid.data.group

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageMetadata
import com.melmenia.whereyouat.data.data_objects.FirebaseDocCachedListener
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.FirebaseCollectionCachedListener
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.data.user.UserModel
import java.io.InvalidObjectException
import java.util.UUID

/**
 * This model is to manage groups in firebase, and also perform various actions.
 */
object GroupModel {

    // private vars
    private val groupListeners: HashMap<String, FirebaseDocCachedListener<Group>> = hashMapOf()
    private val groupsListeners: HashMap<String, FirebaseCollectionCachedListener<Group>> = hashMapOf()
    private val groupUsersListeners: HashMap<String, FirebaseCollectionCachedListener<String>> = hashMapOf()
    private var groupListenerCount = 0

    var groupUsersListenerCount = 0
    const val ALL_GROUPS_TAG = "allGroups"
    var groupsListenerCount = 0

    // This cache keeps the groups loaded by the groups listeners locally
    internal val groupsCache: HashMap<String, Group> = hashMapOf()

    //region Listeners Management

    /**
     * Called by any presenter/screen/fragment/class that needs to create listeners for a particular group via group id
     * It also allows you to listen to any group by its id, and it will get any new updates to its data via the callback
     * @param groupId: group id to listen for updates to its data
     * @param callback: will fire off whenever any new group updates come in
     */
    fun addGroupListener(groupId: String, callback: (Group?, Exception?) -> Unit) {
        getGroupListener(groupId).addListener(groupId, callback)
        // The count reflects only the listener for this group id, not a total across groups.
        groupListenerCount = getGroupListener(groupId).getListenersCount()
    }
    /**
     * Called by any presenter/screen/fragment/class that needs to remove listeners for a particular group via group id
     * It also allows you to remove any listener by its id
     * @param groupId: group id to remove listeners for
     * @param callback: the callback used by the attached user that is to be removed
     */
    fun removeGroupListener(groupId: String, callback: (Group?, Exception?) -> Unit) {
        getGroupListener(groupId).removeListener(groupId, callback)
        groupListenerCount = getGroupListener(groupId).getListenersCount()
    }
    /**
     * Called by any class that needs to listen for all groups layout changes (new groups, change in context to users, etc...)
     * @param userId: user id to get listeners for
     * @param callback: will fire off whenever any changes in group layout go off
     */
    fun addGroupsListener(userId: String, callback: (Iterable<Group>?, Exception?) -> Unit) {
        getGroupsListeners(userId).addListener(callback)
        // The count reflects only the listener for this user id, not a total across users.
        groupsListenerCount = getGroupsListeners(userId).getListenersCount()
    }
    /**
     * Remove a certain group layout listener via callback id
     * @param userId: userId to remove credentials for
     * @param callback: callback id to remove from listeners
     */
    fun removeGroupsListener(userId: String, callback: (Iterable<Group>?, Exception?) -> Unit) {
        getGroupsListeners(userId).removeListener(callback)
        groupsListenerCount = getGroupsListeners(userId).getListenersCount()
    }
    /**
     * Add any group users listeners for the user info inside the group
     * @param groupId: groupId to get user listeners for
     * @param callback: callback that if attached will be fired off with any user changes in the group
     */
    fun addGroupUsersListener(groupId: String, callback: (Iterable<String>?, Exception?) -> Unit) {
        getGroupUsersListeners(groupId).addListener(callback)
        // The count reflects only the listener for this group id, not a total across groups.
        groupUsersListenerCount = getGroupUsersListeners(groupId).getListenersCount()
    }
    /**
     * Remove any listeners via callback for group users related to the group
     * @param groupId: groupId to remove pre-existing listeners for
     * @param callback: targeted callback that is to be removed from the listeners
     */
    fun removeGroupUsersListener(groupId: String, callback: (Iterable<String>?, Exception?) -> Unit) {
        getGroupUsersListeners(groupId).removeListener(callback)
        groupUsersListenerCount = getGroupUsersListeners(groupId).getListenersCount()
    }

    //endregion

    //region User Group Manipulations/Actions
    /**
     * Gets all the user ids associated inside of the group via group id
     * @param groupId: groupId to get user ids for
     * @param callback: callback that when attached will return all the user ids with the corresponding group
     */
    fun getGroupUserIds(groupId: String, callback: (Iterable<String>?, Exception?) -> Unit) {
        var userIds = arrayListOf<String>()
        getGroupUsersRef(groupId).get().addOnCompleteListener {
            if (it.isSuccessful) {
                for (userId in it.result!!) {
                    // The contains check keeps each id only once in the returned list.
                    if (!userIds.contains(userId.id)) userIds.add(userId.id)
                }
                callback(userIds, null)
            } else {
                callback(null, it.exception)
            }
        }
    }

    /**
     * Gets all group users as a list of ids callback
     * @param groupId: used to get all user ids
     * @param callback: called when user ids are acquired for the group id
     */
    fun getAllGroupUsersIds(groupId: String, callback: (ArrayList<String>?, Exception?) -> Unit) {
        getGroupUsersRef(groupId).get().addOnCompleteListener {
            if (it.isSuccessful && it.result != null) {
                val ids = ArrayList<String>()
                it.result?.forEach { snapshot ->
                    if (!ids.contains(snapshot.id)) ids.add(snapshot.id)
                }
                callback(ids, null)
            } else if (it.exception != null) {
                callback(null, it.exception)
            } else {
                // A failed task with no exception still reaches the caller, as a generic error.
                callback(null, Exception("Internal error"))
            }
        }
    }

    /**
     * Gets the particular user under the group user collection for a certain group
     * @param groupId: groupId that the user belongs to
     * @param userId: id of user in question
     * @param callback: callback that if attached will fire off with group id and user id as long as the user for that
     * object exists
     */
    fun getGroupUser(groupId: String, userId: String, callback: (String?, Exception?) -> Unit) {
        getGroupUsersRef(groupId).document(userId).get().addOnCompleteListener {
            if (it.isSuccessful && it.result != null) callback(groupId, null)
            else if (it.exception != null) callback(null, it.exception)
            else callback(null, Exception("Internal error"))
        }
    }

    //endregion

    //region Group Manipulation Tools

    /**
     * Edits a particular group via a group id
     * @param groupId: the group id being edited
     * @param name: name that is attached to be edited and modified in the database
     * @param inviteUserIds: any new users invited to the group
     * @param pictureUri: any pictures that might be attached
     * @param callback: will fire off with the attached group id and success with inital user ids gotten from server response,
     * or will fire off with null and exception if needed. If successful then we proceed with other functions.
     */
    fun editGroup(groupId: String,
                  name: String,
                  inviteUserIds: ArrayList<String>,
                  pictureUri: Uri?,
                  callback: (String?, Exception?) -> Unit) {
        // Invitations and the optional picture are handled first. The name is updated only after
        // they succeed, so a failed invite leaves the old name in place.
        addFriendRequest(groupId, inviteUserIds, pictureUri) { newGroupId, ex ->
            if (newGroupId != null) {
                val task = getGroupsRef().document(groupId).update("name", name)
                task.addOnCompleteListener {
                    if (it.isSuccessful)
                        callback(newGroupId, null)
                    else callback(null, it.exception)
                }
            } else if (ex != null) {
                callback(null, ex)
            } else callback(null, Exception("Internal error"))
        }
    }

    /**
     * Create group with newly built data
     * @param name: name that is attached to be edited and modified in the database
     * @param inviteUserIds: any new users invited to the group
     * @param pictureUri: any pictures that might be attached
     * @param callback: will fire off with the attached group id and success with inital user ids gotten from server response,
     * or will fire off with null and exception if needed. If successful then we proceed with other functions.
     */
    fun createGroup(name: String,
                    inviteUserIds: ArrayList<String>,
                    pictureUri: Uri?,
                    callback: (String?, Exception?) -> Unit) {

        val data = hashMapOf("name" to name)
        // addOnFailureListener returns the same call task, so the success listener below is
        // attached to this call. Only one of the two fires for a given call.
        val task = FirebaseFunctions.getInstance().getHttpsCallable("createGroup").call(data)
            .addOnFailureListener {
                callback(null, it)
            }
        task.addOnSuccessListener {
            val map = it.data as HashMap<*, *>
            val newGroupId = map["groupId"] as? String
            // The new group id comes from the function's response map. Invitations and the
            // optional picture are then applied to it through addFriendRequest, which sends the
            // final callback.
            if (newGroupId != null) addFriendRequest(newGroupId, inviteUserIds, pictureUri, callback)
        }
    }

    /**
     * If for whatever reason a particular user wants to remove themselves from a group for any
     * particular reason: (maybe they want to just no longer see it) then it can allow them to do this
     * @param groupId: groupId to remove the user from
     * @param callback: will fire off with boolean if removal was successful (true), otherwise false,
     * along with exception if needed
     */
    fun removeMeFromGroup(groupId: String, callback: (Boolean, Exception?) -> Unit) {
        val data = hashMapOf("groupId" to groupId)
        val task = FirebaseFunctions.getInstance().getHttpsCallable("removeMeFromGroup").call(data)
            .addOnFailureListener {
                callback(false, it)
            }
        task.addOnSuccessListener {
            callback(true, null)
        }
    }

    /**
     * If a user wants to delete a particular group they can. They must be the owner first.
     * @param groupId: groupId to delete
     * @param callback: callback that will return either true or false if setting chat room was successful
     */
    fun deleteGroup(groupId: String, callback: (Boolean, Exception?) -> Unit) {
        val data = hashMapOf("groupId" to groupId)
        val task = FirebaseFunctions.getInstance().getHttpsCallable("deleteGroup").call(data)
            .addOnFailureListener {
                callback(false, it)
            }
        task.addOnSuccessListener {
            callback(true, null)
        }
    }

    /**
     * If a user removes a friend completely from their account
     * @param profile: profile to add as request for removal
     * @param callback: will fire off with true portraying it was a success
     */
    fun removeFriend(profile: FriendRequestPublicProfile, callback: (Boolean) -> Unit) {
        val userId = UserModel.retrieveUserId()
        if (userId != null) {
            // The first friend entry of this profile's user has its group deleted, and the
            // callback receives the result of that deletion, or false when there is none.
            FriendModel.getFriends { friendRequests ->
                for (friendRequest in friendRequests) {
                    // when you get your friend request, you cross check if that friend is your friend
                    // delete the group completely after if found : this will delete any group as well as the
                    // group chat room
                    if (friendRequest.userId != null && friendRequest.userId == profile.userId) {
                        val groupId = friendRequest.groupId
                        if (groupId != null) {
                            deleteGroup(groupId) { result, _ ->
                                if (result)  AnalyticsManager.trackEvent(AnalyticsManager.Event.REMOVE_FRIEND)
                                callback(result)
                            }
                            return@getFriends
                        }
                    }
                }
                callback(false)
            }
        } else callback(false)
    }

    /**
     * Add friend request and automatically creates group associated with the friend request while this process
     * goes on
     * @param username: username of person intended to add as a friend
     * @param callback: will fire off with null if the request succeeded, otherwise with the exception
     */
    fun addFriendRequestAndCreateGroup(username: String, callback: (Exception?) -> Unit) {
        val data = hashMapOf("username" to username)
        val task = FirebaseFunctions.getInstance().getHttpsCallable("addFriendRequestAndCreateGroup2").call(data)
            .addOnFailureListener {
                callback(it)
            }
        task.addOnSuccessListener {
            // The response is only logged. Callers get null on success and never receive the group
            // id.
            Log.v("NEW_GROUP_ID", it.data.toString())
            callback(null)
        }
    }

    /**
     * Add request that is going to turn into a group chat down the line by adding users to a group with a groupId. (invited
     * users) This request will generate an accompanied group chat.
     * @param groupId: groupId to add users to while generating chat room
     * @param inviteUserIds: users to get their ids that you want to invite to your friend group
     * @param pictureUri: any group picture assigned
     * @param callback: will return with either a string,(groupId) or an exception
     */
    internal fun addFriendRequest(groupId: String,
                                  inviteUserIds: ArrayList<String>,
                                  pictureUri: Uri?,
                                  callback: (String?, Exception?) -> Unit)
    {
        val data = hashMapOf("groupId" to groupId, "inviteUserIds" to inviteUserIds)
        val task = FirebaseFunctions.getInstance().getHttpsCallable("addFriendRequest").call(data)
            .addOnFailureListener {
                callback(null, it)
            }
        task.addOnSuccessListener {
            // With a picture, success is reported only after the upload and after the url is saved
            // on the group. Without a picture, success is reported as soon as the function
            // returns.
            if (pictureUri != null) {
                UserModel.retrieveUserId()?.let { userId ->
                    setGroupImage(userId, groupId,  pictureUri){ success, ex ->
                        if (success)
                            callback(groupId, null)
                        else if (ex != null) {
                            callback(null, ex)
                        } else {
                            callback(null, Exception("Internal error"))
                        }
                    }
                }
            } else callback(groupId, null)
        }
    }

    /**
     * Accept or reject based on a friend request. Will pass a true value or false value based on the fact that one
     * has gone through the request already.
     * @param groupId: take the friend request via group id
     * @param hasAccepted: if the user has accepted then this will be true, else false
     * @param callback: after completion of the request this will fire off with either true value or false value
     * with respect to a success either way and go through callback variable. will fire off with exception if needed
     */
    fun acceptOrRejectFriendRequest(groupId: String, hasAccepted: Boolean, callback: (Boolean, Exception?) -> Unit) {
        // hasAccepted is sent as given. A true callback means the request went through, not that
        // it was accepted.
        val data = hashMapOf("groupId" to groupId, "hasAccepted" to hasAccepted)
        val task = FirebaseFunctions.getInstance().getHttpsCallable("acceptOrRejectFriendRequest").call(data)
            .addOnFailureListener {
                callback(false, it)
            }
        task.addOnSuccessListener {
            callback(true, null)
        }
    }

    //endregion

    //region Group Data Creation Tools

    /**
     * Update group picture uri reference and store it on the group that has been tied to it
     * @param groupId: used to get group ref
     * @param downloadUrl: the uri that points to the image
     * @param callback: will determine if the group is successful by doing a callback remote event
     * will fire off with null and exception if needed
     */
    internal fun updateGroupDownloadUrl(groupId: String, downloadUrl: String, callback: (Boolean, Exception?) -> Unit) {
        // The url is stored under "picture", the field that createGroupFromDocumentSnapshot reads
        // back.
        getGroupsRef().document(groupId).update("picture", downloadUrl).addOnCompleteListener {
            if (it.isSuccessful) callback(true, null)
            else if (it.exception != null) callback(false, it.exception)
            else callback(false, Exception("Internal error - unable to save image url"))
        }
    }

    /**
     * Upload a group picture to storage and save its download url on the group.
     * @param groupId: groupId to mark the current picture by goups
     * @param imageURI: the Uri used to get the image file: (if any)
     * @param callback: will fire off with true if the picture url was saved, will fire off with exception and false
     * if something failed.
     */
    internal fun setGroupImage(userId: String, groupId: String, imageURI: Uri, callback: (Boolean, Exception?) -> Unit) {
        // generate a random identifier for a new group picture: this is so each file has a unique name
        val storageRef = FirebaseStorage.getInstance().reference.child("Group").child(userId)
        // Each upload gets a random name under Group/<userId>/, so a new picture never overwrites
        // an earlier file.
        val path = storageRef.child("groupImage-" + UUID.randomUUID())
        var metaData: StorageMetadata? = null
        var failureReported = false

        // begin upload
        val task = path.putFile(imageURI).addOnCompleteListener { imageUploadTask ->
            // uploaded image successfully!
            if (imageUploadTask.isSuccessful) {
                // now after the file has successfully uploaded, we take the path and just store the
                // ability to download it for later retrieval
                metaData = imageUploadTask.result?.metadata
                // The timeout checks metaData. Once it is set, a later timeout sends no error, and
                // the download url step delivers the result.
                if (metaData != null) {
                    val downloadUrlTask = imageUploadTask.result?.storage?.downloadUrl

                    // when you can add this as a success listener, proceed to setting the download url for the image
                    downloadUrlTask?.addOnSuccessListener { uri ->
                        updateGroupDownloadUrl(groupId, uri.toString(), callback)
                    }?.addOnFailureListener{
                        callback(false, it)
                    }
                }
            } else {
                // Set by whichever failure is reported first: the timeout sets it before the
                // cancelled upload completes, so no failure is reported twice.
                if (!failureReported) {
                    callback(false, imageUploadTask.exception)
                    failureReported = true
                }
            }
        }
        // cancel the upload if it has taken too long
        Handler(Looper.getMainLooper()).postDelayed({
            task.cancel()
            // if no upload metadata arrived in time then send error
            if (metaData == null && !failureReported) {
                callback(false, task.exception)
                failureReported = true
            }
        }, 30000)
    }

    //endregion

    //region Group Data Retrieval Tools
    /**
     * Get the group for a certain group id, may not be real-time
     * @param groupId: id used to get snapshot
     * @param callback: will fire off with document snapshot for that certain group
     */
    fun getGroup(groupId: String, callback: (Group?, Exception?) -> Unit) {
        getGroupsRef().document(groupId).get().addOnCompleteListener {
            if (it.isSuccessful)
                // A missing document still completes successfully. It yields a Group with the id,
                // empty name and ownerId, and null picture and conversationId.
                callback(createGroupFromDocumentSnapshot(it.result), null)
            else if (it.exception != null) {
                callback(null, it.exception)
            }
            else callback(null, Exception("Internal error - unable to save image url"))
        }
    }

    /**
     * Get a group listener for each group id: allows us to get real-time updates while inside a united group context
     * @param groupId: group id used to get update context
     * @return: will fire off with group level data
     */
    private fun getGroupListener(groupId: String): FirebaseDocCachedListener<Group> {
        var listener = groupListeners[groupId]
        if (listener == null) {
            // There is one cached doc listener per group id. It is created on first use and stays
            // in the map after its callbacks are removed.
            listener = FirebaseDocCachedListener(getGroupsRef(), ::createGroupFromDocumentSnapshot)
            groupListeners[groupId] = listener
        }
        return listener
    }

    /**
     * Get a certain group layout as a collection depending on the user listeners
     */
    private fun getGroupsListeners(userId: String): FirebaseCollectionCachedListener<Group> {
        var listener = groupsListeners[userId]
        if (listener == null) {
            // This is keyed by user id but built on the whole groups collection ref. Every group
            // mapped here is also stored in groupsCache under its id. A group without an id is
            // still delivered but is not cached.
            listener = FirebaseCollectionCachedListener(getGroupsRef(), {
                val group = createGroupFromDocumentSnapshot(it)
                val groupId = group.groupId
                if (groupId != null)
                    groupsCache[groupId] = group
                group
            })
            groupsListeners[userId] = listener
        }
        return listener
    }
    /**
     * Get group collection users, one by one and fire off their user ids: this can be used for ultimate processing: (like user
     * states and such)
     * @param groupId: groupId to use for updates from the collection
     */
    private fun getGroupUsersListeners(groupId: String): FirebaseCollectionCachedListener<String> {
        var listener = groupUsersListeners[groupId]
        if (listener == null) {
            listener = FirebaseCollectionCachedListener(getGroupUsersRef(groupId), {
                // Each member is delivered as its document id only.
                it.id
            })
            groupUsersListeners[groupId] = listener
        }
        return listener
    }

    //endregion

    //region Firestore References To Groups

    /**
     * Returns a collection ref with respect to root of groups of the app
     * @returns CollectionReference
     */
    internal fun getGroupsRef(): CollectionReference {
        return FirebaseFirestore.getInstance().collection("groups")
    }

    /**
     * Gets the group users ref: these are the users associated with a certain group under a field
     * called users
     * @param groupId: group id to identify that certain group
     * @return: will fire off with a collection ref for that certain group id
     */
    private fun getGroupUsersRef(groupId: String): CollectionReference {
        // Each member is a document under groups/<groupId>/users whose id is the user id. Its
        // fields are not read here.
        return FirebaseFirestore.getInstance().collection("groups").document(groupId).collection("users")
    }

    //endregion

    //region Group Object Manipulations

    /**
     * If profile data is changed, then this might affect the intended map and therefore group profile
     * kotlin doesn't have a way to generate a map from an object
     * @param group: group object to create map for
     * @return HashMap
     */
    private fun groupProfileToMap(group: Group): HashMap<String, Any?> {
        // These keys match the fields createGroupFromDocumentSnapshot reads back. conversationId
        // is not included.
        val groupMap = hashMapOf<String, Any?>()
        groupMap["name"] = group.name
        groupMap["ownerId"] = group.ownerId
        groupMap["picture"] = group.picture
        return groupMap
    }

    /**
     * This creates an instance of a group from a document snapshot and essentially any other object that uses a
     * document snapshot must already have a hard-coded data model somewhere and update every constructor param
     * each data model aspect is important
     */
    @Throws(InvalidObjectException::class)
    internal fun createGroupFromDocumentSnapshot(snapshot: DocumentSnapshot) =
        Group(
            snapshot.id,
            snapshot["name"] as? String ?: "",
            snapshot["ownerId"] as? String ?: "",
            snapshot["picture"] as? String,
            snapshot["conversationId"] as? String
        )
    //endregion
}
