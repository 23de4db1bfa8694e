// Stand-in for the app's Cloud Functions (the server side): each callable, and the trigger that shares a user's location with their groups, working on the Firestore stand-in.
package com.google.firebase.functions

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Store
import com.google.firebase.firestore.autoId

/**
 * Data kept by these functions:
 * groups/{gid} {name, ownerId}; groups/{gid}/users/{uid} {userId}; groups/{gid}/groupProfiles/{uid} (copy of groupProfiles/{uid});
 * users/{uid}/friendRequests/{gid} {invitedByUserId}; users/{uid}/friends/{friendUid} {userId, groupId};
 * users/{uid}/contacts/{contactUid} {contactId}; publicProfiles/{uid} {username, fullName}.
 */
internal object Callables {
    private const val INVALID_USERNAME = "A username has 3 to 30 characters: lower-case letters, digits, dots and underscores"
    private const val TAKEN_USERNAME = "This username is already taken"
    private val usernamePattern = Regex("[a-z0-9._]{3,30}")

    fun call(name: String, data: Any?, callerId: String?): Any? {
        val me = callerId ?: throw fail("The function must be called while authenticated.")
        val args = data as? Map<*, *> ?: emptyMap<String, Any?>()
        val groupId by lazy { args["groupId"] as? String ?: throw fail("groupId is missing") }
        return when (name) {
            "deleteUser" -> deleteUser(me)
            "suggestUsername" -> suggestUsername(me, args["name"] as? String ?: "")
            "checkUsername" -> checkUsername(me, args["predicate"] as? String ?: "")
            "submitUsername" -> submitUsername(me, args["predicate"] as? String ?: "", args["userId"] as? String, args["name"] as? String ?: "")
            "createGroup" -> hashMapOf("groupId" to createGroup(me, args["name"] as? String ?: ""))
            "addFriendRequest" -> addFriendRequest(me, groupId, (args["inviteUserIds"] as? List<*>).orEmpty().filterIsInstance<String>())
            "addFriendRequestAndCreateGroup2" -> addFriendRequestAndCreateGroup(me, args["username"] as? String ?: "")
            "acceptOrRejectFriendRequest" -> acceptOrRejectFriendRequest(me, groupId, args["hasAccepted"] == true)
            "removeMeFromGroup" -> requireMember(me, groupId).let { leave(me, groupId); success() }
            "deleteGroup" -> requireMember(me, groupId).let { deleteGroup(groupId); success() }
            "updateContacts" -> updateContacts(me, (data as? List<*>).orEmpty())
            else -> throw fail("No function named $name")
        }
    }

    /** Trigger: a user's location profile is copied into every group they belong to. */
    fun onDocumentWritten(path: String) {
        val (collection, userId) = path.split('/').takeIf { it.size == 2 } ?: return
        if (collection != "groupProfiles") return
        val profile = doc(path).snapshot().data
        groupsOf(userId).forEach { gid ->
            val copy = doc("groups/$gid/groupProfiles/$userId")
            if (profile == null) copy.delete() else copy.set(profile)
        }
    }

    private fun deleteUser(me: String): Any {
        groupsOf(me).forEach { deleteGroup(it) }
        val own = listOf("users/$me", "publicProfiles/$me", "groupProfiles/$me", "personalInformation/$me")
        synchronized(Store) { Store.docs.keys.filter { it in own || it.startsWith("users/$me/") } }.forEach { doc(it).delete() }
        FirebaseAuth.getInstance().deleteAccount(me)
        return success()
    }

    private fun suggestUsername(me: String, name: String): Any {
        val base = name.lowercase().filter { it in 'a'..'z' || it in '0'..'9' || it == '.' || it == '_' }.take(26)
        if (base.isEmpty()) {
            return hashMapOf("success" to false, "error_title" to "INVALID_ARGUMENT", "error_message" to "The name has no letters or digits to make a username of")
        }
        val suggestion = generateSequence(0) { it + 1 }.map { if (it == 0) base else "$base$it" }
            .first { usernamePattern.matches(it) && ownerOf(it).let { owner -> owner == null || owner == me } }
        return hashMapOf("success" to true, "suggested_username" to suggestion)
    }

    private fun checkUsername(me: String, username: String): Any {
        val valid = usernamePattern.matches(username)
        val unique = ownerOf(username).let { it == null || it == me }
        val message = if (!valid) INVALID_USERNAME else if (!unique) TAKEN_USERNAME else ""
        return hashMapOf("valid" to valid, "unique" to unique, "success" to true, "message" to message)
    }

    /** Gives the user the username (unless someone else has it) and the name on their public profile. */
    private fun submitUsername(me: String, username: String, userId: String?, fullName: String): Any {
        if (userId != me) throw fail("Only the signed-in user's username can be set")
        val problem = if (!usernamePattern.matches(username)) INVALID_USERNAME else if (ownerOf(username).let { it != null && it != me }) TAKEN_USERNAME else null
        if (problem != null) return hashMapOf("success" to false, "error_title" to "INVALID_ARGUMENT", "error_message" to problem)
        doc("publicProfiles/$me").set(mapOf("username" to username, "fullName" to fullName), SetOptions.merge())
        doc("users/$me").update("username", username)
        return success()
    }

    private fun createGroup(me: String, name: String): String {
        val gid = autoId()
        doc("groups/$gid").set(mapOf("name" to name, "ownerId" to me))
        doc("groups/$gid/users/$me").set(mapOf("userId" to me))
        return gid
    }

    private fun addFriendRequest(me: String, groupId: String, userIds: List<String>): Any {
        requireMember(me, groupId)
        userIds.filter { !isMember(it, groupId) }.forEach { doc("users/$it/friendRequests/$groupId").set(mapOf("invitedByUserId" to me)) }
        return success()
    }

    private fun addFriendRequestAndCreateGroup(me: String, username: String): Any {
        val friendId = ownerOf(username) ?: throw fail("No user has the username $username")
        if (friendId == me) throw fail("You cannot send a friend request to yourself")
        if (doc("users/$me/friends/$friendId").snapshot().exists()) throw fail("You are already friends with $username")
        if (FirebaseFirestore.getInstance().collection("users/$friendId/friendRequests").whereEqualTo("invitedByUserId", me).results().documents.isNotEmpty()) {
            throw fail("A friend request to $username is already waiting")
        }
        val gid = createGroup(me, "")
        addFriendRequest(me, gid, listOf(friendId))
        return hashMapOf("groupId" to gid)
    }

    /** Accepting joins the group and makes the user and every member friends; either way the request is gone. */
    private fun acceptOrRejectFriendRequest(me: String, groupId: String, hasAccepted: Boolean): Any {
        val request = doc("users/$me/friendRequests/$groupId")
        if (!request.snapshot().exists()) throw fail("There is no friend request for this group")
        request.delete()
        if (hasAccepted && doc("groups/$groupId").snapshot().exists()) {
            val members = membersOf(groupId)
            doc("groups/$groupId/users/$me").set(mapOf("userId" to me))
            members.forEach {
                doc("users/$me/friends/$it").set(mapOf("userId" to it, "groupId" to groupId))
                doc("users/$it/friends/$me").set(mapOf("userId" to me, "groupId" to groupId))
            }
            (members + me).forEach { onDocumentWritten("groupProfiles/$it") }
        }
        return success()
    }

    /** The user leaves the group: no longer a member, no longer friends through it. */
    private fun leave(userId: String, groupId: String) {
        doc("groups/$groupId/users/$userId").delete()
        doc("groups/$groupId/groupProfiles/$userId").delete()
        membersOf(groupId).forEach {
            listOf("users/$it/friends/$userId", "users/$userId/friends/$it").map(::doc)
                .filter { friend -> friend.snapshot()["groupId"] == groupId }.forEach { friend -> friend.delete() }
        }
    }

    private fun deleteGroup(groupId: String) {
        membersOf(groupId).forEach { leave(it, groupId) }
        synchronized(Store) { Store.docs.keys.filter { it.startsWith("groups/$groupId/") || it.matches(Regex("users/[^/]+/friendRequests/" + Regex.escape(groupId))) } }
            .forEach { doc(it).delete() }
        doc("groups/$groupId").delete()
    }

    /** Adds, for each phone contact whose number or email belongs to another user, that user to the caller's contacts. */
    private fun updateContacts(me: String, contacts: List<*>): Any {
        val users = FirebaseFirestore.getInstance().collection("users").results().filter { it.id != me }
        contacts.filterIsInstance<Map<*, *>>().forEach { contact ->
            val contactId = contact["contactId"] as? String ?: return@forEach
            val email = contact["email"] as? String
            val phone = digits(contact["phoneNumber"])
            users.filter { user ->
                email != null && email.equals(user["email"] as? String, true) ||
                    phone.length >= 6 && digits(user["phone"]).let { it.length >= 6 && it.takeLast(9) == phone.takeLast(9) }
            }.forEach { doc("users/$me/contacts/${it.id}").set(mapOf("contactId" to contactId)) }
        }
        return success()
    }

    private fun digits(phone: Any?) = (phone as? String).orEmpty().filter { it in '0'..'9' }

    private fun ownerOf(username: String) =
        FirebaseFirestore.getInstance().collection("publicProfiles").whereEqualTo("username", username).results().firstOrNull()?.id

    private fun membersOf(groupId: String) = synchronized(Store) { Store.children("groups/$groupId/users").map { it.first } }

    private fun isMember(userId: String, groupId: String) = doc("groups/$groupId/users/$userId").snapshot().exists()

    private fun groupsOf(userId: String): List<String> {
        val membership = Regex("groups/([^/]+)/users/" + Regex.escape(userId))
        return synchronized(Store) { Store.docs.keys.mapNotNull { membership.matchEntire(it)?.groupValues?.get(1) } }
    }

    private fun requireMember(userId: String, groupId: String) {
        if (!doc("groups/$groupId").snapshot().exists()) throw fail("There is no such group")
        if (!isMember(userId, groupId)) throw fail("You are not a member of this group")
    }

    private fun doc(path: String) = DocumentReference(path)

    private fun success() = hashMapOf("success" to true)

    private fun fail(message: String) = FirebaseFunctionsException(message)
}
