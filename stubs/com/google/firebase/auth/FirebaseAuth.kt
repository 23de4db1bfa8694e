// Stand-in for Firebase Authentication: accounts kept in memory, codes and sign-in links written to the log (only the members the app calls).
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import org.json.JSONObject
import java.security.SecureRandom
import java.util.UUID

internal const val TAG = "FirebaseAuthStandIn"

internal val random = SecureRandom()

internal fun randomCode(length: Int) = String(CharArray(length) { "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"[random.nextInt(62)] })

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)

/** One account; its uid comes from the email or phone number it was made with, so the same address always gets the same uid. */
internal class Account(val uid: String, var email: String?, var phoneNumber: String?) {
    var password: String? = null
    var token: String? = null
}

class FirebaseAuth private constructor() {
    private var account: Account? = null
    private val accounts = HashMap<String, Account>()
    private val emailLinks = HashMap<String, String>()

    val currentUser: FirebaseUser? get() = account?.let { FirebaseUser(it) }

    val uid: String? get() = account?.uid

    val firebaseAuthSettings = FirebaseAuthSettings()

    fun signInWithEmailAndPassword(email: String, password: String) = signInWithCredential(EmailAuthProvider.getCredential(email, password))

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = signIn { credential.account(this) }

    fun sendSignInLinkToEmail(email: String, actionCodeSettings: ActionCodeSettings): Task<Void> {
        if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("The email address is badly formatted."))
        }
        val oobCode = randomCode(40)
        synchronized(this) { emailLinks[oobCode] = email }
        val link = Uri.parse(actionCodeSettings.url).buildUpon()
            .appendQueryParameter("mode", "signIn")
            .appendQueryParameter("oobCode", oobCode)
            .build()
        // The link is only written to the log, where Firebase would email it to the address;
        // whoever reads the log can sign in with it through signInWithEmailLink.
        Log.i(TAG, "Sign-in link for $email: $link")
        return Tasks.forResult(null)
    }

    /** Signs in only with a link sent to that address and not used yet. */
    fun signInWithEmailLink(email: String, emailLink: String): Task<AuthResult> = signIn {
        val oobCode = Uri.parse(emailLink).getQueryParameter("oobCode")
        if (oobCode == null || !emailLinks[oobCode].equals(email, true)) {
            throw FirebaseAuthInvalidCredentialsException("The action code is invalid. This can happen if the code is malformed, expired, or has already been used.")
        }
        emailLinks.remove(oobCode)
        accountFor(email, null)
    }

    fun sendPasswordResetEmail(email: String): Task<Void> {
        if (accounts.values.none { it.email.equals(email, true) }) {
            return Tasks.forException(FirebaseAuthInvalidCredentialsException("There is no user record corresponding to this identifier."))
        }
        // The code is only logged and kept nowhere, so nothing can check it later; Firebase emails
        // a reset link instead.
        Log.i(TAG, "Password reset code for $email: ${randomCode(40)}")
        return Tasks.forResult(null)
    }

    fun signOut() {
        account = null
    }

    private fun signIn(find: () -> Account): Task<AuthResult> = try {
        val found = synchronized(this) { find() }
        account = found
        Tasks.forResult(AuthResult(FirebaseUser(found)))
    } catch (e: FirebaseException) {
        Tasks.forException(e)
    }

    /** The account holding this email or phone number, made on first sign-in. */
    internal fun accountFor(email: String?, phoneNumber: String?, key: String = "${email?.lowercase()}|$phoneNumber"): Account = synchronized(this) {
        accounts.values.find { email != null && it.email.equals(email, true) || phoneNumber != null && it.phoneNumber == phoneNumber }
            ?: UUID.nameUUIDFromBytes(key.toByteArray()).toString().replace("-", "").let { uid ->
                accounts.getOrPut(uid) { Account(uid, email, phoneNumber) }
            }
    }

    internal fun deleteAccount(uid: String) = synchronized(this) { accounts.remove(uid) }

    internal fun accountWithPassword(email: String, password: String): Account = synchronized(this) {
        val found = accounts.values.find { it.email.equals(email, true) }
            ?: throw FirebaseAuthInvalidCredentialsException("There is no user record corresponding to this identifier.")
        if (found.password == null || found.password != password) {
            throw FirebaseAuthInvalidCredentialsException("The password is invalid or the user does not have a password.")
        }
        found
    }

    companion object {
        private val instance = FirebaseAuth()

        fun getInstance() = instance
    }
}

/** A number set here is verified at once with its code, as when the SMS is read on the device: no code is sent. */
class FirebaseAuthSettings internal constructor() {
    internal var autoRetrieved: Pair<String, String>? = null

    fun setAutoRetrievedSmsCodeForPhoneNumber(phoneNumber: String?, smsCode: String?) {
        autoRetrieved = if (phoneNumber != null && smsCode != null) phoneNumber to smsCode else null
    }
}

class AuthResult internal constructor(val user: FirebaseUser?)

class GetTokenResult internal constructor(val token: String?)

class FirebaseUser internal constructor(private val account: Account) {
    val email: String? get() = account.email
    val phoneNumber: String? get() = account.phoneNumber

    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> {
        // The token is 64 random characters, not a signed JWT as Firebase issues, so tokenClaims
        // gives null for it; it never expires and changes only on forceRefresh.
        if (forceRefresh || account.token == null) account.token = randomCode(64)
        return Tasks.forResult(GetTokenResult(account.token))
    }

    fun reauthenticate(credential: AuthCredential): Task<Void> = check {
        if (credential.account(FirebaseAuth.getInstance()) !== account) {
            throw FirebaseAuthInvalidCredentialsException("The supplied credentials do not correspond to the previously signed in user.")
        }
    }

    fun updatePassword(password: String): Task<Void> = check {
        if (password.length < 6) throw FirebaseAuthInvalidCredentialsException("The given password is invalid. [ Password should be at least 6 characters ]")
        account.password = password
    }

    /**
     * Any string is stored, with no format check and no need of a recent sign-in; Firebase rejects
     * a badly formatted address.
     */
    fun updateEmail(email: String): Task<Void> = check { account.email = email }

    fun updatePhoneNumber(credential: PhoneAuthCredential): Task<Void> = check { account.phoneNumber = credential.verifiedPhoneNumber() }

    private fun check(change: () -> Unit): Task<Void> = try {
        synchronized(FirebaseAuth.getInstance()) { change() }
        Tasks.forResult(null)
    } catch (e: FirebaseException) {
        Tasks.forException(e)
    }
}

class ActionCodeSettings private constructor(internal val url: String) {
    class Builder internal constructor() {
        private var url = ""

        /**
         * Both of these builder calls ignore their arguments, so only the url reaches the
         * settings; in Firebase they set the Android package the link opens and whether the app
         * handles the code.
         */
        fun setAndroidPackageName(packageName: String, installIfNotAvailable: Boolean, minimumVersion: String?) = this

        fun setHandleCodeInApp(status: Boolean) = this

        fun setUrl(url: String) = apply { this.url = url }

        fun build() = ActionCodeSettings(url)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

/** Reads the claims of an id token (a JWT); null when it is not one. */
internal fun tokenClaims(idToken: String): JSONObject? = try {
    JSONObject(String(Base64.decode(idToken.split('.')[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
} catch (e: Exception) {
    null
}
