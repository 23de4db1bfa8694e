/*
 * Takes the birthday passed from earlier onboarding and asks for a gender. The gender can be
 * tapped from preset labels or typed into the field. On submit, both values are saved together,
 * and success hands control to the splash screen. A failure restores the button and shows an error
 * dialog.
 */
package com.melmenia.whereyouatandroid

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.doAfterTextChanged
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.user.PersonalInformationModel
import com.melmenia.whereyouatandroid.databinding.OnboardingGenderActivityBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.navigations.openSplashActivity
import com.melmenia.whereyouatandroid.utils.sendEmail
import java.util.Date

/**
 * Last profile onboarding step: a gender is picked (or typed) and saved with the birthday, then
 * the splash screen routes on.
 */
class OnBoardingGenderActivity : BaseActivity() {
    private lateinit var binding: OnboardingGenderActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a Date, sends the user to the splash screen and
        // returns before any layout is set.
        val birthday = intent.getSerializableExtra(EXTRA_BIRTHDAY) as? Date ?: return openSplashActivity()

        binding = OnboardingGenderActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A tapped choice is written into the field, which is what gets submitted.
        listOf(binding.femaleLbl, binding.maleLbl, binding.noneLbl).forEach { label ->
            label.setOnClickListener { binding.genderInput.setText(label.text) }
        }

        // Submitting is allowed only while the text is not blank; whitespace alone keeps the
        // button disabled but still shows the clear button.
        binding.genderInput.doAfterTextChanged {
            binding.genderClearBtn.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            binding.submitButton.isEnabled = !it.isNullOrBlank()
        }
        // The text listener fires only on changes, so the empty starting state is disabled by
        // hand.
        binding.submitButton.isEnabled = false

        binding.genderClearBtn.setOnClickListener {
            binding.genderInput.setText("")
        }

        binding.btnHelp.setOnClickListener {
            sendEmail(this, OnBoardingBirthdayActivity.HELP_EMAIL, "Help with WYA", "")
        }

        binding.submitButton.setOnClickListener {
            updateUI(true)
            // The trimmed text is saved. The UI stays in its sending state until the callback
            // reports a result.
            PersonalInformationModel.update(birthday, binding.genderInput.text.toString().trim()) { exception ->
                if (exception == null) {
                    openSplashActivity()
                } else {
                    // On failure the form is shown again so the user can retry.
                    updateUI(false)
                    showDialogIsSuccessful(
                        this,
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
                        getString(R.string.not_submitted),
                        getString(R.string.not_submitted_subtitle)
                    )
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the submit button's space in the layout while the progress
     * indicator is shown.
     */
    private fun updateUI(isSending: Boolean) {
        binding.submitButton.visibility = if (isSending) View.INVISIBLE else View.VISIBLE
        binding.submitButtonProgress.visibility = if (isSending) View.VISIBLE else View.INVISIBLE
        binding.loadingView.visibility = if (isSending) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Key under which the birthday Date travels as a Serializable extra; createIntent writes
         * it and onCreate reads it.
         */
        private const val EXTRA_BIRTHDAY = "e1"

        /**
         * The name and username are already saved by the username step.
         */
        fun createIntent(context: Context, birthday: Date, name: String, username: String): Intent {
            // Only the birthday is put into the intent.
            return Intent(context, OnBoardingGenderActivity::class.java).apply {
                putExtra(EXTRA_BIRTHDAY, birthday)
            }
        }
    }
}
