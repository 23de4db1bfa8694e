// Stand-in for Firebase Authentication's credentials and providers: email and password, Google id token, SMS code.
package com.google.firebase.auth

import android.app.Activity
import android.util.Log
import com.google.firebase.FirebaseException
import com.google.firebase.postMain
import java.util.concurrent.TimeUnit

abstract class AuthCredential internal constructor() {
    /** The account this credential proves, or the reason it proves none. */
    internal abstract fun account(auth: FirebaseAuth): Account
}

internal class EmailAuthCredential(private val email: String, private val password: String) : AuthCredential() {
    override fun account(auth: FirebaseAuth) = auth.accountWithPassword(email, password)
}

object EmailAuthProvider {
    fun getCredential(email: String, password: String): AuthCredential = EmailAuthCredential(email, password)
}

/** Signs in the account the id token names: its email when it carries one, else its subject (or the token itself). */
internal class GoogleAuthCredential(private val idToken: String?) : AuthCredential() {
    override fun account(auth: FirebaseAuth): Account {
        idToken ?: throw FirebaseAuthInvalidCredentialsException("The supplied auth credential is malformed or has expired.")
        val claims = tokenClaims(idToken)
        val email = claims?.optString("email")?.takeIf { it.isNotEmpty() }
        return auth.accountFor(email, null, "google:" + (claims?.optString("sub")?.takeIf { it.isNotEmpty() } ?: idToken))
    }
}

object GoogleAuthProvider {
    /**
     * The access token is ignored here, so a credential with only an access token fails at
     * sign-in, while Firebase accepts either token.
     */
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken)
}

class PhoneAuthCredential internal constructor(private val verificationId: String, private val smsCode: String) : AuthCredential() {
    internal fun verifiedPhoneNumber() = PhoneAuthProvider.verify(verificationId, smsCode)

    override fun account(auth: FirebaseAuth) = auth.accountFor(null, verifiedPhoneNumber())
}

class PhoneAuthProvider private constructor() {
    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)

        abstract fun onVerificationFailed(e: FirebaseException)

        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    class ForceResendingToken internal constructor(internal val verificationId: String)

    companion object {
        /** verificationId to (phone number, code) of each code sent and not used yet. */
        private val sent = HashMap<String, Pair<String, String>>()

        /** Sends a new 6-digit code (written to the log); a resend keeps the verification id and replaces its code. */
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val phoneNumber = options.phoneNumber.replace(Regex("[\\s()-]"), "")
            if (!phoneNumber.matches(Regex("\\+[1-9][0-9]{6,14}"))) {
                val e = FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.")
                postMain { options.callbacks.onVerificationFailed(e) }
                return
            }
            FirebaseAuth.getInstance().firebaseAuthSettings.autoRetrieved?.takeIf { it.first == phoneNumber }?.let { auto ->
                val id = randomCode(32)
                synchronized(sent) { sent[id] = auto }
                postMain { options.callbacks.onVerificationCompleted(PhoneAuthCredential(id, auto.second)) }
                return
            }
            val code = "%06d".format(random.nextInt(1_000_000))
            val verificationId = synchronized(sent) {
                val id = options.token?.verificationId?.takeIf { sent[it]?.first == phoneNumber } ?: randomCode(32)
                sent[id] = phoneNumber to code
                id
            }
            Log.i(TAG, "SMS code for $phoneNumber: $code")
            postMain { options.callbacks.onCodeSent(verificationId, ForceResendingToken(verificationId)) }
        }

        fun getCredential(verificationId: String, smsCode: String) = PhoneAuthCredential(verificationId, smsCode)

        internal fun verify(verificationId: String, smsCode: String): String = synchronized(sent) {
            val (phoneNumber, code) = sent[verificationId]
                ?: throw FirebaseAuthInvalidCredentialsException("The sms code has expired. Please re-send the verification code to try again.")
            if (smsCode != code) {
                throw FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid.")
            }
            sent.remove(verificationId)
            phoneNumber
        }
    }
}

class PhoneAuthOptions private constructor(
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks,
    internal val token: PhoneAuthProvider.ForceResendingToken?,
) {
    class Builder internal constructor() {
        private var phoneNumber = ""
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null
        private var token: PhoneAuthProvider.ForceResendingToken? = null

        fun setPhoneNumber(phoneNumber: String) = apply { this.phoneNumber = phoneNumber }

        /**
         * The timeout is ignored, and a code stays valid until it is used; Firebase waits this
         * long for the SMS to be read automatically.
         */
        fun setTimeout(timeout: Long, unit: TimeUnit) = this

        /**
         * The activity is ignored; Firebase uses it to show a reCAPTCHA when it must verify the
         * app.
         */
        fun setActivity(activity: Activity) = this

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks) = apply { this.callbacks = callbacks }

        fun setForceResendingToken(token: PhoneAuthProvider.ForceResendingToken) = apply { this.token = token }

        fun build() = PhoneAuthOptions(phoneNumber, callbacks!!, token)
    }

    companion object {
        /**
         * The auth argument is ignored; verifyPhoneNumber reads the settings of
         * FirebaseAuth.getInstance() instead.
         */
        fun newBuilder(auth: FirebaseAuth) = Builder()
    }
}
