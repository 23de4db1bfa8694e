/*
 * Collects the user's birthday as day/month/year text. A valid past date opens the username screen
 * with that Date, and this screen closes. Any other input shows an error dialog and keeps the user
 * on this step.
 */
package com.melmenia.whereyouatandroid

import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.doAfterTextChanged
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.databinding.OnboardingBirthdayActivityBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.utils.sendEmail
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * First onboarding step: the birthday, typed as day/month/year, goes on to the username screen.
 */
class OnBoardingBirthdayActivity : BaseActivity() {
    private lateinit var binding: OnboardingBirthdayActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OnboardingBirthdayActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The clear button is shown only while the field has text.
        binding.dateInput.doAfterTextChanged {
            binding.btnClear.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        binding.btnClear.setOnClickListener {
            binding.dateInput.setText("")
        }

        binding.btnHelp.setOnClickListener {
            sendEmail(this, HELP_EMAIL, "Help with WYA", "")
        }

        binding.submitButton.setOnClickListener {
            // Surrounding spaces are trimmed before the date is checked.
            val birthday = parseBirthday(binding.dateInput.text.toString().trim())
            if (birthday == null) {
                showDialogIsSuccessful(
                    this,
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
                    getString(R.string.not_submitted),
                    getString(R.string.check_spelling)
                )
            } else {
                startActivity(OnBoardingUsernameActivity.createIntent(this, birthday))
                // Finishing means that going back from the username step does not return here.
                finish()
            }
        }
    }

    /**
     * Null for an empty, malformed or future date.
     */
    private fun parseBirthday(text: String): Date? {
        // Day and month may have one or two digits, so "1/2/1990" passes and is parsed as 1
        // February 1990.
        if (!text.matches(Regex("\\d{1,2}/\\d{1,2}/\\d{4}"))) return null
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.ROOT)
        // Non-lenient parsing rejects impossible dates such as 31/02/2000 instead of rolling them
        // into March.
        format.isLenient = false
        val date = try {
            format.parse(text)
        } catch (e: ParseException) {
            null
        }
        // The date must be strictly earlier than now; today's date still passes, because it parses
        // to midnight.
        return date?.takeIf { it.before(Date()) }
    }

    companion object {
        /**
         * Shared with the later onboarding steps for their help buttons.
         */
        const val HELP_EMAIL = "feedback@app-support.example"
    }
}
