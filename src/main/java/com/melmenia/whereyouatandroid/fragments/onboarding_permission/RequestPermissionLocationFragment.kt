/*
 * Onboarding step for location permission that leads on to the Bluetooth step. At creation it
 * navigates straight ahead when hasLocationPermissions already holds. Otherwise Continue launches
 * the permissions from getArrayOfLocationPermission, and the result callback navigates regardless
 * of what was granted. addHyperLink turns an annotated part of the explanatory text into a
 * tappable privacy-policy link.
 */
package com.melmenia.whereyouatandroid.fragments.onboarding_permission

import android.os.Bundle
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
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.databinding.FragmentRequestPermissionLocationBinding
import com.melmenia.whereyouatandroid.utils.getArrayOfLocationPermission
import com.melmenia.whereyouatandroid.utils.hasLocationPermissions
import com.melmenia.whereyouatandroid.utils.openWYAAPrivacy

class RequestPermissionLocationFragment : Fragment(R.layout.fragment_request_permission_location) {

    private lateinit var binding: FragmentRequestPermissionLocationBinding

    /**
     * The result map is ignored, so refusing every permission still moves on to the Bluetooth
     * step.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            goToBluetoothFragment()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tryToSkip()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentRequestPermissionLocationBinding.bind(view).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        binding.buttonContinue.setOnClickListener {
            when {
                requireContext().hasLocationPermissions() -> {
                    // Permission granted
                    goToBluetoothFragment()
                }

                else -> {
                    requestPermissionLauncher.launch(getArrayOfLocationPermission())
                }
            }
        }
        // Called only after binding is assigned, because addHyperLink writes into
        // binding.textView6.
        addHyperLink()
    }

    private fun tryToSkip() {
        when {
            requireContext().hasLocationPermissions() -> {
                // Permission granted
                goToBluetoothFragment()
            }
        }
    }

    /**
     * Applies a click handler and a secondary label colour over the range of the first Annotation
     * span whose value is privacy_policy. If no annotation matches, the text is shown without a
     * link.
     */
    private fun addHyperLink() {
        val annotationPrivacy = "privacy_policy"

        // The string resource must contain markup so that getText returns a SpannedString; a plain
        // string would make this cast throw.
        val text = getText(R.string.location_privacy) as SpannedString
        // A mutable copy with the same characters, so the offsets read from text are valid in
        // spannableString.
        val spannableString = SpannableString(text)
        val annotations = text.getSpans(0, text.length, Annotation::class.java)

        val privacyPolicyClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                requireActivity().openWYAAPrivacy()
            }

            // Only the underline is set here, so the colour comes from the separate
            // ForegroundColorSpan rather than the default link colour.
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
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpan.
        binding.textView6.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Navigate to next step BluetoothFragment
     * */
    private fun goToBluetoothFragment() {
        findNavController().navigate(R.id.action_requestPermissionLocationFragment_to_requestPermissionBluetoothFragment)
    }
}
