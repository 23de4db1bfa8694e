/*
 * Lets the user delete their account and reports the outcome in a bottom sheet. A tap on the
 * delete button calls UserModel.deleteUser, with a progress bar shown until its callback runs. On
 * success the callback logs an analytics event, signs out of FirebaseAuth, clears UserModel and
 * opens the splash screen once the sheet is dismissed. On failure the sheet only reports the
 * error, and the user stays here and can try again. Cancel leaves through the back action.
 */
package com.melmenia.whereyouatandroid

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityDeleteProfileBinding
import com.melmenia.whereyouatandroid.navigations.openSplashActivity

class DeleteProfileActivity : BaseActivity() {

    /**
     * Assigned in onCreate and read by every handler here, so nothing may use it before
     * setContentView has run.
     */
    private lateinit var binding: ActivityDeleteProfileBinding

    /**
     * The delete button is disabled while a request is running, so a second tap starts no second
     * deleteUser call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_profile)
        binding.buttonDeleteProfile.setOnClickListener { deleteProfile() }
        binding.buttonCancel.setOnClickListener { onBackPressed() }
    }

    private fun deleteProfile() {
        // The progress bar is shown and the button disabled before the call starts. The callback
        // undoes both on success and on failure alike.
        binding.pbDeleting.visibility = View.VISIBLE
        binding.buttonDeleteProfile.isEnabled = false
        UserModel.deleteUser { result, exception ->
            binding.pbDeleting.visibility = View.GONE
            binding.buttonDeleteProfile.isEnabled = true
            // Only the Boolean result chooses the branch; the exception argument is not read.
            if (result) {
                AnalyticsManager.trackEvent(AnalyticsManager.Event.DELETE_PROFILE)
                // Sign-out and clearing happen before the sheet is built, so they take effect even
                // if the sheet is never dismissed.
                FirebaseAuth.getInstance().signOut()
                UserModel.clear()
                val icon = resources.getDrawable(R.drawable.ic_done, null)
                val title = resources.getString(R.string.title_text_delete_account_success)
                val subTitle = resources.getString(R.string.subtitle_text_delete_account_success)
                // Once the user dismisses the success sheet, restart from the splash screen
                showDeletingResult(
                    icon, title, subTitle,
                    DialogInterface.OnDismissListener { openSplashActivity() })
            } else {
                val icon = resources.getDrawable(R.drawable.ic_error, null)
                val title = resources.getString(R.string.title_text_delete_account_failed)
                val subTitle = resources.getString(R.string.subtitle_text_delete_account_failed)
                // No dismiss listener is passed, so closing this sheet returns to the delete
                // screen.
                showDeletingResult(icon, title, subTitle)
            }
        }
    }

    /**
     * Inflates a new sheet on each call and shows it at once. Only a non-null dismissListener gets
     * attached.
     */
    private fun showDeletingResult(
        icon: Drawable,
        titleText: String,
        subtitleText: String,
        dismissListener: DialogInterface.OnDismissListener? = null
    ) {
        val bottomSheetView =
            LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog_is_successful, null)
        val bottomSheetDialog = BottomSheetDialog(this)

        // The safe calls here skip any view the inflated layout lacks.
        bottomSheetView.findViewById<ImageView>(R.id.iv_successfulness)?.setImageDrawable(icon)
        bottomSheetView.findViewById<TextView>(R.id.tv_title)?.text = titleText
        bottomSheetView.findViewById<TextView>(R.id.tv_subtitle)?.text = subtitleText
        bottomSheetView.findViewById<TextView>(R.id.tv_subtitle).visibility = View.VISIBLE
        bottomSheetDialog.setContentView(bottomSheetView)
        bottomSheetDialog.show()
        // The listener is attached after show(), so it fires on the first dismissal of the sheet
        // that is already open.
        dismissListener?.let { bottomSheetDialog.setOnDismissListener(it) }
    }
}
