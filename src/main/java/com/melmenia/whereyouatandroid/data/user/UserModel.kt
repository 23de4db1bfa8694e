/*
 * Holds the signed-in user's state as a process-wide singleton and wraps Firebase Auth, Firestore,
 * Functions, Dynamic Links and Messaging calls around the "users" collection. After sign-in,
 * createCurrentUser (new account) or getCurrentUser (existing account) loads or writes the user
 * document and caches it in currentUser. It also registers a snapshot listener that keeps that
 * cache current, sets the user identity for OneSignal, Branch and the API client token, and sets
 * up the friend, ping and point models. setLocation takes position updates, sends venue enter and
 * exit analytics, and drives one SessionModel bound to the current placeId. clear() resets all of
 * this on logout. Most Firestore writes first check retrieveUserId() and report back through
 * callbacks that run when the task completes.
 */
package com.melmenia.whereyouatandroid.data.user

import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import androidx.core.os.bundleOf
import com.google.firebase.Timestamp
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import com.melmenia.whereyouat.data.data_objects.FirebaseDocCachedListener
import com.melmenia.whereyouatandroid.WhereYouAtApplication
import com.melmenia.whereyouatandroid.api.WYAAPIClient
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.friend.ContactFriendModel
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import com.melmenia.whereyouatandroid.data.ping.PingsModel
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.session.SessionModel
import com.melmenia.whereyouatandroid.utils.SharedPrefUtils
import io.branch.referral.Branch
import io.prinedex.proximiiolibrary.ProximiioFloor
import io.prinedex.proximiiolibrary.ProximiioGeofence
import java.util.Date
import java.util.Locale

object UserModel {
    const val STORED_VERIFICATION_ID = "storedVerificationId"
    const val PHONE_NUMBER = "phoneNumber"
    const val CHANGE_NUMBER = "changeNumber"

    /**
     * Caches user documents keyed by user id; each snapshot goes through
     * createPrivateUserFromDocumentSnapshot, which returns null for a document without data.
     */
    private val firebaseListener = FirebaseDocCachedListener(getCollectionRef()) { createPrivateUserFromDocumentSnapshot(it) }
    /**
     * Cached signed-in user. It is set after the user document has been written or read, and later
     * replaced by snapshot updates. Callers outside this object can only read it.
     */
    var currentUser: User? = null
        private set
    /**
     * Last position passed to setLocation. It is null until the first update and after clear(),
     * and setLocation uses that null to detect the first update.
     */
    var location: Location? = null
        private set
    var geofence: ProximiioGeofence? = null
        private set
    var floor: ProximiioFloor? = null
        private set
    /**
     * Compared with each incoming place id to detect venue changes, and read by updateSession to
     * pick which session is active.
     */
    var placeId: String? = null
        private set
    /**
     * Time of the last venue_enter. It is the start point for the venue_exit duration and is reset
     * when the user leaves a place.
     */
    private var placeEnterTime: Date? = null
    /**
     * Session for the current place. It can stay set but stopped after the user leaves a place,
     * which lets a return to the same place resume it.
     */
    private var session: SessionModel? = null

    fun getSessionId(): String? {
        return session?.sessionId
    }

    /**
     * Ignored until currentUser is loaded, so updates that arrive before login leave every field
     * unchanged.
     */
    fun setLocation(location: Location?, floor: ProximiioFloor?, placeId: String?, geofence: ProximiioGeofence?) {
        currentUser ?: return
        // The place id is reported when it changes, and also on the very first location update,
        // while location is still null.
        if (UserModel.placeId != placeId || UserModel.location == null) {
            AnalyticsManager.trackPlaceId(placeId)
        }
        // Example: going from null to "A" stamps placeEnterTime and fires venue_enter. Going from
        // "A" to null fires venue_exit with whole minutes spent, so 150000 ms gives 150000 / 60000
        // = 2. Going straight from "A" to "B" restarts the timer and fires only venue_enter, with
        // no exit event for "A".
        if (UserModel.placeId != placeId) {
            if (placeId == null) {
                if (placeEnterTime != null) {
                    AnalyticsManager.trackEvent("venue_exit", bundleOf("duration" to (Date().time - placeEnterTime!!.time) / 60000))
                }
                placeEnterTime = null
            } else {
                placeEnterTime = Date()
                UserModel.placeId = placeId
                AnalyticsManager.trackEvent("venue_enter", null)
            }
        }
        // All four fields are replaced together, nulls included, before updateSession runs,
        // because updateSession reads placeId.
        UserModel.location = location
        UserModel.floor = floor
        UserModel.placeId = placeId
        UserModel.geofence = geofence
        updateSession()
    }

    /**
     * Keeps at most one session, and binds it to the current placeId.
     */
    private fun updateSession() {
        // An expired session is stopped and dropped first. The checks below then see no session
        // and start a fresh one if a place is set.
        if (session?.hasExpired == true) {
            session?.stop()
            session = null
        }
        if (placeId != null) {
            // Also true when session is null; the safe-call stop then does nothing and a new
            // session starts for this place.
            if (session?.placeId != placeId) {
                session?.stop()
                session = SessionModel(placeId!!)
                session?.start()
            } else {
                // The place is the same as the current session's, so that session is resumed. This
                // happens, for example, when the user leaves a venue and then re-enters it before
                // the session expires.
                session?.resume()
            }
        } else {
            // Leaving every place stops the session but keeps the reference. That kept reference
            // is what lets the resume branch above run when the user comes back.
            session?.stop()
        }
    }

    /**
     * Registers the callback under the signed-in uid. When a user is already cached, it is
     * delivered at once, so callers get a value without waiting for the next snapshot. Nothing
     * happens while signed out.
     */
    fun addUserListener(callback: (User?, Exception?) -> Unit) {
        val userId = retrieveUserId() ?: return
        firebaseListener.addListener(userId, callback)
        currentUser?.also {
            callback(it, null)
        }
    }
    /**
     * Needs the same callback instance that was given to addUserListener. Removal is keyed by the
     * current uid, so it only works while signed in.
     */
    fun removeUserListener(callback: (User?, Exception?) -> Unit) {
        val userId = retrieveUserId() ?: return
        firebaseListener.removeListener(userId, callback)
    }

    /**
     * Writes the user document for a fresh account and then brings up the same state that
     * getCurrentUser does. If a user is already cached, it returns at once with no error and
     * writes nothing.
     */
    fun createCurrentUser(username: String, callback: (Exception?) -> Unit) {
        val userId = retrieveUserId() ?: return callback(Exception("Invalid user id"))
        if (currentUser != null)
            return callback(null)
        // Empty email or phone strings from auth become null, so they are stored as null rather
        // than as empty strings.
        val email = getCurrentFirebaseUser()?.email.takeUnless { it.isNullOrEmpty() }
        val phone = getCurrentFirebaseUser()?.phoneNumber.takeUnless { it.isNullOrEmpty() }
        // Arguments follow the order used in createPrivateUserFromDocumentSnapshot. So the
        // username fills both friendCode and username, while birth date, groups, battery values
        // and SOS sound start as null.
        val user = User(userId, email, null, null, null, null, phone, null, username, username)
        OneSignal.login(userId)
        Branch.getInstance()?.setIdentity(userId)
        // getIdToken(false) reuses the cached ID token unless it has expired. The API client token
        // is set asynchronously and does not wait for the document write below.
        FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnCompleteListener {
            if (it.isSuccessful && it.result != null) {
                it.result?.token?.also { token ->
                    WYAAPIClient.setToken(token)
                }
            }
        }
        // currentUser is set only after the write succeeds. On failure nothing is cached, no
        // listener is added, and the error goes to the callback.
        setPrivateUserData(user) { _, exception ->
            if (exception != null) {
                return@setPrivateUserData callback(exception)
            }
            currentUser = user
            // Snapshot updates replace the cache, but null snapshots are ignored, so a missing
            // document does not erase the cached user.
            firebaseListener.addListener(userId) { newUser, _ ->
                if (newUser != null)
                    currentUser = newUser
            }
            GroupProfileModel.createCurrentProfile()
            FriendModel.setup()
            ContactFriendModel.setup()
            PingsModel.setup()
            PointsModel.setup()
            callback(null)
        }
    }

    /**
     * Resets all in-memory state for logout: the cached user, location and session fields, push
     * and link identities, dependent models, shared preferences and the API token. It does not
     * sign out of Firebase; signOut does that.
     */
    fun clear() {
        firebaseListener.clear()
        currentUser = null
        location = null
        floor = null
        placeId = null
        geofence = null
        placeEnterTime = null
        session = null
        OneSignal.logout()
        Branch.getInstance()?.logout()
        GroupProfileModel.clear()
        FriendModel.clear()
        PingsModel.clear()
        PointsModel.clear()
        SharedPrefUtils.clear()
        WYAAPIClient.setToken(null)
    }

    /**
     * Returns the cache when it is present. Otherwise it reads the user document once, and on the
     * first successful load sets the token, OneSignal and Branch identity and the snapshot
     * listener.
     */
    fun getCurrentUser(callback: ((User?, Exception?) -> Unit)? = null) {
        currentUser?.also {
            callback?.invoke(it, null)
            return
        }
        // The elvis to Unit is needed because with a null callback the invoke expression is null,
        // while the function must return Unit.
        val userId = retrieveUserId() ?: return callback?.invoke(null, Exception("invalid user id")) ?: Unit
        getUser(userId) { user, exception ->
            user?.also {
                // Checked again inside the callback, because another call may have filled the
                // cache while this read was in flight. Only the call that finds the cache empty
                // registers the listener and the identities.
                if (currentUser == null) {
                    currentUser = user
                    FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnCompleteListener {
                        if (it.isSuccessful && it.result != null) {
                            it.result?.token?.also { token ->
                                WYAAPIClient.setToken(token)
                            }
                        }
                    }
                    OneSignal.login(userId)
                    Branch.getInstance()?.setIdentity(userId)
                    firebaseListener.addListener(userId) { newUser, _ ->
                        if (newUser != null) {
                            currentUser = newUser
                        }
                    }
                }
                // These setup calls run on every successful read, even when another call had
                // already filled the cache.
                GroupProfileModel.getCurrentProfile()
                FriendModel.setup()
                ContactFriendModel.setup()
                PingsModel.setup()
                PointsModel.setup()
                // A session saved in shared preferences is restored only if it has not expired.
                // Otherwise session stays as it was, and setLocation starts a new one for the next
                // place.
                SharedPrefUtils.getSession()?.also { session ->
                    if (!session.hasExpired) {
                        this.session = session
                    }
                }
            }
            // Gets the cached user, which may be a different object from the one just read. When
            // the document is missing, both the user and the exception are null.
            callback?.invoke(currentUser, exception)
        }
    }

    /**
     * A successful read of a missing document gives a null user and no error, because the
     * converter returns null when the snapshot has no data.
     */
    private fun getUser(userId: String, callback: (User?, Exception?) -> Unit) {
        getCollectionRef().document(userId).get().addOnCompleteListener {
            when {
                it.isSuccessful && it.result != null -> callback(createPrivateUserFromDocumentSnapshot(it.result!!), null)
                it.exception != null -> callback(null, it.exception)
                else -> callback(null, Exception("Internal error"))
            }
        }
    }

    /**
     * Writes only the friendCode field. A Firestore update fails when the document does not exist,
     * and that error is passed to the callback.
     */
    fun updateFriendCode(friendCode: String, callback: (Boolean, Exception?) -> Unit) {
        val userId = retrieveUserId() ?: return callback(false, Exception("Internal error"))
        getCollectionRef().document(userId).update("friendCode", friendCode).addOnCompleteListener {
            when {
                it.isSuccessful -> {
                    callback(true, null)
                }
                else -> callback(false, it.exception)
            }
        }
    }

    /**
     * A null exception in the callback means success. A failed task that carries no exception is
     * reported as "Unknown error".
     */
    fun updateUsername(username: String, callback: ((Exception?) -> Unit)? = null) {
        val userId = retrieveUserId() ?: return callback?.invoke(Exception("Internal error")) ?: Unit
        getCollectionRef().document(userId).update("username", username).addOnCompleteListener {
            callback?.invoke(
                when {
                    it.isSuccessful -> null
                    else -> it.exception ?: Exception("Unknown error")
                }
            )
        }
    }

    /**
     * Joins two five-character blocks with a dash, giving 11 characters such as "K7Q2M-8ZP0A".
     */
    fun createRandomAlphanumericString(): String {
        val part1 = generateRandomString()
        val part2 = generateRandomString()
        return part1.uppercase(Locale.ROOT) + "-" + part2.uppercase(Locale.ROOT)
    }

    /**
     * Each of the 5 positions is drawn from the 26 capital letters and 10 digits with Kotlin's
     * default Random. That gives 36^5 = 60,466,176 possible blocks.
     */
    private fun generateRandomString(): String {
        val charReferences = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        return (0 until 5)
                .map { charReferences[(0..charReferences.lastIndex).random()] }
                .joinToString("")
    }

    /**
     * Reports only the result of the sign-in; it does not load the user document or call
     * getCurrentUser.
     */
    fun doLogin(email: String, password: String, callback: (Boolean, Exception?) -> Unit) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password).addOnCompleteListener {
            if (it.isSuccessful) {
                callback(true, null)
            } else {
                callback(false, it.exception)
            }
        }
    }

    /**
     * Needs an account with an email, which is combined with the old password into the credential.
     * The callback gets the error of the first step that fails, or a generic error when a task
     * fails without one.
     */
    fun changePassword(newPassword: String, oldPassword: String, callback: (Boolean, Exception?) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.let { user ->
            user.email?.also { email ->
                val credential = EmailAuthProvider.getCredential(email, oldPassword)
                // Re-authenticate with the old password before changing it
                FirebaseAuth.getInstance().currentUser?.reauthenticate(credential)?.addOnCompleteListener {
                    when {
                        it.isSuccessful -> user.updatePassword(newPassword).addOnCompleteListener { passwordCompletedIt ->
                            when {
                                passwordCompletedIt.isSuccessful -> callback(true, null)
                                passwordCompletedIt.exception != null -> callback(false, passwordCompletedIt.exception)
                                else -> callback(false, Exception("Internal error"))
                            }
                        }
                        it.exception != null -> callback(false, it.exception)
                        else -> callback(false, Exception("Internal error"))
                    }
                }

            }
        }
    }

    fun getCurrentFirebaseUser(): FirebaseUser? {
        return FirebaseAuth.getInstance().currentUser
    }

    /**
     * Ends the Firebase session and clears AuthSharedPref, but in-memory state in this object
     * stays until clear() is called. It always reports true.
     */
    fun signOut(callback: (Boolean) -> Unit) {
        FirebaseAuth.getInstance().signOut()
        AuthSharedPref.clearData(WhereYouAtApplication.appContext)
        callback(true)
    }

    /**
     * Passes the task exception through unchanged on failure.
     */
    fun loginByCredentials(credential: AuthCredential, callback: (Boolean, Exception?) -> Unit) {
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                callback(true, null)
            } else {
                callback(false, task.exception)
            }
        }
    }

    /**
     * Only sends the sign-in email; the given link becomes the continue URL. The emailed link
     * opens in the app with this package name, with no install prompt and no minimum version, and
     * handleCodeInApp marks it for email-link sign-in.
     */
    fun logInOrSignUpWithEmailLink(email: String, link: String, packageName: String, callback: (Boolean, Exception?) -> Unit) {
        val actionCodeSettings = ActionCodeSettings.newBuilder()
                .setAndroidPackageName(
                        packageName,
                        false, /* installIfNotAvailable */
                        null    /* minimum app version */)
                .setHandleCodeInApp(true)
                .setUrl(link)
                .build()
        FirebaseAuth.getInstance().sendSignInLinkToEmail(email, actionCodeSettings).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                callback(true, null)
            } else {
                callback(false, task.exception)
            }
        }
    }

    /**
     * Resolves the dynamic link from the intent, then signs in with the email stored in
     * AuthSharedPref and the resolved link. Success comes as a non-null message. If resolving the
     * dynamic link fails, the callback gets null for both arguments, so callers must not treat a
     * null error alone as success.
     */
    fun createOrLogInWithEmailLink(intent: Intent, context: Context, callback: (String?, Exception?) -> Unit) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnCompleteListener {
                    when {
                        it.isSuccessful && it.result != null -> {
                            if (it.result?.link != null) {
                                val deepLink = it.result?.link
                                if (deepLink != null) {
                                    AuthSharedPref.getEmailWithLink(context)?.also { email ->
                                        FirebaseAuth.getInstance().signInWithEmailLink(email, deepLink.toString())
                                                .addOnCompleteListener { emailLinkTask ->
                                                    if (emailLinkTask.isSuccessful) {
                                                        callback("Successfully signed in with email link!: $email", null)
                                                    } else {
                                                        callback(null, emailLinkTask.exception)
                                                    }
                                                }
                                    } ?: callback(null, Exception("Email not found"))
                                } else {
                                    callback(null, Exception("Deep link not found"))
                                }

                            } else {
                                callback(null, Exception("Deep link not found"))
                            }
                        }
                        else -> callback(null, null)
                    }
                }
    }

    /**
     * Accepts only links that contain "updateEmail", in any case. The steps run in order: sign in
     * with the user's current email and the link, change the auth email, then write it to the user
     * document. So Firestore changes only after the auth change has succeeded.
     */
    fun changeEmailWithEmailLink(intent: Intent, user: User, context: Context, callback: (String?, Exception?) -> Unit) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnCompleteListener {
                    when {
                        it.isSuccessful && it.result != null -> {
                            if (it.result?.link != null) {
                                val deepLink = it.result?.link
                                if (deepLink != null) {
                                    if (deepLink.toString().contains("updateEmail", true)) {
                                        user.email?.also { email ->
                                            FirebaseAuth.getInstance().signInWithEmailLink(email, deepLink.toString())
                                                    .addOnCompleteListener { emailLinkTask ->
                                                        if (emailLinkTask.isSuccessful) {
                                                            // The new address comes from shared preferences, not
                                                            // from the link itself.
                                                            AuthSharedPref.getNewEmailWithLink(context)?.also { newEmail ->
                                                                emailLinkTask.result.user?.updateEmail(newEmail)?.addOnCompleteListener {
                                                                    if (it.isSuccessful) {
                                                                        retrieveUserId()?.also { userId ->
                                                                            setPrivateUserEmail(userId, newEmail) { updatedUserId, exception ->
                                                                                when {
                                                                                    updatedUserId != null -> callback("Successfully updated email", null)
                                                                                    exception != null -> callback(null, exception)
                                                                                    else -> callback(null, Exception("Internal error"))
                                                                                }
                                                                            }
                                                                        }
                                                                    } else {
                                                                        callback(null, it.exception)
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            callback(null, emailLinkTask.exception)
                                                        }
                                                    }
                                        } ?: callback(null, Exception("Email not found"))
                                    } else {
                                        // invalid deeplink
                                        callback(null, Exception("Update email not found"))
                                    }
                                } else {
                                    callback(null, Exception("Deep link not found"))
                                }
                            } else {
                                callback(null, Exception("Deep link not found"))
                            }
                        }
                        else -> callback(null, null)
                    }
                }
    }

    /**
     * Sends a reset email. The first callback argument is true only on success.
     */
    fun doForgotPassword(emailAddress: String, callback: (Boolean, Exception?) -> Unit) {
        FirebaseAuth.getInstance().sendPasswordResetEmail(emailAddress).addOnCompleteListener {
            if (it.isSuccessful) {
                callback(it.isSuccessful, null)
            } else {
                callback(false, it.exception)
            }
        }
    }

    /**
     * Passes through only invalid-credential errors, such as a wrong verification code. Any other
     * failure is replaced by a generic exception, so callers can tell a bad code apart from other
     * errors.
     */
    fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential, callback: (Boolean, Exception?) -> Unit) {
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener { task ->
            when {
                task.isSuccessful -> {
                    callback(true, null)
                }
                task.exception is FirebaseAuthInvalidCredentialsException -> {
                    callback(false, task.exception)
                }
                else -> callback(false, Exception("Error: internal"))
            }
        }
    }

    /**
     * Changes the phone number of the user who is already signed in rather than signing in. It
     * maps errors the same way as signInWithPhoneAuthCredential and needs a current user.
     */
    fun signInAndUpdatePhoneAuthCredential(credential: PhoneAuthCredential, callback: (Boolean, Exception?) -> Unit) {
        FirebaseAuth.getInstance().currentUser?.updatePhoneNumber(credential)?.addOnCompleteListener { task ->
            when {
                task.isSuccessful -> {
                    callback(true, null)
                }
                task.exception is FirebaseAuthInvalidCredentialsException -> callback(false, task.exception)
                else -> callback(false, Exception("Error: internal"))
            }
        }
    }

    /**
     * The Firebase uid, which is null while signed out. It is also the user's document id in
     * "users", and most methods here return early with an error when it is null.
     */
    fun retrieveUserId(): String? {
        return FirebaseAuth.getInstance().uid
    }

    /**
     * The dotted path writes only marketing.<field name>, so other notification fields stay
     * intact. The value is stored with Timestamp.now(), which is the device clock time, and the
     * callback gets null on success.
     */
    fun setNotificationField(field: User.NotificationField, value: Boolean, callback: ((Exception?) -> Unit)?) {
        val userId = retrieveUserId() ?: return callback?.invoke(Exception("Invalid user id")) ?: Unit
        val map = HashMap<String, Any?>()
        map["value"] = value
        map["timestamp"] = Timestamp.now()
        getCollectionRef().document(userId).update("marketing.${field.name}", map).addOnCompleteListener {
            callback?.invoke(it.exception)
        }
    }

    /**
     * Skips the write when the cached user already has a personalisedPushes value. Otherwise every
     * field gets value true, and all of them share one map with one timestamp.
     */
    fun setDefaultNotificationFields(callback: ((Exception?) -> Unit)?) {
        val userId = retrieveUserId() ?: return callback?.invoke(Exception("Invalid user id")) ?: Unit
        if (currentUser?.getNotificationField(User.NotificationField.personalisedPushes) != null) {
            return callback?.invoke(null) ?: Unit
        }
        val map = HashMap<String, Any?>()
        map["value"] = true
        map["timestamp"] = Timestamp.now()
        val marketing = HashMap<String, Any?>()
        User.NotificationField.values().forEach {
            marketing[it.name] = map
        }
        val firebaseMap = HashMap<String, Any?>()
        // Updating the top-level "marketing" key replaces that whole map in one write, unlike the
        // dotted path that setNotificationField uses.
        firebaseMap["marketing"] = marketing
        getCollectionRef().document(userId).update(firebaseMap).addOnCompleteListener {
            callback?.invoke(it.exception)
        }
    }

    /**
     * set() replaces the whole document with the fields from privateUserToMap. Fields outside that
     * map, such as marketing, are not kept.
     */
    private fun setPrivateUserData(user: User, callback: (String?, Exception?) -> Unit) {
        this.getCollectionRef().document(user.userId).set(privateUserToMap(user)).addOnCompleteListener { userInsertIt ->
            if (userInsertIt.isSuccessful) {
                callback(user.userId, userInsertIt.exception)
            } else {
                callback(null, userInsertIt.exception)
            }
        }
    }

    /**
     * Updates only the email field. The callback gets the user id on success and null on failure.
     */
    private fun setPrivateUserEmail(userId: String, email: String, callback: (String?, Exception?) -> Unit) {
        this.getCollectionRef().document(userId).update("email", email).addOnCompleteListener { userInsertIt ->
            if (userInsertIt.isSuccessful) {
                callback(userId, userInsertIt.exception)
            } else {
                callback(null, userInsertIt.exception)
            }
        }
    }

    /**
     * The Boolean mirrors task success, and the exception is null on success.
     */
    fun updateSOSSound(sosSound: String, callback: (Boolean, Exception?) -> Unit) {
        val userId = retrieveUserId()
        if (userId != null) {
            this.getCollectionRef().document(userId).update("sosSound", sosSound).addOnCompleteListener { updateSosSound ->
                if (updateSosSound.isSuccessful) {
                    callback(true, updateSosSound.exception)
                } else {
                    callback(false, updateSosSound.exception)
                }
            }
        } else {
            callback(false, Exception("User is not signed in"))
        }
    }

    /**
     * Both fields are sent in a single update, so they change together or not at all.
     */
    fun updateAllowNotificationsAndBatteryLevel(
        allowNotifications: Boolean,
        batteryLevel: Int,
        callback: (Boolean, Exception?) -> Unit
    ) {
        val userId = retrieveUserId()
        if (userId != null) {
            this.getCollectionRef().document(userId).update(
                "allowNotifications",
                allowNotifications,
                "batteryLevelThreshold",
                batteryLevel
            ).addOnCompleteListener { updateTask ->
                if (updateTask.isSuccessful) {
                    callback(true, updateTask.exception)
                } else {
                    callback(false, updateTask.exception)
                }
            }
        } else {
            callback(false, Exception("User is not signed in"))
        }
    }

    /**
     * Follows the same success and exception contract as updateSOSSound.
     */
    fun updateCurrentBatteryLevel(currentBatteryLevel: Int, callback: (Boolean, Exception?) -> Unit) {
        val userId = retrieveUserId()
        if (userId != null) {
            this.getCollectionRef().document(userId).update("currentBatteryLevel", currentBatteryLevel)
                .addOnCompleteListener { updateTask ->
                    if (updateTask.isSuccessful) {
                        callback(true, updateTask.exception)
                    } else {
                        callback(false, updateTask.exception)
                    }
                }
        } else {
            callback(false, Exception("User is not signed in"))
        }
    }

    /**
     * Reads every document in the user's devices subcollection. A device whose token field is
     * missing or is not a string comes back with a null token.
     */
    private fun getDevices(callback: (ArrayList<Device>?, Exception?) -> Unit) {
        val userId = retrieveUserId()
        if (userId != null) {
            this.getCollectionRef().document(userId).collection("devices").get()
                .addOnCompleteListener { devicesResponse ->
                    if (devicesResponse.isSuccessful) {
                        val list: ArrayList<Device> = arrayListOf()
                        devicesResponse.result.forEach { snapshot ->
                            list.add(createDeviceFromDocumentSnapshot(snapshot))
                        }
                        callback(list, devicesResponse.exception)
                    } else {
                        callback(null, devicesResponse.exception)
                    }
                }
        } else {
            callback(null, Exception("User is not signed in"))
        }
    }

    /**
     * Deletion runs in the "deleteUser" callable function with the current uid; no local state is
     * cleared here. Failure and success listeners are attached to the same call, so exactly one of
     * them reports.
     */
    fun deleteUser(callback: (Boolean, Exception?) -> Unit) {
        val task = FirebaseFunctions.getInstance()
                .getHttpsCallable("deleteUser")
                .call(hashMapOf("userId" to FirebaseAuth.getInstance().uid))
                .addOnFailureListener {
                    Log.wtf("fail", it.message)
                    callback(false, it)
                }
        task.addOnSuccessListener { result ->
            Log.v("success", result.data.toString())
            AnalyticsManager.trackEvent(AnalyticsManager.Event.DELETE_PROFILE)
            callback(true, null)
        }
    }

    fun checkSuggestsUsername(
            name: String,
            onSuccess: (String) -> Unit,
            onFailed: (String, String) -> Unit
    ) {
        // For example, "  Blue Fox " is sent as "blue fox".
        val newName = name.trim().lowercase()

        val task = FirebaseFunctions.getInstance()
                .getHttpsCallable("suggestUsername")
                .call(hashMapOf("name" to newName))
                .addOnFailureListener {
                    // Transport or function errors send their message as the title, with an empty
                    // detail.
                    onFailed(it.message?.takeIf(String::isNotBlank) ?: "Unknown error", "")
                }
        task.addOnSuccessListener { res ->
            var errorType = ""
            var errorMessage = ""
            var suggestedUsername = ""
            var success = false

            (res.data as? Map<*, *>)?.let { result ->
                errorType = result["error_title"] as? String ?: ""
                errorMessage = result["error_message"] as? String ?: ""
                suggestedUsername = result["suggested_username"] as? String ?: ""
                success = result["success"] as? Boolean ?: false
            }
            when {
                // Any error text takes priority over success. If the response has neither error
                // text nor success set to true, neither callback runs.
                errorType.isNotBlank() || errorMessage.isNotBlank() -> {
                    onFailed(errorType, errorMessage)
                }
                success -> onSuccess(suggestedUsername)
            }
        }
    }

    /**
     * Submits the username through the "submitUsername" callable. Any non-blank error title or
     * message counts as failure; otherwise onSuccess gets the submitted username. A response that
     * is not a map calls neither callback.
     */
    fun checkUsername(
            username: String,
            userId: String,
            name: String,
            onSuccess: (String) -> Unit,
            onFailed: (String, String) -> Unit
    ) {
        val task = FirebaseFunctions.getInstance()
                .getHttpsCallable("submitUsername")
                .call(hashMapOf(
                        "predicate" to username,
                        "userId" to userId,
                        "name" to name
                ))
                .addOnFailureListener {
                    onFailed(it.message?.takeIf(String::isNotBlank) ?: "Unknown error", "")
                }
        task.addOnSuccessListener { res ->
            (res.data as? Map<*, *>)?.let { result ->
                val errorType = result["error_title"] as? String ?: ""
                val errorMessage = result["error_message"] as? String ?: ""

                when {
                    errorType.isNotBlank() || errorMessage.isNotBlank() -> {
                        onFailed(errorType, errorMessage)
                    }
                    else -> onSuccess(username)
                }
            }
        }
    }

    /**
     * Reports the outcome as one string, which is empty only when the name is valid, unique and
     * the call succeeded.
     */
    fun checkUsername(username: String, callback: (String) -> Unit) {
        val task = FirebaseFunctions.getInstance()
                .getHttpsCallable("checkUsername")
                .call(hashMapOf(
                        "predicate" to username
                ))
                .addOnFailureListener {
                    callback(it.message?.takeIf(String::isNotBlank) ?: "Unknown error")
                }
        task.addOnSuccessListener { res ->
            val errorMessage = when (val result = res.data as? Map<*, *>) {
                null -> "Unknown error"
                else -> {
                    val valid = result["valid"] as? Boolean ?: false
                    val unique = result["unique"] as? Boolean ?: false
                    val success = result["success"] as? Boolean ?: false

                    // Validity is checked before uniqueness. For example, valid true and unique
                    // false with no message gives "Username is already taken", while valid true,
                    // unique true and success false gives "Unknown error".
                    when {
                        !valid -> result["message"] as? String ?: "Invalid username"
                        unique -> {
                            when {
                                success -> ""
                                else -> "Unknown error"
                            }
                        }
                        else -> result["message"] as? String ?: "Username is already taken"
                    }
                }
            }
            callback(errorMessage)
        }
    }

    /**
     * Fetches the messaging token and stores it in the devices subcollection once per distinct
     * token. An error at any step goes to the callback.
     */
    fun setNotificationToken(callback: (Exception?) -> Unit) {
        val userId = retrieveUserId()
        if (userId != null) {
            FirebaseMessaging.getInstance().token
                    .addOnCompleteListener {
                        when {
                            it.isSuccessful -> when (val result = it.result) {
                                null -> callback(Exception("Result is null"))
                                else -> {
                                    // Tokens are compared with every stored device so the same
                                    // token is not added twice. When it is already stored, the
                                    // callback gets null at once.
                                    this.getDevices { devices, exception ->
                                        when {
                                            devices != null -> {
                                                // check if token is exists in database
                                                val deviceTokens: ArrayList<String> = arrayListOf()
                                                // Devices with a null token are skipped, so they
                                                // never match the fetched token.
                                                devices.forEach { device ->
                                                    device.deviceToken?.also {
                                                        deviceTokens.add(it)
                                                    }
                                                }
                                                // if device does not exist in the database, add it
                                                if (!deviceTokens.contains(result)) {
                                                    val device = Device(result)
                                                    // add() creates a new device document with a
                                                    // generated id.
                                                    val tokenInsertTask = this.getCollectionRef().document(userId)
                                                            .collection("devices").add(deviceToMap(device))
                                                    tokenInsertTask.addOnCompleteListener { tokenInserted ->
                                                        if (tokenInserted.isSuccessful) {
                                                            callback(tokenInserted.exception)
                                                        } else {
                                                            callback(tokenInserted.exception)
                                                        }
                                                    }
                                                } else {
                                                    callback(null)
                                                }
                                            }
                                            exception != null -> callback(exception)
                                            else -> callback(Exception("Internal exception"))
                                        }
                                    }
                                }
                            }
                            else -> callback(it.exception)
                        }
                    }
        } else {
            callback(Exception("User is not logged in"))
        }
    }

    /**
     * Returns null for a snapshot without data, such as a missing document. Fields of the wrong
     * type become null instead of causing a failure.
     */
    internal fun createPrivateUserFromDocumentSnapshot(snapshot: DocumentSnapshot): User? {
        snapshot.data ?: return null
        val userId = snapshot.id
        val email = snapshot.get("email") as? String
        val birthDate = (snapshot.get("birthDate") as? Timestamp)?.toDate()
        val favouriteGroups = snapshot.get("favouriteGroups") as? List<String>
        // Firestore returns whole numbers as Long, so any Number is accepted and narrowed to Int.
        val batteryLevelThreshold = (snapshot.get("batteryLevelThreshold") as? Number)?.toInt()
        val currentBatteryLevel = (snapshot.get("currentBatteryLevel") as? Number)?.toInt()
        val phone = snapshot.get("phone") as? String
        val sosSound = snapshot.get("sosSound") as? String
        val friendCode = snapshot.get("friendCode") as? String
        // A missing username is replaced by a random lowercase code such as "k7q2m-8zp0a". It is
        // not written back, so each conversion of the same document can give a different code.
        val username = snapshot.get("username") as? String ?: createRandomAlphanumericString().lowercase()

        val user = User(
                userId, email, birthDate, favouriteGroups, batteryLevelThreshold, currentBatteryLevel, phone, sosSound, friendCode, username
        )

        // Only entries that are maps are applied, and a value that is not a Boolean sets that
        // field to null.
        snapshot.get("marketing")?.let { it as? Map<String, Any> }?.let { marketing ->
            User.NotificationField.values().forEach { field ->
                marketing[field.name]?.let { it as? Map<String, Any> }?.let {
                    user.setNotificationField(field, it["value"] as? Boolean)
                }
            }
        }

        return user
    }

    /**
     * The user id is left out because it is the document id. birthDate is a Date, which Firestore
     * stores as a Timestamp, matching how it is read back.
     */
    private fun privateUserToMap(user: User): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>()
        map["email"] = user.email
        map["birthDate"] = user.birthDate
        map["favouriteGroups"] = user.favouriteGroups
        map["batteryLevelThreshold"] = user.batteryLevelThreshold
        map["currentBatteryLevel"] = user.currentBatteryLevel
        map["phone"] = user.phone
        map["sosSound"] = user.sosSound
        map["friendCode"] = user.friendCode
        map["username"] = user.username
        return map
    }

    /**
     * Device documents hold only the token.
     */
    internal fun deviceToMap(device: Device): HashMap<String, Any?> {
        val map = hashMapOf<String, Any?>()
        map["deviceToken"] = device.deviceToken
        return map
    }

    private fun createDeviceFromDocumentSnapshot(snapshot: DocumentSnapshot): Device {
        val deviceToken = snapshot.get("deviceToken") as? String
        return Device(deviceToken)
    }

    /**
     * All user reads and writes here target the "users" collection, with one document per uid.
     */
    internal fun getCollectionRef(): CollectionReference {
        return FirebaseFirestore.getInstance().collection("users")
    }
}
