/*
 * Shows a bottom sheet after an email link has been sent, with one button to open the inbox and
 * one to resend the link. onCreateView inflates the layout. onViewCreated binds it, wires both
 * buttons to post a fragment result under SENT_LINK_REQUEST_KEY, and then starts a 60-second
 * countdown that keeps the resend button disabled. The countdown is cancelled in onDestroy. Each
 * result bundle carries exactly one boolean flag, and the receiver uses it to tell the two actions
 * apart.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogEmailSentBinding

class SentEmailBottomSheetDialog : BottomSheetDialogFragment() {

    /**
     * Set in onViewCreated. The timer callbacks use safe calls, so they do nothing while it is
     * still null.
     */
    var binding: BottomSheetDialogEmailSentBinding? = null
    /**
     * Created once per fragment on first access. It runs 60000 ms with 1000 ms ticks. For example,
     * 42500 ms remaining displays 42, because integer division truncates.
     */
    private val countDownTimer by lazy {
        object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The button is disabled on every tick, so it stays locked for the whole
                // countdown.
                binding?.btnResendLink?.isEnabled = false
                binding?.btnResendLink?.text =
                    getString(R.string.resend_link_in, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                binding?.btnResendLink?.isEnabled = true
                binding?.btnResendLink?.text = getString(R.string.resend_link)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bottom_sheet_dialog_email_sent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BottomSheetDialogEmailSentBinding.bind(view).apply {
            lifecycleOwner = viewLifecycleOwner
        }
        binding?.btnToInbox?.setOnClickListener {
            // Opening the inbox only posts the result and leaves the sheet showing.
            setFragmentResult(SENT_LINK_REQUEST_KEY, bundleOf(OPEN_INBOX_EXTRA_KEY to true))
        }
        binding?.btnResendLink?.setOnClickListener {
            setFragmentResult(SENT_LINK_REQUEST_KEY, bundleOf(RESENT_LINK_EXTRA_KEY to true))
            // Resending closes the sheet right after posting. The timer only restarts when a new
            // view is created.
            dialog?.dismiss()
        }
        initCountDown()
    }

    private fun initCountDown() {
        countDownTimer.start()
    }

    /**
     * Stops the timer so its callbacks stop running once the fragment is destroyed.
     */
    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }

    companion object {
        fun newInstance(): SentEmailBottomSheetDialog {
            return SentEmailBottomSheetDialog()
        }

        const val SENT_LINK_REQUEST_KEY = "SENT_LINK_REQUEST_KEY"
        const val OPEN_INBOX_EXTRA_KEY = "OPEN_INBOX_EXTRA_KEY"
        const val RESENT_LINK_EXTRA_KEY = "RESENT_LINK_EXTRA_KEY"

    }
}
