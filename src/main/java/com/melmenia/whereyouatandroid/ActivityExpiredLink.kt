/*
 * Shows the screen for an expired sign-in link, where the user can switch to phone sign-in or ask
 * for a new email link for the address stored in AuthSharedPref. A resend is refused with an error
 * dialog unless isMoreOneMinLastSendingLink passes. Otherwise the email button is swapped for a
 * progress view while UserModel sends the link, and on success the send time is saved and a bottom
 * sheet opens. That sheet answers through a fragment result, which opens an email app, replays the
 * email button click to resend, or both.
 */
package com.melmenia.whereyouatandroid

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityExpiredLinkBinding
import com.melmenia.whereyouatandroid.dialogs.SentEmailBottomSheetDialog
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.utils.dismissKeyboard
import com.melmenia.whereyouatandroid.utils.isMoreOneMinLastSendingLink

class ActivityExpiredLink : BaseActivity() {

    /**
     * Assigned in onCreate before any listener is attached, so every click and result handler can
     * use it.
     */
    private lateinit var binding: ActivityExpiredLinkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_expired_link)


        binding.welcomePhoneButton.setOnClickListener {
            startActivity(Intent(this, ActivityPhoneNumber::class.java))
        }

        binding.welcomeEmailButton.setOnClickListener {
            // With no stored email the tap does nothing: no dialog and no request.
            val email = AuthSharedPref.getEmailWithLink(this)
            if (email != null) {
                // The time check runs before any request, so a tap inside the window shows only
                // the error dialog and sends nothing.
                if (!applicationContext.isMoreOneMinLastSendingLink()) {
                    showDialogFailedSaved(
                        resources.getString(R.string.email_validate_error_title),
                        resources.getString(R.string.email_sent_less_min)
                    )
                    return@setOnClickListener
                }
                logInOrSignUpWithEmailLink(email)
            }
        }

        initFragmentResultListener()
    }

    private fun initFragmentResultListener() {
        // The listener is tied to this activity's lifecycle, and the key and boolean extras are
        // plain strings that the dialog's result bundle must use exactly.
        supportFragmentManager.setFragmentResultListener(
            "SENT_LINK_REQUEST_KEY",
            this
        ) { _, result ->
            if (result.getBoolean("OPEN_INBOX_EXTRA_KEY")) {
                // If no app handles the email category, ActivityNotFoundException is caught and
                // ignored, so the tap simply has no effect.
                try {
                    startActivity(
                        Intent(Intent.ACTION_MAIN).apply {
                            addCategory(Intent.CATEGORY_APP_EMAIL)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    )
                } catch (e: ActivityNotFoundException) {
                }
            }
            // Resending through callOnClick sends the request through the same stored-email and
            // time checks as a manual tap.
            if (result.getBoolean("RESENT_LINK_EXTRA_KEY")) {
                binding.welcomeEmailButton.callOnClick()
            }
        }
    }

    /**
     * INVISIBLE keeps the button's layout space, so the progress view replaces it without shifting
     * the screen.
     */
    private fun updateUI(isVerifyingEmail: Boolean) {
        if (isVerifyingEmail) {
            binding.welcomeEmailButton.visibility = View.INVISIBLE
            binding.emailVerifyButtonProgress.visibility = View.VISIBLE
        } else {
            binding.welcomeEmailButton.visibility = View.VISIBLE
            binding.emailVerifyButtonProgress.visibility = View.INVISIBLE
        }
    }

    private fun logInOrSignUpWithEmailLink(email: String) {
        updateUI(true)
        UserModel.logInOrSignUpWithEmailLink(
            email,
            "https://dynamic-links.example",
            packageName
        ) { success, exception ->
            if (success) {
                updateUI(false)
                this.currentFocus?.let { currentFocusedView -> dismissKeyboard(this, currentFocusedView) }
                // The send time is written only after success, and a failed request leaves the
                // earlier stored time unchanged.
                AuthSharedPref.setEmailSendingTime(this, System.currentTimeMillis())
                SentEmailBottomSheetDialog.newInstance()
                    .show(supportFragmentManager, "SentEmailBottomSheetDialog")
            } else {
                updateUI(false)
                this.currentFocus?.let { currentFocusedView -> dismissKeyboard(this, currentFocusedView) }
                // The exception's localized message is preferred, and the generic subtitle is
                // shown when there is no exception or it has no message.
                showDialogFailedSaved(
                    resources.getString(R.string.email_validate_error_title),
                    exception?.localizedMessage
                        ?: resources.getString(R.string.email_validate_error_subtitle_2)
                )
            }
        }
    }

    /**
     * Shows the shared result dialog with the error icon and an empty dismiss callback.
     */
    private fun showDialogFailedSaved(titleText: String, subTitleText: String) {
        showDialogIsSuccessful(
            this,
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            titleText,
            subTitleText
        ) {
        }
    }
}
