/*
 * Builds and shows the app's dialogs: update prompts as an AlertDialog with a data-bound custom
 * layout, friend and meeting-point actions as bottom sheets, and success notices as a bottom
 * sheet. The hard and soft update helpers only load string resources and hand them to
 * showUpdateDialog, and the soft one adds a second button text. Removing a friend takes two steps:
 * the context sheet closes itself and opens a private confirmation sheet, and removeFriend runs
 * only from that second sheet. Each helper inflates a fresh layout and dialog per call, so no
 * state is shared between dialogs.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melmenia.whereyouatandroid.ActivityShowQR
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.databinding.AlertDialogUpdateApplicationBinding
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogConfirmRemovingFriendBinding
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogRemoveFriendBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp
import com.melmenia.whereyouatandroid.utils.launchMarket
import com.melmenia.whereyouatandroid.views.CustomProfilePictureIcon

/**
 * Passes no second button text, so the dialog has no "later" option and can only be left by
 * cancelling, which works only when isCancelable is true.
 */
fun Context.showHardUpdateDialog(isCancelable: Boolean, cancelListener: () -> Unit = {}) {
    val title = resources.getString(R.string.title_dialog_hard_update)
    val subtitle = resources.getString(R.string.subtitle_dialog_hard_update)
    val textButton = resources.getString(R.string.update_now)
    showUpdateDialog(title, subtitle, textButton, isCancelable = isCancelable,
        cancelListener = cancelListener)
}

fun Context.showSoftUpdateDialog(
    isCancelable: Boolean, cancelListener: () -> Unit = {},
    laterButtonListener: () -> Unit = {}
) {
    val title = resources.getString(R.string.title_dialog_soft_update)
    val subtitle = resources.getString(R.string.subtitle_dialog_soft_update)
    val textButton1 = resources.getString(R.string.update_app)
    val textButton2 = resources.getString(R.string.later)
    showUpdateDialog(
        title, subtitle, textButton1, textButton2,
        isCancelable, cancelListener, laterButtonListener
    )
}

fun Context.showUpdateDialog(
    titleText: String,
    subtitleText: String,
    textButton1: String,
    textButton2: String? = null,
    isCancelable: Boolean = false,
    cancelListener: () -> Unit = {},
    laterButtonListener: () -> Unit = {}
) {
    val dialogBuilder = AlertDialog.Builder(this, R.style.CustomAlertDialog1)

    val customDialogView: AlertDialogUpdateApplicationBinding = DataBindingUtil.inflate(
        LayoutInflater.from(this),
        R.layout.alert_dialog_update_application,
        null,
        false
    )
    dialogBuilder.setView(customDialogView.root)
    // show() returns the dialog already on screen, so the cancel settings and texts below are
    // applied to a visible dialog.
    val alertDialog = dialogBuilder.show()

    // Touching outside never closes it, even when isCancelable is true; only a cancel such as
    // back, allowed by isCancelable, reaches cancelListener.
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.setCancelable(isCancelable)
    alertDialog.setOnCancelListener { cancelListener() }

    customDialogView.titleTextview.text = titleText
    customDialogView.subtitleTextview.text = subtitleText

    customDialogView.buttonUpdate.text = textButton1
    // This button does not dismiss the dialog, so it stays open after launchMarket is called.
    customDialogView.buttonUpdate.setOnClickListener {
        launchMarket()
    }

    // Without a second button text, the "later" option and its divider are hidden
    if (textButton2 == null) {
        customDialogView.buttonLater.visibility = View.GONE
        customDialogView.lineView.visibility = View.GONE
    } else {
        customDialogView.buttonLater.text = textButton2
        customDialogView.buttonLater.setOnClickListener {
            // Uses dismiss rather than cancel, so cancelListener does not run on this path, only
            // laterButtonListener.
            alertDialog.dismiss()
            laterButtonListener()
        }
    }
}

fun Context.showMyFriendContextDialog(
    profile: FriendRequestPublicProfile,
    removeFriend: () -> Unit,
    showOnMapFriend: () -> Unit
) {
    val view = BottomSheetDialogRemoveFriendBinding.inflate(LayoutInflater.from(this), null, false)
    val dialog = BottomSheetDialog(this)
    view.tvUserFullName.text = profile.fullName
    view.tvUserName.text = profile.userName

    view.buttonCancel.setOnClickListener {
        dialog.dismiss()
    }

    // For a pending request the button reads "delete request" and the show-on-map button is
    // hidden, since the person is not yet a friend.
    view.buttonRemove.text =
        if (profile.isRequest) getString(R.string.delete_request) else getString(R.string.remove_friend)
    view.buttonRemove.setOnClickListener {
        // The context sheet is closed before the confirmation opens, so only one bottom sheet is
        // on screen at a time.
        dialog.dismiss()
        showConfirmRemovingDialog(profile, removeFriend)
    }

    view.buttonShow.visibility = if (profile.isRequest) View.GONE else View.VISIBLE
    view.buttonShow.setOnClickListener {
        dialog.dismiss()
        showOnMapFriend()
    }
    // Text size is passed as a raw dp value and icon size in pixels, both from the medium
    // profile-icon dimensions.
    view.ciProfilePicture.setData(
        profile.profilePicture, profile.fullName,
        resources.getRawDimensionInDp(R.dimen.profile_icon_text_size_medium),
        resources.getDimensionPixelSize(R.dimen.profile_icon_size_medium)
    )

    dialog.setContentView(view.root)
    dialog.show()
}

/**
 * Only the wording depends on isCurrentUserCreator. The same removePoint callback runs in both
 * cases.
 */
fun Context.showConfirmRemovingMeetingPoint(isCurrentUserCreator: Boolean, removePoint: () -> Unit) {
    // Reuses the friend-removal confirmation layout, filling its title, subtitle and button with
    // meeting-point strings.
    val view = BottomSheetDialogConfirmRemovingFriendBinding.inflate(LayoutInflater.from(this), null, false)
    val dialog = BottomSheetDialog(this)

    if(isCurrentUserCreator) {
        view.tvTitle.text = getString(R.string.delete_meeting_point)
        view.tvSubtitle.text = getString(R.string.delete_meeting_point_subtitle)
        view.buttonRemove.text = getString(R.string.delete)
    } else {
        view.tvTitle.text = getString(R.string.remove_meeting_point)
        view.tvSubtitle.text = getString(R.string.remove_meeting_point_subtitle)
        view.buttonRemove.text = getString(R.string.remove_from_my_map)
    }

    view.buttonCancel.setOnClickListener {
        dialog.dismiss()
    }
    view.buttonRemove.setOnClickListener {
        dialog.dismiss()
        removePoint()
    }

    dialog.setContentView(view.root)
    dialog.show()
}

/**
 * Reached only from the remove button of showMyFriendContextDialog; removeFriend runs after this
 * sheet is dismissed.
 */
private fun Context.showConfirmRemovingDialog(
    profile: FriendRequestPublicProfile,
    removeFriend: () -> Unit,
) {
    val view = BottomSheetDialogConfirmRemovingFriendBinding.inflate(LayoutInflater.from(this), null, false)
    val dialog = BottomSheetDialog(this)

    // The profile's full name is formatted into the title string, with different wording for a
    // request and for an existing friend.
    view.tvTitle.text =
        if (profile.isRequest) getString(R.string.confirm_removing_friends_request, profile.fullName)
        else getString(R.string.confirm_removing_friend, profile.fullName)
    view.buttonCancel.setOnClickListener {
        dialog.dismiss()
    }
    view.buttonRemove.text =
        if (profile.isRequest) getString(R.string.delete_request) else getString(R.string.remove_friend)
    view.buttonRemove.setOnClickListener {
        dialog.dismiss()
        removeFriend()
    }

    dialog.setContentView(view.root)
    dialog.show()
}

/**
 * Opens ActivityShowQR as a new screen rather than a dialog, tagging the launch with source
 * "profile".
 */
fun showQrCodeDialog(context: Context) {
    val intent = Intent(context, ActivityShowQR::class.java)
    intent.putExtra("source", "profile")
    context.startActivity(intent)
}

fun showDialogIsSuccessful(
    context: ComponentActivity,
    icon: Drawable?,
    titleText: String,
    subtitleText: String? = null,
    dismissListener: () -> Unit = {}
) {
    // Below STARTED the function returns without showing anything, and dismissListener is never
    // called in that case.
    if (!context.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return
    }
    val view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_dialog_is_successful, null)
    val dialog = BottomSheetDialog(context)
    // With a null icon the image view keeps whatever drawable the layout defines.
    icon?.let { view.findViewById<ImageView>(R.id.iv_successfulness).setImageDrawable(icon) }
    view.findViewById<TextView>(R.id.tv_title).text = titleText
    // The subtitle view is made visible only when text is given; otherwise its visibility from the
    // layout is left unchanged.
    subtitleText?.let {
        val tvSubtitle = view.findViewById<TextView>(R.id.tv_subtitle)
        tvSubtitle.visibility = View.VISIBLE
        tvSubtitle.text = subtitleText
    }
    dialog.setContentView(view)
    dialog.show()
    // Set after show(), and it fires on any kind of dismissal, whether by swipe, touching outside
    // or back.
    dialog.setOnDismissListener {
        dismissListener()
    }
}
