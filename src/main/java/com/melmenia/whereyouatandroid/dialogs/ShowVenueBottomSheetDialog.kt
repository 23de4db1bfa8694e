/*
 * Shows a venue's name and address in a bottom sheet, using a transparent themed dialog.
 * newInstance stores the Venue as a Parcelable argument under VAL_VENUE, and onViewCreated reads
 * it back to fill the labels. Show posts the venue as a fragment result under VENUE_REQUEST_KEY
 * and dismisses the sheet. Cancel dismisses it without posting anything.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.os.Bundle
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.conversation.venues.Venue
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogShowVenueBinding

class ShowVenueBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.bottom_sheet_dialog_show_venue, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding =
            BottomSheetDialogShowVenueBinding.bind(view).apply {
                lifecycleOwner = viewLifecycleOwner
            }
        // If the fragment was not built through newInstance, this is null. Both labels then get
        // null text, and Show posts a null venue.
        val venue: Venue? = arguments?.getParcelable(VAL_VENUE)
        binding.apply {
            tvName.text = venue?.name
            tvAddress.text = venue?.address

            buttonShow.setOnClickListener {
                // The result bundle reuses VAL_VENUE as its key rather than VENUE_EXTRA_KEY, so
                // the receiver must read VAL_VENUE.
                setFragmentResult(VENUE_REQUEST_KEY, bundleOf(VAL_VENUE to venue))
                dialog?.dismiss()
            }
            buttonCancel.setOnClickListener {
                dialog?.dismiss()
            }
        }
    }

    /**
     * Replaces the default dialog so the sheet uses the transparent theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.MyTransparentBottomSheetDialogTheme)

    companion object {
        // Attaching the venue here as an argument is what onViewCreated relies on to find it.
        fun newInstance(venue: Venue): ShowVenueBottomSheetDialog {
            val bottomSheetDialog = ShowVenueBottomSheetDialog()
            val bundle = Bundle().apply {
                putParcelable(VAL_VENUE, venue)
            }
            bottomSheetDialog.arguments = bundle
            return bottomSheetDialog
        }

        const val VAL_VENUE = "VAL_VENUE"
        const val VAL_NAME = "VAL_NAME"
        const val VAL_ADDRESS = "VAL_ADDRESS"
        const val VAL_COORDINATE_LAT = "VAL_COORDINATE_LAT"
        const val VAL_COORDINATE_LNG = "VAL_COORDINATE_LNG"

        const val VENUE_REQUEST_KEY = "VENUE_REQUEST_KEY"
        const val VENUE_EXTRA_KEY = "VENUE_EXTRA_KEY"
    }
}
