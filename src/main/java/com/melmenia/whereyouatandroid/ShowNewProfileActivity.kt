/*
 * Shows a public profile passed in through the launching intent and lets the user send that person
 * a friend request. onCreate reads the profile extra and hands off to initViews, which fills in
 * the name, handle and photo and wires the send button. sendFriendRequest swaps the button for a
 * progress indicator and calls GroupModel. When the callback returns, it restores the button and
 * shows either a failure dialog or a success dialog.
 */
package com.melmenia.whereyouatandroid

import android.os.Build
import android.os.Bundle
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.group.GroupModel
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.databinding.ActivityShowNewProfileBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.utils.PicassoUtils
import com.melmenia.whereyouatandroid.utils.ScreenSizeCompat

class ShowNewProfileActivity : BaseActivity() {

    private lateinit var binding: ActivityShowNewProfileBinding
    private var profile: PublicProfile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShowNewProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (intent != null) {
            // The class-typed getParcelableExtra overload exists only from API 33 (TIRAMISU), so
            // older versions fall back to the untyped call.
            profile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("PUBLIC_PROFILE_RETURN", PublicProfile::class.java)
            } else {
                intent.getParcelableExtra("PUBLIC_PROFILE_RETURN")
            }
            initViews()
        }

        binding.btnCancel.setOnClickListener {
            finish()
        }
    }

    private fun initViews() {
        // The screen height is passed to PicassoUtils together with the picture value.
        val screenSize = ScreenSizeCompat.getScreenSize(this)
        val height = screenSize.height

        // If the extra was absent, profile stays null, the views keep their layout defaults and
        // the send button never gets a click listener.
        profile?.also { publicProfile ->
            binding.tvName.text = publicProfile.fullName
            // For example, username "Ana" is shown as "@ana".
            binding.tvUserName.text = "@${publicProfile.username.lowercase()}"
            publicProfile.profilePicture?.also {
                PicassoUtils.loadPicassoImage(it, binding.ivUserPhoto, height)
            }
            binding.btnSendRequest.setOnClickListener {
                sendFriendRequest(publicProfile)
            }
        }
    }

    private fun sendFriendRequest(publicProfile: PublicProfile) {
        // Hiding the send button while the request runs keeps it from being tapped again before
        // the callback arrives.
        onShowProgress(true)
        GroupModel.addFriendRequestAndCreateGroup(publicProfile.username) {
            onShowProgress(false)
            // A non-null callback argument is an error, and its message is shown if it has one,
            // otherwise the try_again_later text; null means the request succeeded.
            if (it != null) {
                val errorDescription = it.message ?: getString(R.string.try_again_later)
                showFailedDialog(subtitle = errorDescription)
            } else {
                showDialogSuccess(publicProfile.username)
            }
        }
    }


    /**
     * The progress indicator and the send button are always shown one at a time, never together.
     */
    private fun onShowProgress(isShow: Boolean) {
        binding.buttonProgress.isVisible = isShow
        binding.btnSendRequest.isVisible = !isShow
    }

    private fun showFailedDialog(
        title: String = getString(R.string.unable_send_request),
        subtitle: String = getString(R.string.try_again_later)
    ) {
        // The dismiss listener here is empty, so the screen stays open after a failure and the
        // button can be tapped again.
        showDialogIsSuccessful(
            this,
            icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            titleText = title,
            subtitleText = subtitle,
            {}
        )
    }

    private fun showDialogSuccess(userName: String) {
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_done, null)
        val title = getString(R.string.request_sent)
        // The activity finishes only when this success dialog is dismissed, not when the request
        // completes.
        showDialogIsSuccessful(
            context = this,
            icon = drawable,
            titleText = title,
            subtitleText = getString(R.string.you_can_delete_request, userName),
            dismissListener = { finish() }
        )
    }
}
