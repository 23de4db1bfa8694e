/*
 * Final onboarding permission step. It asks for POST_NOTIFICATIONS and, through finishFlow,
 * records that permission onboarding is complete and opens the splash activity. finishFlow runs
 * when the permission is already held at creation, when the dialog grants it, when it is found
 * granted after a return from app settings, and when Not now is tapped, so finishing does not
 * depend on a grant. Denials are shown as Snackbars, and one of them offers the app's settings
 * page through resultLauncher, whose callback checks the permission again on return.
 */
package com.melmenia.whereyouatandroid.fragments.onboarding_permission

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.databinding.FragmentRequestPermissionNotificationBinding
import com.melmenia.whereyouatandroid.navigations.openSplashActivity
import com.melmenia.whereyouatandroid.utils.SharedPrefUtils
import com.melmenia.whereyouatandroid.utils.goToSettings
import com.melmenia.whereyouatandroid.utils.hasNotificationsPermissions
import com.melmenia.whereyouatandroid.utils.openWYAAPrivacy

class RequestPermissionNotificationFragment : Fragment(R.layout.fragment_request_permission_notification) {

    private lateinit var binding: FragmentRequestPermissionNotificationBinding

    /**
     * The activity result itself is ignored and hasNotificationsPermissions is checked again
     * instead. Coming back from settings without enabling notifications therefore leaves the user
     * on this screen.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (requireActivity().hasNotificationsPermissions()) {
                finishFlow()
            }
        }
    /**
     * After a denial, a false rationale flag means the system will not show the dialog again, so
     * settings is the only way left. A true flag means the user can still be asked, and only a
     * plain denied message is shown.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                finishFlow()
            } else {
                // Check if should show rational
                val shouldShowRational = ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), android.Manifest.permission.POST_NOTIFICATIONS
                )
                if (!shouldShowRational) {
                    // This settings action goes through goToSettings, not resultLauncher, so the
                    // check in resultLauncher's callback does not run when the user comes back.
                    Snackbar.make(
                        binding.parentLayout, getString(
                            R.string.must_allow_notification_permission
                        ), Snackbar.LENGTH_LONG
                    ).setAction(getString(R.string.to_setting)) {
                        // Goes to settings
                        (requireActivity() as AppCompatActivity).goToSettings()
                    }.show()
                } else {
                    Snackbar.make(
                        binding.parentLayout, getString(R.string.permission_denied), Snackbar.LENGTH_LONG
                    ).show()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tryToSkip()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentRequestPermissionNotificationBinding.bind(view).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        // Skip and do not do anything to notifications
        binding.buttonNotNow.setOnClickListener {
            // Sets the finished-onboarding flag even though the permission stays ungranted.
            finishFlow()
        }

        binding.buttonContinue.setOnClickListener {
            // The system dialog is launched only on Android 13 (TIRAMISU) and later, and only when
            // no rationale is due. Below 13, or when a rationale should be shown, the Snackbar
            // with a settings action is shown instead.
            when {
                requireActivity().hasNotificationsPermissions() -> {
                    // Permission granted, continue
                    finishFlow()
                }
                else -> {
                    // Try to ask permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(), android.Manifest.permission.POST_NOTIFICATIONS
                        )
                    ) {
                        // Ask for permission
                        requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        // Show rational
                        Snackbar.make(
                            binding.parentLayout, getString(
                                R.string.must_allow_notification_permission
                            ), Snackbar.LENGTH_LONG
                        ).setAction(getString(R.string.to_setting)) {
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // ACTION_APPLICATION_DETAILS_SETTINGS takes a package: URI naming this
                            // app, so settings opens on this app's own details page.
                            val uri = Uri.parse("package:" + requireActivity().applicationContext.packageName)
                            intent.data = uri
                            // Launched through resultLauncher so the permission is checked again
                            // when the user returns.
                            resultLauncher.launch(intent)
                        }.show()
                    }
                }
            }
        }

        addHyperLink()
    }

    /**
     * No other condition is checked, so holding the permission is enough to end the whole flow at
     * creation.
     */
    private fun tryToSkip() {
        // Skip when the permission is already granted
        if (requireActivity().hasNotificationsPermissions()) {
            finishFlow()
        }
    }

    /**
     * Every exit from this screen goes through here, so the flag is saved on each path before the
     * splash activity is opened.
     */
    private fun finishFlow() {
        // Redirect and tell that permission part is already done
        SharedPrefUtils.setFinishedPermissionsOnBoarding(true)
        (requireActivity() as AppCompatActivity).openSplashActivity()
    }

    /**
     * Same linking as the location step, but over R.string.notification_privacy. The first
     * Annotation whose value is privacy_policy gets a ClickableSpan that opens the privacy policy
     * and a ForegroundColorSpan over the same offsets. With no such annotation the text is shown
     * plain.
     */
    private fun addHyperLink() {
        val annotationPrivacy = "privacy_policy"

        // The cast requires the resource to contain markup; a plain string would throw
        // ClassCastException here.
        val text = getText(R.string.notification_privacy) as SpannedString
        val spannableString = SpannableString(text)
        val annotations = text.getSpans(0, text.length, Annotation::class.java)

        val privacyPolicyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                requireActivity().openWYAAPrivacy()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }

        annotations.find { annotation ->
            annotation.value == annotationPrivacy
        }?.let { span ->
            spannableString.setSpan(
                privacyPolicyClickableSpan, text.getSpanStart(span), text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_labels_secondary)), text.getSpanStart(span),
                text.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        binding.textView6.text = spannableString
        // Needed so that taps on the TextView reach privacyPolicyClickableSpan.
        binding.textView6.movementMethod = LinkMovementMethod.getInstance()
    }
}
