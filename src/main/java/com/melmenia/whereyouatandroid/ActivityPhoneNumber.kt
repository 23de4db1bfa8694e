/*
 * Collects a phone number, prefixes it with "+" and the selected country's dialing code, and
 * starts Firebase phone verification through PhoneAuthProvider. Pressing verify sets
 * isVerifyingPhoneNumber, and updateUI swaps the button for a progress indicator; every exit path
 * (blank input, failure, code sent, finished sign-in) clears the flag and calls updateUI again.
 * Instant verification hands the credential to UserModel for sign-in. A sent code stores the
 * resend token in AuthSharedPref and opens ActivityPhoneVerification with the number pieces as
 * extras. The country comes back from SelectCountryCodeActivity through an activity result
 * launcher.
 */
package com.melmenia.whereyouatandroid

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.jsramraj.flags.Flags
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.CountryCodeModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityPhoneNumberBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.navigations.openSplashActivity
import java.util.concurrent.TimeUnit

class ActivityPhoneNumber : BaseActivity() {
    private lateinit var binding: ActivityPhoneNumberBinding
    private var storedVerificationId: String? = null
    private val auth = FirebaseAuth.getInstance()
    /**
     * Replaced only by selectCode; its phoneCode is joined without a "+", and its flag is passed
     * to Flags.forCountry.
     */
    private var selectedCountry = CountryCodeModel.defaultCountry
    /**
     * Drives updateUI: true only while a verification request or the sign-in that follows it is
     * pending.
     */
    var isVerifyingPhoneNumber = false
    /**
     * Set in verifyPhoneNumber before the request, so that onCodeSent can forward the full number.
     */
    private var currentPhoneNumber: String? = null

    private val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        override fun onVerificationCompleted(credential: PhoneAuthCredential) {
            // The flag is cleared inside the sign-in callback, so the spinner stays until sign-in
            // finishes; a failed sign-in shows the same unable-to-send dialog.
            UserModel.signInWithPhoneAuthCredential(credential) { isSuccessful, _ ->
                if (isSuccessful) openSplashActivity() else showDialogUnableSendCode()
                isVerifyingPhoneNumber = false
                updateUI()
            }
        }

        override fun onVerificationFailed(e: FirebaseException) {
            // All three branches show the same dialog, so the exception type does not change what
            // the user sees.
            when (e) {
                is FirebaseAuthInvalidCredentialsException -> {
                    showDialogUnableSendCode()
                }

                is FirebaseTooManyRequestsException -> {
                    showDialogUnableSendCode()
                }

                else -> {
                    showDialogUnableSendCode()
                }
            }
            isVerifyingPhoneNumber = false
            updateUI()
        }

        override fun onCodeSent(
            verificationId: String,
            token: PhoneAuthProvider.ForceResendingToken
        ) {
            isVerifyingPhoneNumber = false
            updateUI()
            storedVerificationId = verificationId
            // The resend token goes to AuthSharedPref, while the verification id travels as an
            // extra.
            AuthSharedPref.setMobileResendToken(this@ActivityPhoneNumber, token)

            // With phoneCode 44 and input " 7700 ", the extras are phoneNumber "+447700",
            // PHONE_CODE_COUNTRY 44 and SHORT_PHONE_NUMBER "7700". The short number is read from
            // the field when the code arrives, not when the request was sent.
            val intent = Intent(this@ActivityPhoneNumber, ActivityPhoneVerification::class.java)
            intent.putExtra("storedVerificationId", verificationId)
            intent.putExtra("phoneNumber", currentPhoneNumber)
            intent.putExtra("PHONE_CODE_COUNTRY", selectedCountry.phoneCode)
            intent.putExtra("SHORT_PHONE_NUMBER", binding.phoneInput.text.toString().trim())
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPhoneNumberBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before any Flags.forCountry call, which happens below and in selectCode.
        Flags.init(applicationContext)

        // The spinner appears before validation, so blank input has to switch it back off.
        binding.phoneVerifyButton.setOnClickListener {
            isVerifyingPhoneNumber = true
            updateUI()
            val phoneNumber = binding.phoneInput.text.toString().trim()
            if (phoneNumber.isBlank() || phoneNumber.isEmpty()) {
                showDialogValidPhone()
                isVerifyingPhoneNumber = false
                updateUI()
                return@setOnClickListener
            }
            // No separator is added: code 1 and "5551234" give "+15551234", and spaces inside the
            // input are kept.
            verifyPhoneNumber("+" + selectedCountry.phoneCode + phoneNumber)
        }

        binding.phoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A blank field disables verify and hides the clear button.
                binding.phoneVerifyButton.isEnabled = !binding.phoneInput.text.isNullOrBlank()
                binding.btnClear.visibility =
                    if (binding.phoneInput.text.isNullOrBlank()) View.GONE else View.VISIBLE
            }

        })


        binding.btnClear.setOnClickListener {
            // Clearing fires afterTextChanged, which disables verify and hides this button again.
            binding.phoneInput.setText("")
        }

        binding.clCodeCountry.setOnClickListener {
            openActivityForResult()
        }

        binding.btnToEmail.setOnClickListener {
            startActivity(Intent(this, ActivityEmailVerification::class.java))
        }

        // Shows the default country until a selection comes back.
        binding.tvCodeCountry.text = "+" + selectedCountry.phoneCode
        binding.ivCodeCountry.setImageDrawable(Flags.forCountry(selectedCountry.flag))
    }


    /**
     * Registered as a property initializer, so it runs during construction, before the activity
     * starts, as registerForActivityResult requires.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data
                intent?.let {
                    // API 33 and up use the typed getParcelableExtra, and older versions use the
                    // generic form. A cancelled result or a missing extra leaves the selection
                    // unchanged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(
                            "CODE_COUNTRY",
                            CountryCodeModel::class.java
                        )
                            ?.let { country -> selectCode(country) }
                    } else {
                        intent.getParcelableExtra<CountryCodeModel>(
                            "CODE_COUNTRY"
                        )?.let { country -> selectCode(country) }
                    }

                }
            }
        }


    private fun openActivityForResult() {
        val intent = Intent(this, SelectCountryCodeActivity::class.java)
        // Sends the current selection under the same "CODE_COUNTRY" key the result is read from.
        intent.putExtra("CODE_COUNTRY", selectedCountry)
        resultLauncher.launch(intent)
    }

    private fun selectCode(country: CountryCodeModel) {
        selectedCountry = country
        binding.tvCodeCountry.text = "+" + selectedCountry.phoneCode
        binding.ivCodeCountry.setImageDrawable(Flags.forCountry(selectedCountry.flag))
    }

    private fun updateUI() {
        // INVISIBLE rather than GONE keeps both views' space, so the layout does not shift while
        // toggling.
        if (isVerifyingPhoneNumber) {
            binding.phoneVerifyButton.visibility = View.INVISIBLE
            binding.phoneVerifyButtonProgress.visibility = View.VISIBLE
        } else {
            binding.phoneVerifyButton.visibility = View.VISIBLE
            binding.phoneVerifyButtonProgress.visibility = View.INVISIBLE
        }
    }

    private fun verifyPhoneNumber(phoneNumber: String) {
        currentPhoneNumber = phoneNumber

        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber) // Phone number to verify
            .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
            .setActivity(this) // Activity (for callback binding)
            .setCallbacks(callbacks) // OnVerificationStateChangedCallbacks
            .build()

        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    override fun onResume() {
        super.onResume()

        // Once UserModel reports a user id, this screen closes whenever it resumes, so it does not
        // remain after sign-in.
        if (UserModel.retrieveUserId() != null) finish()
    }

    private fun showDialogValidPhone() {
        showDialogIsSuccessful(this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            getString(R.string.not_sent),
            getString(R.string.enter_valid_phone_number)
        ) { }
    }

    /**
     * Shares the icon and title with showDialogValidPhone and differs only in the message; the
     * empty lambda does nothing when the dialog is dismissed.
     */
    private fun showDialogUnableSendCode() {
        showDialogIsSuccessful(this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            getString(R.string.not_sent),
            getString(R.string.unable_to_send_code)
        ) { }
    }
}
