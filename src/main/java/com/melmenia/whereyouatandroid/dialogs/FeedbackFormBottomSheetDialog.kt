/*
 * Shows a bottom sheet with two buttons. One dismisses the sheet, records a SEND_FEEDBACK
 * analytics event with method set to questionnaire, and opens a web form through an ACTION_VIEW
 * intent; the other only dismisses. onCreateView inflates the layout, and onViewCreated binds that
 * existing view and wires the buttons.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogFeedbackFormBinding

/**
 * The beta feedback sheet: it opens the same questionnaire as the feedback sheet's form button.
 */
class FeedbackFormBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_dialog_feedback_form, container, false)
    }

    companion object {
        /**
         * The sheet takes no arguments, so a plain instance carries everything it needs.
         */
        fun newInstance(): FeedbackFormBottomSheetDialog {
            return FeedbackFormBottomSheetDialog()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the view that onCreateView already inflated rather than inflating a second copy.
        val binding = BottomSheetDialogFeedbackFormBinding.bind(view)
        // Using the view's lifecycle rather than the fragment's ties the binding to the view,
        // which can be destroyed while the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.buttonOpenForm.setOnClickListener {
            // dialog is null before the dialog exists, and then nothing is dismissed.
            dialog?.dismiss()
            AnalyticsManager.trackEvent(
                AnalyticsManager.Event.SEND_FEEDBACK,
                bundleOf(
                    "method" to "questionnaire"
                )
            )
            // ACTION_VIEW hands the address to whichever installed app handles it, typically a
            // browser.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.example/to/feedback")))
        }

        binding.buttonCancel.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
