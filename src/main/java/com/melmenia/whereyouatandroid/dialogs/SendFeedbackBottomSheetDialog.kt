/*
 * Offers three ways to give feedback from a bottom sheet: an email with diagnostic details, the
 * app's store page, and an online questionnaire. Each of these first logs a SEND_FEEDBACK
 * analytics event whose method value names the path, then starts an external activity. The email
 * and questionnaire buttons dismiss the sheet, the rate button leaves it open, and cancel only
 * dismisses.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogFeedbackBinding

class SendFeedbackBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_dialog_feedback, container, false)
    }

    companion object {
        /**
         * Takes no arguments, because the dialog needs no state from its caller.
         */
        fun newInstance(
        ): SendFeedbackBottomSheetDialog {
            return SendFeedbackBottomSheetDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = BottomSheetDialogFeedbackBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner

        binding.buttonSendEmail.setOnClickListener {
            sendFeedbackEmail()
            // Dismissed only after sendFeedbackEmail has started the chooser.
            dialog?.dismiss()
        }

        binding.buttonRateApp.setOnClickListener {
            launchMarket()
        }

        binding.buttonFeedbackForm.setOnClickListener {
            dialog?.dismiss()
            AnalyticsManager.trackEvent(
                AnalyticsManager.Event.SEND_FEEDBACK,
                bundleOf(
                    "method" to "questionnaire"
                )
            )
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://forms.example/to/feedback")
            )
            startActivity(intent)
        }

        binding.buttonCancel.setOnClickListener {
            dialog?.dismiss()
        }
    }

    private fun launchMarket() {
        AnalyticsManager.trackEvent(
            AnalyticsManager.Event.SEND_FEEDBACK,
            bundleOf(
                "method" to "rate_in_app_store"
            )
        )
        // The store page is addressed by the running app's package name, so it follows whatever
        // package the app is installed as.
        val uri: Uri =
            Uri.parse("http://play.google.com/store/apps/details?id=" + requireActivity().packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        startActivity(goToMarket)
    }

    private fun sendFeedbackEmail() {
        AnalyticsManager.trackEvent(
            AnalyticsManager.Event.SEND_FEEDBACK,
            bundleOf(
                "method" to "send_email"
            )
        )
        val emailIntent = Intent(Intent.ACTION_SEND)
        // NEW_TASK starts the mail app in its own task, apart from this app's back stack.
        emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        emailIntent.type = "vnd.android.cursor.item/email"
        emailIntent.putExtra(
            Intent.EXTRA_EMAIL, arrayOf(
                "feedback@app-support.example"
            )
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on WYA")

        // add diagnostic info into the body
        var body = "Feedback on WYA:\n\n\n\n\n\n\n\n\n"
        // The blank lines in the header leave room for the user's own text above the diagnostics,
        // which start with the id from UserModel.
        body += "user id: " + UserModel.retrieveUserId() + "\n"
        try {
            val packageInfo: PackageInfo? =
                requireActivity().packageManager?.getPackageInfo(
                    "com.melmenia.whereyouatandroid",
                    0
                )
            // Reports both the readable version name and the numeric version code; if the package
            // lookup throws, only this line is left out and the rest of the body is still sent.
            body += "app version: " + packageInfo?.versionName + " (" + packageInfo?.versionCode + ")\n"
        } catch (e: PackageManager.NameNotFoundException) {
            // the version info is optional
        }
        body += "Android: " + Build.VERSION.SDK_INT
        emailIntent.putExtra(Intent.EXTRA_TEXT, body)
        // Set last, this type replaces the earlier one and is the type the chooser matches email
        // apps against.
        emailIntent.type = "message/rfc822"
        startActivity(Intent.createChooser(emailIntent, "Send mail using..."))
    }
}
