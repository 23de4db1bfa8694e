/*
 * Runs the SMS-code step of phone sign-in. The six digits are entered across six one-character
 * fields and joined into a code. That code is paired with a stored verification ID to build a
 * Firebase phone credential, which UserModel uses either to sign in or to update the current
 * user's number; on success the splash screen opens. Text watchers and key listeners move focus
 * forward and back between the fields, and filling the sixth field submits the code. A paste into
 * any field spreads a six-digit clipboard code across all six. A 60-second countdown locks the
 * resend button, and a resend reuses a saved token; its callbacks replace the verification ID and
 * token and restart the countdown. isVerifyingPhoneNumber blocks overlapping submissions, and
 * isResending switches the resend button with its progress indicator.
 */
package com.melmenia.whereyouatandroid

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityPhoneVerificationBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.navigations.openSplashActivity
import com.melmenia.whereyouatandroid.views.SMSCodeEditText
import java.util.concurrent.TimeUnit

class ActivityPhoneVerification : BaseActivity() {

    /**
     * Inflated in onCreate before any other method runs, so every view access below relies on
     * onCreate having happened first.
     */
    lateinit var binding: ActivityPhoneVerificationBinding

    /**
     * Comes from the launch intent and is replaced in onCodeSent after a resend, so a code typed
     * after a resend is checked against the newest request; if it is null, sendVerificationCode
     * goes straight to the invalid-code path.
     */
    private var storedVerificationId: String? = null
    /**
     * Used only to build the options for a resend request.
     */
    private val auth: FirebaseAuth =
        FirebaseAuth.getInstance()

    /**
     * True from the start of a resend until one of the callbacks answers; updateResending reads it
     * to choose between the button and the progress indicator.
     */
    var isResending: Boolean = false
    /**
     * Set before the fields are read and cleared on every exit path, including inside the
     * asynchronous result callbacks, so edits made while a request is pending cannot start a
     * second one.
     */
    private var isVerifyingPhoneNumber: Boolean = false
    /**
     * Read from the "changeNumber" extra. It chooses signInAndUpdatePhoneAuthCredential over
     * signInWithPhoneAuthCredential, both for a typed code and for automatic verification.
     */
    private var isChangingMobileNumber: Boolean = false

    /**
     * The full number sent again on resend; if it is null, resend only shows the unable-to-send
     * dialog.
     */
    private var phoneNumber: String? = null

    /**
     * Lazy, so the system service is looked up on the first paste, when the activity already has a
     * context.
     */
    private val clipboard: android.content.ClipboardManager by lazy {
        getSystemService(CLIPBOARD_SERVICE) as android.content.ClipboardManager
    }

    /**
     * One instance is shared by all six fields, so pasting into any of them reads the clipboard's
     * first item and fills every field when it is a six-digit code.
     */
    private val pasteListener = object : SMSCodeEditText.SMSCodeEditTextListener {
        override fun onPaste() {
            val sms = getSmsFromClipBoard()
            putSmsCode(sms)
        }

    }

    /**
     * The binding has to be inflated and set before the extras fill the title and before the
     * listeners and the countdown are attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhoneVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        storedVerificationId = intent.getStringExtra("storedVerificationId")
        phoneNumber = intent.getStringExtra("phoneNumber")
        isChangingMobileNumber = intent.getBooleanExtra("changeNumber", false)

        // Missing extras become empty strings, so the title still formats instead of failing.
        val countryCode = intent.getStringExtra(PHONE_CODE_COUNTRY) ?: ""
        val shortPhoneNumber = intent.getStringExtra(SHORT_PHONE_NUMBER) ?: ""
        binding.tvTitle.text =
            getString(R.string.enter_code_number_title, countryCode, shortPhoneNumber)

        // initCountDown runs at launch, which keeps resend disabled for the first 60 seconds after
        // the screen opens.
        initViews()
        addNumbersListeners()
        initCountDown()
    }

    private fun initViews() {

        // Finishing returns to the screen that launched this one, so the number can be entered
        // again there.
        binding.btnChangeNumber.setOnClickListener {
            finish()
        }

        // A resend needs both the phone number and a saved resend token; if either is missing,
        // only the unable-to-send dialog appears.
        binding.btnResendCode.setOnClickListener {

            phoneNumber?.let { phoneNumber ->

                val resendToken = AuthSharedPref.getMobileResendToken(this@ActivityPhoneVerification)

                // The token is read from AuthSharedPref, where onCodeSent stores each new one.
                if (resendToken != null) {

                    // The progress indicator is shown before the request; every callback path sets
                    // isResending back to false.
                    isResending = true
                    updateResending()

                    // The 60-second timeout matches the length of the resend countdown; the answer
                    // arrives through callbacks, not through this click handler.
                    val options = PhoneAuthOptions.newBuilder(auth)
                        .setPhoneNumber(phoneNumber)
                        .setTimeout(60L, TimeUnit.SECONDS)
                        .setActivity(this)
                        .setCallbacks(callbacks)
                        .setForceResendingToken(resendToken)
                        .build()
                    PhoneAuthProvider.verifyPhoneNumber(options)
                }
                else {

                    showDialogUnableSendCode()

                }


            } ?: showDialogUnableSendCode()

        }

        // onscreen launch display keypad
        binding.verificationInputNumberOne.requestFocus()

    }

    /**
     * Joins the six fields into one code, e.g. fields "4","0","1","9","7","3" give "401973", and
     * checks it together with the stored verification ID.
     */
    private fun sendVerificationCode() {

        // Returns early while an earlier check is still waiting for its result.
        if (isVerifyingPhoneNumber) return

        isVerifyingPhoneNumber = true

        val num1 = binding.verificationInputNumberOne.text.toString().trim()
        val num2 = binding.verificationInputNumberTwo.text.toString().trim()
        val num3 = binding.verificationInputNumberThree.text.toString().trim()
        val num4 = binding.verificationInputNumberFour.text.toString().trim()
        val num5 = binding.verificationInputNumberFive.text.toString().trim()
        val num6 = binding.verificationInputNumberSix.text.toString().trim()

        // If any field is blank, for example when the sixth digit is typed before the third, the
        // guard is released and nothing is sent.
        if (num1.isBlank() || num2.isBlank() || num3.isBlank() || num4.isBlank() || num5.isBlank() || num6.isBlank()) {

            isVerifyingPhoneNumber = false
            return
        }

        // Without a verification ID no credential can be built, so the code is shown in red as
        // invalid.
        if (storedVerificationId != null) {

            val credential =
                PhoneAuthProvider.getCredential(storedVerificationId!!, "$num1$num2$num3$num4$num5$num6")

            if (isChangingMobileNumber) {

                // The result arrives asynchronously. Success turns the digits green and opens the
                // splash screen; failure turns them red and shows the invalid-code dialog. The
                // exception is not inspected.
                UserModel.signInAndUpdatePhoneAuthCredential(credential) { isSuccessful, exception ->

                    if (isSuccessful) {


                        setTextColorCode(getColor(R.color.green))

                        openSplashActivity()

                    } else {

                        setTextColorCode(getColor(R.color.color_red))

                        showDialogInvalidCode()

                    }

                    // Cleared only once the result is in, so the sixth field's watcher cannot
                    // submit again while the request is open.
                    isVerifyingPhoneNumber = false

                }

            }
            else{

                UserModel.signInWithPhoneAuthCredential(credential) { isSuccessful, exception ->

                    if (isSuccessful) {

                        setTextColorCode(getColor(R.color.green))

                        openSplashActivity()

                    } else {

                        setTextColorCode(getColor(R.color.color_red))

                        showDialogInvalidCode()

                    }

                    isVerifyingPhoneNumber = false

                }

            }



        } else {

            setTextColorCode(getColor(R.color.color_red))
            showDialogInvalidCode()
            isVerifyingPhoneNumber = false

        }


    }

    /**
     * INVISIBLE rather than GONE keeps both views in the layout, so swapping them does not shift
     * the screen.
     */
    internal fun updateResending() {
        if (isResending) {
            binding.btnResendCode.visibility = View.INVISIBLE
            binding.resendCodeButtonProgress.visibility = View.VISIBLE

        } else {
            binding.btnResendCode.visibility = View.VISIBLE
            binding.resendCodeButtonProgress.visibility = View.INVISIBLE
        }
    }

    /**
     * Each of the first five fields moves focus to the next one when it gets a character; the
     * sixth submits instead.
     */
    private fun addNumbersListeners() {

        binding.verificationInputNumberOne.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any edit resets the digits to white, so the red or green of an earlier result does
            // not stay on a new attempt.
            override fun afterTextChanged(s: Editable?) {

                setTextColorOfCodeToNeutral()

                // Focus moves only when the field gains text, so deleting a digit keeps focus
                // where it is.
                if (!s.isNullOrEmpty())
                    binding.verificationInputNumberTwo.requestFocus()

            }

        })
        binding.verificationInputNumberTwo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                setTextColorOfCodeToNeutral()

                if (!s.isNullOrEmpty())
                    binding.verificationInputNumberThree.requestFocus()

            }

        })
        binding.verificationInputNumberThree.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                setTextColorOfCodeToNeutral()

                if (!s.isNullOrEmpty())
                    binding.verificationInputNumberFour.requestFocus()

            }

        })
        binding.verificationInputNumberFour.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                setTextColorOfCodeToNeutral()

                if (!s.isNullOrEmpty())
                    binding.verificationInputNumberFive.requestFocus()

            }

        })
        binding.verificationInputNumberFive.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                setTextColorOfCodeToNeutral()

                if (!s.isNullOrEmpty())
                    binding.verificationInputNumberSix.requestFocus()

            }

        })
        binding.verificationInputNumberSix.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                setTextColorOfCodeToNeutral()

                // putSmsCode fills the fields in order from one to six, so this watcher fires
                // last, when the other five are already filled and the whole code can be read.
                if (!s.isNullOrBlank() && !isVerifyingPhoneNumber) {
                    sendVerificationCode()
                }
            }

        })

        // Backspace on an empty field moves focus to the one before it. The first field has no
        // such listener because nothing comes before it.
        binding.verificationInputNumberTwo.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->

            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DEL &&
                binding.verificationInputNumberTwo.text?.length == 0
            ) {

                // this is for backspace on current empty edittext
                binding.verificationInputNumberOne.requestFocus(binding.verificationInputNumberOne.text?.length ?: 0)
                // Returning true consumes the key, so the previous field does not also lose a
                // character.
                return@setOnKeyListener true

            }

            // When the field still has text, returning false lets the normal backspace delete it.
            return@setOnKeyListener false

        }


        binding.verificationInputNumberThree.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->

            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DEL &&
                binding.verificationInputNumberThree.text?.length == 0
            ) {

                // this is for backspace on current empty edittext
                binding.verificationInputNumberTwo.requestFocus(binding.verificationInputNumberTwo.text?.length ?: 0)
                return@setOnKeyListener true

            }

            return@setOnKeyListener false

        }



        binding.verificationInputNumberFour.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->

            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DEL &&
                binding.verificationInputNumberFour.text?.length == 0
            ) {

                // this is for backspace on current empty edittext
                binding.verificationInputNumberThree.requestFocus(binding.verificationInputNumberThree.text?.length ?: 0)
                return@setOnKeyListener true

            }

            return@setOnKeyListener false

        }


        binding.verificationInputNumberFive.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->

            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DEL &&
                binding.verificationInputNumberFive.text?.length == 0
            ) {

                // this is for backspace on current empty edittext
                binding.verificationInputNumberFour.requestFocus(binding.verificationInputNumberFour.text?.length ?: 0)
                return@setOnKeyListener true

            }

            return@setOnKeyListener false

        }


        binding.verificationInputNumberSix.setOnKeyListener { v: View, keyCode: Int, event: KeyEvent ->

            if (event.action == KeyEvent.ACTION_DOWN &&
                keyCode == KeyEvent.KEYCODE_DEL &&
                binding.verificationInputNumberSix.text?.length == 0
            ) {

                // this is for backspace on current empty edittext
                binding.verificationInputNumberFive.requestFocus(binding.verificationInputNumberFive.text?.length ?: 0)
                return@setOnKeyListener true

            }

            return@setOnKeyListener false

        }

        // Registers the same paste listener on all six fields.
        binding.verificationInputNumberOne.setOnTextContextMenuItem(pasteListener)
        binding.verificationInputNumberTwo.setOnTextContextMenuItem(pasteListener)
        binding.verificationInputNumberThree.setOnTextContextMenuItem(pasteListener)
        binding.verificationInputNumberFour.setOnTextContextMenuItem(pasteListener)
        binding.verificationInputNumberFive.setOnTextContextMenuItem(pasteListener)
        binding.verificationInputNumberSix.setOnTextContextMenuItem(pasteListener)

    }

    /**
     * Returns an empty string when the clipboard holds no items. A first item without text becomes
     * the string "null" through toString, and that fails the six-digit check in putSmsCode.
     */
    private fun getSmsFromClipBoard(): String {
        var str: String = ""
        var itemCount: Int = clipboard.primaryClip?.itemCount ?: 0

        if (itemCount > 0) {
            str = clipboard.primaryClip?.getItemAt(0)?.text.toString()
            // The code is applied here and again by the paste listener; the second call writes the
            // same digits.
            putSmsCode(str)
            return str
        }
        return str
    }

    /**
     * Only an exact six-digit string is used: "401973" fills one digit per field, while "40197" or
     * "40a973" change nothing.
     */
    private fun putSmsCode(smsCode: String) {

        if (smsCode.length == 6 && TextUtils.isDigitsOnly(smsCode)) {

            binding.verificationInputNumberOne.setText(smsCode[0].toString())
            binding.verificationInputNumberTwo.setText(smsCode[1].toString())
            binding.verificationInputNumberThree.setText(smsCode[2].toString())
            binding.verificationInputNumberFour.setText(smsCode[3].toString())
            binding.verificationInputNumberFive.setText(smsCode[4].toString())
            binding.verificationInputNumberSix.setText(smsCode[5].toString())

            // Focus ends on the last field, so a backspace starts deleting from the end.
            binding.verificationInputNumberSix.requestFocus(binding.verificationInputNumberSix.text?.length ?: 0)

        }

    }

    /**
     * Passed only to the resend request built in initViews, so these methods answer resends, not
     * the first code request.
     */
    private val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        // Fires when the code is verified without manual entry. Success goes straight to the
        // splash screen. As with a code entered by hand, a number change updates the current user.
        override fun onVerificationCompleted(phoneAuthCredential: PhoneAuthCredential) {
            // on below line we are calling sign in with phone auth.
            val signIn = if (isChangingMobileNumber) UserModel::signInAndUpdatePhoneAuthCredential else UserModel::signInWithPhoneAuthCredential
            // A failed automatic sign-in shows the same unable-to-send dialog as a failed request,
            // and both outcomes put the resend button back.
            signIn(phoneAuthCredential) { isSuccessful, exception ->

                if (isSuccessful) {

                    isResending = false
                    updateResending()

                    this@ActivityPhoneVerification.openSplashActivity()
                } else {

                    showDialogUnableSendCode()

                    isResending = false
                    updateResending()
                }
            }
        }

        // Every failure type ends in the same dialog and restores the resend button, so each can
        // be retried once the countdown allows.
        override fun onVerificationFailed(e: FirebaseException) {
            // Show a message and update the UI
            if (e is FirebaseAuthInvalidCredentialsException) {

            } else if (e is FirebaseTooManyRequestsException) {
                // The SMS quota for the project has been exceeded

            }

            showDialogUnableSendCode()

            isResending = false
            updateResending()
        }

        override fun onCodeSent(
            verificationId: String,
            token: PhoneAuthProvider.ForceResendingToken
        ) {
            // The SMS verification code has been sent to the provided phone number, we
            // now need to ask the user to enter the code and then construct a credential
            // by combining the code with a verification ID.

            initCountDown()

            // The countdown restarts first, so resend is locked again for 60 seconds while the
            // confirmation dialog is shown.
            showDialogCodeResent()

            // Save verification ID and resending token so we can use them later
            storedVerificationId = verificationId
            // The new token replaces the stored one, so the next resend uses the token from this
            // request.
            AuthSharedPref.setMobileResendToken(this@ActivityPhoneVerification, token)

            isResending = false
            updateResending()
        }

    }

    /**
     * Lazy, so one timer is created and reused by every initCountDown call. It runs for 60 seconds
     * and ticks once a second.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnResendCode.isEnabled = false
                // Integer division floors the seconds, e.g. 59,400 ms left shows 59.
                binding.btnResendCode.text = getString(R.string.resend_code_in, millisUntilFinished / 1000L)
            }

            override fun onFinish() {
                // The button becomes clickable again only when the countdown ends.
                binding.btnResendCode.isEnabled = true
                binding.btnResendCode.text = getString(R.string.resend_code)
            }
        }
    }

    private fun initCountDown() {
        countDownTimer.start()
    }

    /**
     * Cancelling stops ticks that would otherwise keep writing to the button's views after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    /**
     * Gives all six fields one color, so they always show the same state.
     */
    private fun setTextColorCode(color: Int) {

        binding.verificationInputNumberOne.setTextColor(color)
        binding.verificationInputNumberTwo.setTextColor(color)
        binding.verificationInputNumberThree.setTextColor(color)
        binding.verificationInputNumberFour.setTextColor(color)
        binding.verificationInputNumberFive.setTextColor(color)
        binding.verificationInputNumberSix.setTextColor(color)

    }

    /**
     * All six fields are colored together, so checking the first is enough; this skips recoloring
     * on every keystroke once they are already white.
     */
    private fun setTextColorOfCodeToNeutral() {

        if (binding.verificationInputNumberOne.currentTextColor != getColor(R.color.white)) {

            setTextColorCode(getColor(R.color.white))
        }

    }

    /**
     * Internal so code outside this class in the same module can show it; the dialog's callback
     * does nothing.
     */
    internal fun showDialogUnableSendCode() {

        showDialogIsSuccessful(
            this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            getString(R.string.not_sent),
            getString(R.string.unable_to_send_code)
        ) {

        }

    }

    /**
     * Shown for both a wrong code and a missing verification ID.
     */
    private fun showDialogInvalidCode() {

        showDialogIsSuccessful(
            this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            getString(R.string.invalid_code),
            getString(R.string.invalid_code_subtitle)
        ) {

        }

    }

    /**
     * Shown from onCodeSent after a resend succeeds, with the done icon and no subtitle.
     */
    private fun showDialogCodeResent() {

        showDialogIsSuccessful(
            this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_done, null),
            getString(R.string.code_resent),
        ) {

        }

    }

    /**
     * Intent keys the caller uses to pass the country code and the local number shown in the
     * title.
     */
    companion object {
        const val PHONE_CODE_COUNTRY = "PHONE_CODE_COUNTRY"
        const val SHORT_PHONE_NUMBER = "SHORT_PHONE_NUMBER"

    }

}
