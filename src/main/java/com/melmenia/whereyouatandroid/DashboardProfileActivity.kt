/*
 * Shows the signed-in user's public profile and lets them edit their name, username and photo.
 * Profile data arrives through a listener that is added in onStart and removed in onStop. Each
 * update is stored in `profile` and drawn by showProfile, and every save copies that stored
 * profile with one field changed. For a photo, the camera or the gallery fills photoFile, the crop
 * screen edits that file, and the cropped result is uploaded. The profile document is then
 * rewritten with the new URL. Name and username edits wait for a confirmation sheet, and a
 * username must also pass an availability check and a user-record update before the profile is
 * written.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityDashboardProfileBinding
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogChoosePhotoBinding
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogLogoutBinding
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogSaveChangesBinding
import com.melmenia.whereyouatandroid.dialogs.SendFeedbackBottomSheetDialog
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.dialogs.showQrCodeDialog
import com.melmenia.whereyouatandroid.utils.PicassoUtils
import com.melmenia.whereyouatandroid.utils.TakePictureWithUriReturnContract
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp
import com.melmenia.whereyouatandroid.utils.getScreenWidth
import com.melmenia.whereyouatandroid.utils.goToSettings
import com.melmenia.whereyouatandroid.utils.hasCameraPermission
import com.melmenia.whereyouatandroid.utils.logout
import com.melmenia.whereyouatandroid.utils.openWYAAPrivacy
import com.melmenia.whereyouatandroid.views.EditNameView
import java.io.File

/**
 * My profile: photo, name and username (editable), contact details, and the way to
 * notifications, feedback, my QR code, deleting the profile, logging out and the privacy policy.
 */
class DashboardProfileActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any click listener or callback can read it.
     */
    private lateinit var binding: ActivityDashboardProfileBinding

    /**
     * Stays null until the first profile callback arrives; every save path returns early or
     * discards the edit while it is null.
     */
    private var profile: PublicProfile? = null

    /**
     * Errors are ignored, and a null profile leaves the screen as it was. The lambda is held in a
     * val so that onStop removes the same instance that onStart added.
     */
    private val profileListener: (PublicProfile?, Exception?) -> Unit = { profile, _ ->
        profile?.let { showProfile(it) }
    }

    /**
     * Camera and gallery pictures land in the same file, which the crop screen overwrites.
     */
    private val photoFile: File
        get() = File(filesDir, "images/profile_photo.jpg").apply { parentFile?.mkdirs() }

    /**
     * Registered as a property initializer so that it exists before the activity starts. The
     * result must be RESULT_OK and carry a data URI with a path, otherwise nothing is uploaded.
     */
    private val cropLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val path = result.data?.data?.path
            if (result.resultCode == RESULT_OK && path != null) {
                uploadPhoto(Uri.fromFile(File(path)))
            }
        }

    /**
     * The contract's result splits into a taken flag and a second value that is ignored here;
     * cropping starts only when the flag is true.
     */
    private val cameraLauncher = registerForActivityResult(TakePictureWithUriReturnContract()) { (isTaken, _) ->
        if (isTaken) cropPhoto()
    }

    /**
     * The uri is null when the user leaves the picker without choosing anything.
     */
    private val galleryLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The picked content overwrites photoFile, so the crop screen always works on the same
            // local path whether the picture came from the camera or the gallery.
            contentResolver.openInputStream(uri)?.use { input ->
                photoFile.outputStream().use { input.copyTo(it) }
            }
            cropPhoto()
        }
    }

    /**
     * Only a grant opens the camera; a denial shows a long snackbar whose action opens the
     * settings screen.
     */
    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                takePhoto()
            } else {
                Snackbar.make(binding.parentLayout, getString(R.string.must_allow_camera_permission), Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.to_setting)) { goToSettings() }
                    .show()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates the layout and makes it the content view; every binding access below depends on
        // this line.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_dashboard_profile)

        // Goes through the onBackPressed override, so an open edit is offered for saving instead
        // of the screen closing at once.
        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnScan.setOnClickListener { showQrCodeDialog(this) }
        binding.btnChangeImage.setOnClickListener { showChoosePhotoDialog() }
        binding.layoutNotifications.setOnClickListener {
            startActivity(Intent(this, ActivityNotifications::class.java))
        }
        binding.tvTermsInfo.setOnClickListener { openWYAAPrivacy() }

        // Inside this block `this` is the included layout binding, so the activity is named
        // explicitly where a Context is needed.
        with(binding.layoutActionInformation) {
            // The icon and the label of each row share one handler, so tapping either one does the
            // same thing.
            listOf(ivSendFeedback, tvSendFeedback).forEach { view ->
                view.setOnClickListener {
                    SendFeedbackBottomSheetDialog.newInstance()
                        .show(supportFragmentManager, "SendFeedbackBottomSheetDialog")
                }
            }
            listOf(ivDeleteProfile, tvDelete).forEach { view ->
                view.setOnClickListener {
                    startActivity(Intent(this@DashboardProfileActivity, DeleteProfileActivity::class.java))
                }
            }
            // binding.tvLogout lies outside the included layout, but it gets the same logout sheet
            // as the row.
            listOf(ivLogout, tvLogout, binding.tvLogout).forEach { view ->
                view.setOnClickListener { showLogoutDialog() }
            }
        }

        with(binding.layoutViewingInformation) {
            // Each edit view gets its own listener, bound to that view and to the function that
            // saves its field.
            viewNameEdit.setListener(editListener(viewNameEdit) { saveName(it) })
            viewUsernameEdit.setListener(editListener(viewUsernameEdit) { saveUsername(it) })
        }

        // The installed package's versionName is formatted into the app_version string.
        binding.tvVersion.text = getString(R.string.app_version, packageManager.getPackageInfo(packageName, 0).versionName)

        // Email and phone are read once here rather than listened to; a null user sets both texts
        // to null, which shows them empty.
        UserModel.getCurrentUser { user, _ ->
            binding.layoutViewingInformation.tvEmail.text = user?.email
            binding.layoutViewingInformation.tvPhone.text = user?.phone
        }
    }

    override fun onStart() {
        super.onStart()
        // Without a user id no listener is added, and onStop then removes nothing either.
        UserModel.retrieveUserId()?.let { PublicProfileModel.addPublicProfileListener(it, profileListener) }
    }

    override fun onStop() {
        super.onStop()
        UserModel.retrieveUserId()?.let { PublicProfileModel.removePublicProfileListener(it, profileListener) }
    }

    /**
     * Leaving while a field is being edited asks first whether to save it.
     */
    override fun onBackPressed() {
        // Picks the first of the two edit views that is in EDITING state. If one is found, its
        // text is saved and the activity stays open.
        val editing = with(binding.layoutViewingInformation) { listOf(viewNameEdit, viewUsernameEdit) }
            .firstOrNull { it.getStateOfView() == EditNameView.Companion.StateView.EDITING }
        if (editing != null) editing.saveText() else super.onBackPressed()
    }

    /**
     * Stores the profile before drawing it, so later edits are compared against the values on
     * screen. A null fullName shows as an empty string in the edit view.
     */
    private fun showProfile(profile: PublicProfile) {
        this.profile = profile
        binding.layoutViewingInformation.viewNameEdit.changeMainValue(profile.fullName ?: "")
        binding.layoutViewingInformation.viewUsernameEdit.changeMainValue(profile.username)

        val picture = profile.profilePicture
        // A null or blank picture shows the empty-photo layout and gives the placeholder view the
        // full name with large text and icon sizes; otherwise the image is loaded from its URL at
        // screen width.
        if (picture.isNullOrBlank()) {
            binding.clAddedPhoto.visibility = View.GONE
            binding.clEmptyPhoto.visibility = View.VISIBLE
            binding.profileViewPicture.setData(
                null,
                profile.fullName,
                resources.getRawDimensionInDp(R.dimen.profile_icon_text_size_large),
                resources.getDimensionPixelSize(R.dimen.profile_icon_size_large)
            )
        } else {
            binding.clEmptyPhoto.visibility = View.GONE
            binding.clAddedPhoto.visibility = View.VISIBLE
            PicassoUtils.loadPicassoImage(picture, binding.ivPhoto, getScreenWidth())
        }
    }

    /**
     * Done on the keyboard (or leaving) opens the save-changes sheet; discarding keeps the old
     * value.
     */
    private fun editListener(view: EditNameView, save: (String) -> Unit) =
        object : EditNameView.IEditNameViewListener {
            // Changes of edit state need no handling here.
            override fun changedState(stateView: EditNameView.Companion.StateView) {}

            // Each save request builds a new sheet. The positive button saves the trimmed text,
            // the negative button restores the old value, and cancel only closes the sheet,
            // leaving the view as it was.
            override fun saveText(text: String) {
                val dialogBinding = BottomSheetDialogSaveChangesBinding.inflate(layoutInflater)
                val dialog = BottomSheetDialog(this@DashboardProfileActivity)
                dialogBinding.buttonPositive.setOnClickListener {
                    dialog.dismiss()
                    save(text.trim())
                }
                dialogBinding.buttonNegative.setOnClickListener {
                    dialog.dismiss()
                    view.discardChanges()
                }
                dialogBinding.buttonCancel.setOnClickListener { dialog.dismiss() }
                dialog.setContentView(dialogBinding.root)
                dialog.show()
            }
        }

    /**
     * Nothing is written when there is no profile yet, when the name is blank, or when it equals
     * the stored name. For example, saving "Ann" over "Ann" only discards the edit.
     */
    private fun saveName(name: String) {
        val view = binding.layoutViewingInformation.viewNameEdit
        val profile = profile
        if (profile == null || name.isBlank() || name == profile.fullName) return view.discardChanges()

        savePublicProfile(view, profile.copy(fullName = name), name)
    }

    private fun saveUsername(text: String) {
        val view = binding.layoutViewingInformation.viewUsernameEdit
        // The username is lowercased before the comparison, so "Ann" against a stored "ann" counts
        // as unchanged and is discarded.
        val username = text.lowercase()
        val profile = profile
        if (profile == null || username.isBlank() || username == profile.username) return view.discardChanges()

        binding.progressBar.visibility = View.VISIBLE
        // A non-empty message means the name is taken or rejected; it becomes the subtitle of the
        // error dialog, and nothing is written.
        UserModel.checkUsername(username) { message ->
            if (message.isNotEmpty()) {
                binding.progressBar.visibility = View.GONE
                showError(getString(R.string.username_unavailable), message)
                return@checkUsername
            }
            // The user record is updated before the public profile. The progress bar stays visible
            // on success and is hidden by savePublicProfile's callback.
            UserModel.updateUsername(username) { exception ->
                if (exception != null) {
                    binding.progressBar.visibility = View.GONE
                    showError()
                } else {
                    savePublicProfile(view, profile.copy(username = username), username)
                }
            }
        }
    }

    /**
     * The final step shared by name and username saves. A null userId counts as failure; on
     * success the view leaves edit mode showing the new value and the screen is redrawn from the
     * updated copy.
     */
    private fun savePublicProfile(view: EditNameView, updated: PublicProfile, value: String) {
        binding.progressBar.visibility = View.VISIBLE
        PublicProfileModel.setPublicUserData(updated) { userId, _ ->
            binding.progressBar.visibility = View.GONE
            if (userId == null) {
                showError()
            } else {
                view.saveChanges()
                view.changeMainValue(value)
                // This also replaces `profile`, so the next edit compares against the saved value
                // even before the listener reports it.
                showProfile(updated)
            }
        }
    }

    private fun showChoosePhotoDialog() {
        val dialogBinding = BottomSheetDialogChoosePhotoBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this)
        dialogBinding.buttonCamera.setOnClickListener {
            dialog.dismiss()
            // With permission the camera opens directly; without it a request is made, and the
            // grant callback calls takePhoto.
            if (hasCameraPermission()) takePhoto() else cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
        dialogBinding.buttonGallery.setOnClickListener {
            dialog.dismiss()
            // The MIME filter limits the picker to images.
            galleryLauncher.launch("image/*")
        }
        dialogBinding.buttonCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(dialogBinding.root)
        dialog.show()
    }

    private fun takePhoto() {
        // getUriForFile throws unless the authority names a FileProvider whose configured paths
        // cover this file.
        cameraLauncher.launch(FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, photoFile))
    }

    private fun cropPhoto() {
        // The crop screen receives the absolute path of photoFile and reports its output through
        // the result's data URI.
        cropLauncher.launch(
            Intent(this, ActivityCropPhoto::class.java).putExtra(ActivityCropPhoto.FILE_URL, photoFile.absolutePath)
        )
    }

    /**
     * The new picture replaces the old one in the public profile; the old file is then deleted.
     */
    private fun uploadPhoto(uri: Uri) {
        // No upload happens until a profile has loaded, because the upload needs its userId.
        val profile = profile ?: return
        binding.progressBar.visibility = View.VISIBLE
        // The image is uploaded first, and only a returned URL leads to rewriting the profile
        // document.
        PublicProfileModel.setUserProfileImage(profile.userId, uri) { url, _ ->
            if (url == null) {
                binding.progressBar.visibility = View.GONE
                showError()
                return@setUserProfileImage
            }
            val updated = profile.copy(profilePicture = url)
            PublicProfileModel.setPublicUserData(updated) { userId, _ ->
                binding.progressBar.visibility = View.GONE
                if (userId == null) {
                    showError()
                    return@setPublicUserData
                }
                showProfile(updated)
                // The captured `profile` still holds the previous URL, so the old photo is deleted
                // only after the new one is saved, and only when that URL is not blank; the result
                // of the deletion is ignored.
                profile.profilePicture?.takeIf { it.isNotBlank() }?.let {
                    PublicProfileModel.deleteUsersPhoto(it) { _, _ -> }
                }
            }
        }
    }

    /**
     * Logging out happens only after the sheet's logout button is tapped; cancel just closes the
     * sheet.
     */
    private fun showLogoutDialog() {
        val dialogBinding = BottomSheetDialogLogoutBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this)
        dialogBinding.buttonLogout.setOnClickListener {
            dialog.dismiss()
            logout(this)
        }
        dialogBinding.buttonCancel.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(dialogBinding.root)
        dialog.show()
    }

    /**
     * With no arguments, the dialog shows the generic failure title and the try-again subtitle.
     */
    private fun showError(
        title: String = getString(R.string.something_went_wrong),
        subtitle: String = getString(R.string.try_again_later)
    ) {
        showDialogIsSuccessful(this, ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null), title, subtitle)
    }

    companion object {
        /**
         * Must match the authority of the FileProvider that serves photoFile.
         */
        private const val FILE_PROVIDER_AUTHORITY = "com.melmenia.whereyouatandroid.fileprovider"
    }
}
