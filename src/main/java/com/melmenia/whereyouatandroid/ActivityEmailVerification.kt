/*
 * Drives sign-in by emailed link. The verify button checks the typed address against a pattern and
 * refuses while isMoreOneMinLastSendingLink is false. Otherwise it starts
 * UserModel.logInOrSignUpWithEmailLink and stores the email in AuthSharedPref. On success the
 * sending time is saved and SentEmailBottomSheetDialog is shown. That sheet's fragment result can
 * open the mail app or trigger a resend by re-clicking the verify button, so resends go through
 * the same checks.
 */
package com.melmenia.whereyouatandroid

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityEmailVerificationBinding
import com.melmenia.whereyouatandroid.dialogs.SentEmailBottomSheetDialog
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.utils.dismissKeyboard
import com.melmenia.whereyouatandroid.utils.isMoreOneMinLastSendingLink
import java.util.regex.Pattern

class ActivityEmailVerification : BaseActivity() {


    private lateinit var binding: ActivityEmailVerificationBinding
    private val emailAddressPattern: Pattern = Pattern.compile(
        "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEmailVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.emailVerifyButton.setOnClickListener {
            // Trimming stops stray leading or trailing spaces from failing the pattern.
            val email = binding.emailInput.text.toString().trim()

            if (!isValidEmail(email)) {
                val title = resources.getString(R.string.email_validate_error_title)
                val subtitle = resources.getString(R.string.email_validate_error_subtitle)
                showDialogFailedSaved(title, subtitle)
                return@setOnClickListener
            }

            // Checked only after the format is valid, so a malformed address always gets the
            // format error first.
            if (!applicationContext.isMoreOneMinLastSendingLink()) {
                val title = resources.getString(R.string.email_validate_error_title)
                val subtitle = resources.getString(R.string.email_sent_less_min)
                showDialogFailedSaved(title, subtitle)
                return@setOnClickListener
            }

            logInOrSignUpWithEmailLink(email)
            // Stored right after the request is started, whether or not the callback later reports
            // success.
            AuthSharedPref.setEmailWithLink(this, email)
        }

        binding.btnClear.setOnClickListener {
            binding.emailInput.setText("")
        }

        binding.toPhoneButton.setOnClickListener {
            startActivity(Intent(this, ActivityPhoneNumber::class.java))
            finish()
        }

        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Blank or whitespace-only text disables verify and hides the clear button.
            override fun afterTextChanged(p0: Editable?) {
                if (p0 != null) {
                    binding.emailVerifyButton.isEnabled = !p0.isBlank()
                    binding.btnClear.visibility = if (p0.isBlank()) View.GONE else View.VISIBLE
                }
            }
        })

        initFragmentResultListener()
    }

    private fun initFragmentResultListener() {
        // The Fragment Result API delivers only to the matching key, so these key strings must
        // equal those used when the result is set; delivery follows this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener(
            "SENT_LINK_REQUEST_KEY",
            this
        ) { _, result ->

            val openEmail = result.getBoolean("OPEN_INBOX_EXTRA_KEY")
            if (openEmail) {
                // Opens the user's email app in a new task. If launching fails, for example
                // because no mail app exists, the exception is swallowed and nothing happens.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_APP_EMAIL)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    startActivity(intent)
                } catch (e: java.lang.Exception) {

                }
            }

            val isResentEmail = result.getBoolean("RESENT_LINK_EXTRA_KEY")
            if (isResentEmail) {
                // Re-running the click handler re-reads the current input, so validation and the
                // one-minute check apply to a resend too.
                binding.emailVerifyButton.callOnClick()
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the spinner takes its place without
     * shifting the layout.
     */
    private fun updateUI(isVerifyingEmail: Boolean) {
        if (isVerifyingEmail) {
            binding.emailVerifyButton.visibility = View.INVISIBLE
            binding.emailVerifyButtonProgress.visibility = View.VISIBLE
        } else {
            binding.emailVerifyButton.visibility = View.VISIBLE
            binding.emailVerifyButtonProgress.visibility = View.INVISIBLE
        }
    }

    private fun isValidEmail(email: String): Boolean {
        return emailAddressPattern.matcher(email).matches()
    }

    private fun logInOrSignUpWithEmailLink(email: String) {
        updateUI(true)

        UserModel.logInOrSignUpWithEmailLink(
            email = email,
            link = "https://email-auth.example",
            packageName = packageName
        ) { isSuccessful, error ->
            if (isSuccessful) {
                updateUI(false)
                this@ActivityEmailVerification.currentFocus?.let {
                    dismissKeyboard(
                        this@ActivityEmailVerification,
                        it
                    )
                }
                // Only successful sends record a sending time; a failed attempt leaves the earlier
                // value unchanged.
                AuthSharedPref.setEmailSendingTime(this, System.currentTimeMillis())

                SentEmailBottomSheetDialog
                    .newInstance()
                    .show(supportFragmentManager, "SentEmailBottomSheetDialog")

            } else {
                updateUI(false)
                this@ActivityEmailVerification.currentFocus?.let {
                    dismissKeyboard(
                        this@ActivityEmailVerification,
                        it
                    )
                }
                // Falls back to a generic subtitle when the error is null or has no localized
                // message.
                val subTitle: String =
                    error?.localizedMessage ?: resources.getString(
                        R.string.email_validate_error_subtitle_2
                    )
                showDialogFailedSaved(
                    resources.getString(R.string.email_validate_error_title),
                    subTitle
                )
            }
        }
    }

    private fun showDialogFailedSaved(titleText: String, subTitleText: String) {
        // The empty trailing lambda means closing the error dialog triggers no further action.
        showDialogIsSuccessful(
            this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            titleText,
            subTitleText,
        ) {}
    }

    override fun onResume() {
        super.onResume()
        // Each time the screen resumes, the keyboard is hidden for whichever view has focus;
        // nothing happens if none does.
        this@ActivityEmailVerification.currentFocus?.let {
            dismissKeyboard(
                this@ActivityEmailVerification,
                it
            )
        }
    }
}
