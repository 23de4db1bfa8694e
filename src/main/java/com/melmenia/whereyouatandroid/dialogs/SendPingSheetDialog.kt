/*
 * Shows a bottom sheet that confirms sending a ping to one person, with their profile image and
 * name. The caller builds it through newInstance, which stores both values in the arguments bundle
 * so that they survive fragment recreation. onViewCreated reads them back and hands them to the
 * profile icon. Pressing send posts a fragment result and swaps the button for a progress
 * indicator.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogSendPingBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp

class SendPingSheetDialog : BottomSheetDialogFragment() {

    /**
     * Filled from the arguments in onViewCreated, and empty before that or when an argument is
     * absent.
     */
    private var imagesUrl: String = ""
    private var fullName: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_dialog_send_ping, container, false)
    }

    companion object {
        const val SEND_PING_REQUEST_KEY = "SEND_PING_REQUEST_KEY"
        const val SEND_PING_EXTRA_KEY = "SEND_PING_EXTRA_KEY"

        private const val SEND_PING_FULL_NAME = "SEND_PING_FULL_NAME"
        private const val SEND_PING_IMAGES_URL = "SEND_PING_IMAGES_URL"

        fun newInstance(
            imagesUrl: String,
            fullName: String
        ): SendPingSheetDialog {
            return SendPingSheetDialog().apply {
                arguments = Bundle().apply {
                    putString(SEND_PING_FULL_NAME, fullName)
                    putString(SEND_PING_IMAGES_URL, imagesUrl)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = BottomSheetDialogSendPingBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner

        arguments?.also { bundle ->
            imagesUrl = bundle.getString(SEND_PING_IMAGES_URL, "")
            fullName = bundle.getString(SEND_PING_FULL_NAME, "")
        }
        binding.icUsersImage.setData(
            imagesUrl,
            fullName,
            resources.getRawDimensionInDp(
                R.dimen.profile_icon_text_size_medium
            ),
            resources.getDimensionPixelSize(R.dimen.profile_icon_size_medium)
        )

        binding.sendPingButton.setOnClickListener {
            // The Boolean true under SEND_PING_EXTRA_KEY tells the listener registered for
            // SEND_PING_REQUEST_KEY to send. The sheet is not dismissed here, and hiding the
            // button keeps it from being pressed again.
            setFragmentResult(SEND_PING_REQUEST_KEY, bundleOf(SEND_PING_EXTRA_KEY to true))

            binding.sendPingButton.visibility = View.INVISIBLE
            binding.sendProgress.visibility = View.VISIBLE
        }

        binding.ibClose.setOnClickListener {
            dialog?.dismiss()
        }
    }
}
