/*
 * Exercises the profile area reached from the main screen. It covers opening it from each tab's
 * avatar, editing name and username with save or discard, and a camera or gallery photo that
 * passes through the crop screen and is uploaded. It also covers notification and marketing
 * switches, the feedback links, account deletion, logout and the privacy link. Most tests sign in,
 * launch the app and follow the started activities to the screen under test, then click views and
 * assert on dialogs, started intents and Firestore documents. The signed-in uid is kept in a field
 * that document paths read, so mainScreen, profile or a direct assignment must run before any
 * document lookup.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.google.firebase.auth.FirebaseAuth
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class ProfileTest : AppTest() {

    /**
     * Set by mainScreen or assigned by a test, then used in every document path. Because it is
     * lateinit, reading it before it is set throws.
     */
    private lateinit var uid: String

    /**
     * Signs in with a profile, records the uid, and follows the launched activity through to the
     * main screen.
     */
    private fun mainScreen(username: String = "alice"): MainActivityNew {
        uid = signInWithProfile(username)
        return follow(launch().get())
    }

    /** The profile as the map tab's avatar opens it. */
    private fun profile(): DashboardProfileActivity {
        val main = mainScreen()
        main.findViewById<View>(R.id.profile_button_container).performClick()
        return follow(main)
    }

    /**
     * Clicks the child view with that id, then idles so that the click's queued work finishes
     * before the next assertion.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

    /**
     * Takes the next intent this activity started. Each call consumes one, so two checks in a row
     * need two starts.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity

    private val DashboardProfileActivity.info get() = findViewById<View>(R.id.layout_viewing_information)

    /** Types [text] into the profile field [field] and presses Done, which opens the save-changes sheet. */
    private fun DashboardProfileActivity.edit(field: Int, text: String) {
        // The row's tv_name label is tapped first, and only then is its EditText filled and sent
        // the Done action.
        val view = info.findViewById<View>(field)
        view.click(R.id.tv_name)
        view.findViewById<EditText>(R.id.et_name).apply { setText(text); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        idle()
    }

    @Test
    fun avatarOnEachTabOpensProfile() {
        val main = mainScreen()
        main.findViewById<View>(R.id.profile_button_container).performClick()
        // Each tab has its own avatar, and each click must start the profile activity.
        assertEquals(DashboardProfileActivity::class.java.name, main.started().component!!.className)
        main.binding.bottomNavigationView.selectedItemId = R.id.friendsFragment
        idle()
        main.friendsFragment!!.requireView().click(R.id.profilePicture)
        assertEquals(DashboardProfileActivity::class.java.name, main.started().component!!.className)
        main.binding.bottomNavigationView.selectedItemId = R.id.venuesFragment
        idle()
        // This third start is not consumed here; follow picks it up below to build the profile.
        main.venuesFragment!!.requireView().click(R.id.profilePicture)

        val profile = follow<DashboardProfileActivity>(main)
        assertEquals("Alice Tester", profile.info.findViewById<View>(R.id.view_name_edit).text(R.id.tv_name))
        assertEquals("alice", profile.info.findViewById<View>(R.id.view_username_edit).text(R.id.tv_name))
        assertEquals("alice@example.com", profile.info.text(R.id.tv_email))
        assertEquals("A", profile.findViewById<View>(R.id.profile_view_picture).text(R.id.name_lbl))
        // Only the prefix is checked, since the version text itself varies.
        assertTrue(profile.window.decorView.text(R.id.tv_version).startsWith("Version "))
    }

    @Test
    fun editingNameAndUsernameSavesOrDiscards() {
        // Creates a second user first so that its username is already taken when the user signed
        // in by profile() tries it.
        signInWithProfile("bob")
        val profile = profile()
        profile.edit(R.id.view_name_edit, "Alice Smith")
        dialog().click(R.id.button_positive)
        profile.edit(R.id.view_username_edit, "bob")
        dialog().click(R.id.button_positive)
        // Saving an existing username is refused with this dialog.
        assertEquals("Username unavailable", dialog().text(R.id.tv_title))
        assertEquals("This username is already taken", dialog().text(R.id.tv_subtitle))
        // The mixed-case input is stored lowercased, as the lookups below expect alice.s.
        profile.edit(R.id.view_username_edit, "Alice.S")
        dialog().click(R.id.button_positive)
        profile.edit(R.id.view_name_edit, "Nobody")
        // The negative button discards the edit, so the saved name stays as before.
        dialog().click(R.id.button_negative)

        assertEquals("Alice Smith", profile.info.findViewById<View>(R.id.view_name_edit).text(R.id.tv_name))
        assertEquals("alice.s", profile.info.findViewById<View>(R.id.view_username_edit).text(R.id.tv_name))
        // The full name is stored only in publicProfiles, while the username is written to both
        // publicProfiles and users.
        assertEquals("Alice Smith", document("publicProfiles/$uid").get("fullName"))
        assertEquals("alice.s", document("publicProfiles/$uid").get("username"))
        assertEquals("alice.s", document("users/$uid").get("username"))
    }

    /** Crops the picture the profile sent to the crop screen and hands the result back; or cancels and discards. */
    private fun DashboardProfileActivity.crop(ok: Boolean) {
        // Runs the crop activity on the intent the profile started for a result. Its result code
        // and intent are then passed back to the profile, as the system would do.
        val request = shadowOf(this).nextStartedActivityForResult
        val crop = Robolectric.buildActivity(ActivityCropPhoto::class.java, request.intent).setup().get()
        if (ok) {
            crop.window.decorView.click(R.id.btnOk)
        } else {
            crop.window.decorView.click(R.id.btnCancel)
            // Cancelling asks for confirmation, and the discard button is what finishes the crop
            // screen.
            dialog().click(R.id.button_discard_changes)
        }
        assertTrue(crop.isFinishing)
        shadowOf(this).receiveResult(request.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        idle()
    }

    /**
     * A solid 400 by 300 bitmap, enough for the camera file and the gallery file to hold a real
     * image.
     */
    private fun picture(color: Int): Bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun photoFromCameraOrGalleryIsCroppedAndUploaded() {
        val profile = profile()
        profile.window.decorView.click(R.id.btnChangeImage)
        dialog().click(R.id.button_camera)
        // Refused, the message points to the settings.
        val asked = shadowOf(profile).lastRequestedPermission
        // Answers the last permission request with a denial, using its own request code and
        // permission list.
        profile.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)); idle()
        // Only the action string of the next started-for-result intent is compared.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).nextStartedActivityForResult.intent.action)
        assertEquals("Allow camera access in the settings to use this.", profile.window.decorView.text(com.google.android.material.R.id.snackbar_text))

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        profile.window.decorView.click(R.id.btnChangeImage)
        dialog().click(R.id.button_camera)
        val camera = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera intent carries an output URI, and the picture must be written where that URI
        // points before the result is delivered.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content", output.scheme)
        // The camera app writes the picture to the file the FileProvider URI names.
        File(app.filesDir, "images/${output.lastPathSegment}").outputStream().use { picture(0xFF3366CC.toInt()).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The camera returns RESULT_OK with no data, so the profile has to read the image from the
        // output URI it supplied.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null)
        idle()
        profile.crop(ok = true)
        val first = document("publicProfiles/$uid").get("profilePicture") as String
        // The crop screen stored its PNG, which is what was uploaded.
        assertEquals("PNG", String(File(Uri.parse(first).path!!).readBytes(), 1, 3))
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.cl_added_photo).visibility)
        // Advances the main looper 250 ms at a time until the photo view has a drawable, because
        // the image view fills in after the upload.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); profile.findViewById<ImageView>(R.id.iv_photo).drawable != null }

        // A PNG in the cache directory, returned below as a file URI in the way a gallery picker
        // would return a choice.
        val chosen = File(app.cacheDir, "chosen.png").apply { outputStream().use { picture(0xFFCC3366.toInt()).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        profile.window.decorView.click(R.id.btnChangeImage)
        dialog().click(R.id.button_gallery)
        val gallery = shadowOf(profile).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(chosen)))
        idle()
        profile.crop(ok = true)
        val second = document("publicProfiles/$uid").get("profilePicture") as String
        assertTrue(first != second && File(Uri.parse(second).path!!).isFile)
        // Uploading a new picture deletes the file of the previous one.
        assertFalse(File(Uri.parse(first).path!!).exists())

        profile.window.decorView.click(R.id.btnChangeImage)
        dialog().click(R.id.button_gallery)
        shadowOf(profile).receiveResult(shadowOf(profile).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(chosen)))
        idle()
        // After a cancelled crop, the stored picture is still the second one.
        profile.crop(ok = false)
        assertEquals(second, document("publicProfiles/$uid").get("profilePicture"))
    }

    @Test
    fun cameraPhotoArrivingAfterTheProfileWasRecreatedIsCropped() {
        uid = signInWithProfile("alice")
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Built directly so that the test keeps the controller and can recreate the activity
        // later.
        val controller = Robolectric.buildActivity(DashboardProfileActivity::class.java).setup()
        controller.get().window.decorView.click(R.id.btnChangeImage)
        dialog().click(R.id.button_camera)
        val camera = shadowOf(controller.get()).nextStartedActivityForResult
        File(app.filesDir, "images/${camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment}")
            .outputStream().use { picture(0xFF3366CC.toInt()).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Android recreates the profile while the camera app is open, then hands the result to the new one.
        controller.recreate()
        // The result goes through the recreated activity's result registry with the original
        // request code. The crop that follows shows the new instance still finds the photo the
        // camera wrote.
        controller.get().activityResultRegistry.dispatchResult(camera.requestCode, Activity.RESULT_OK, null)
        idle()
        controller.get().crop(ok = true)
        assertNotNull(document("publicProfiles/$uid").get("profilePicture"))
        // Takes the activity through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy()
    }

    /**
     * Returns the data_switch in the child at index of the given list layout.
     */
    private fun ActivityNotifications.switch(layout: Int, index: Int = 0) =
        findViewById<ViewGroup>(layout).getChildAt(index).findViewById<SwitchCompat>(R.id.data_switch)

    @Test
    fun notificationSwitchesSaveMarketingFields() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notifications start disabled, so the essential switch begins off and the permission
        // banner is shown.
        shadowOf(manager).setNotificationsEnabled(false)
        val profile = profile()
        profile.window.decorView.click(R.id.layout_notifications)
        val controller = Robolectric.buildActivity(ActivityNotifications::class.java, profile.started()).setup()
        val screen = controller.get()
        assertFalse(screen.switch(R.id.essential_lyt).isChecked)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.permission_lyt).visibility)
        // Tapped without the permission, the essential switch asks for it.
        screen.switch(R.id.essential_lyt).performClick()
        // Tapping the essential switch requests only POST_NOTIFICATIONS.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(screen).lastRequestedPermission.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        shadowOf(manager).setNotificationsEnabled(true)
        // Pause and resume make the screen read the permission state again.
        controller.pause().resume()
        idle()
        assertTrue(screen.switch(R.id.essential_lyt).isChecked)
        // Once notifications are allowed, the essential switch is checked and cannot be turned
        // off.
        assertFalse(screen.switch(R.id.essential_lyt).isEnabled)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.permission_lyt).visibility)

        val emails = screen.switch(R.id.marketing_lyt)
        emails.performClick()
        // The row's saving bar shows while the write is pending and turns invisible after idle.
        assertEquals(View.VISIBLE, (emails.parent as View).findViewById<View>(R.id.saving_bar).visibility)
        idle()
        assertTrue(emails.isChecked && emails.isEnabled)
        assertEquals(View.INVISIBLE, (emails.parent as View).findViewById<View>(R.id.saving_bar).visibility)
        // Each marketing field is a map with a value and a timestamp. Only the toggled field is
        // written, and personalisedAds stays absent.
        val saved = document("users/$uid").get("marketing.personalisedEmails") as Map<*, *>
        assertEquals(true, saved["value"])
        assertNotNull(saved["timestamp"])
        assertNull(document("users/$uid").get("marketing.personalisedAds"))
    }

    @Test
    fun marketingPromptOnFirstRunThenEveryTenthSessionAfterSkip() {
        val main = mainScreen()
        // The first main-screen session starts the marketing prompt.
        val prompt = follow<MarketingPromotionActivity>(main)
        prompt.window.decorView.click(R.id.btn_manage_options)
        assertEquals(ActivityNotifications::class.java.name, prompt.started().component!!.className)
        prompt.window.decorView.click(R.id.btn_close)
        assertTrue(prompt.isFinishing)

        // Sessions 3 to 9 go without the prompt; the tenth brings it back.
        val prompted = (3..10).map { session ->
            val next = follow<MainActivityNew>(launch().get())
            assertEquals(session.toLong(), AuthSharedPref.getCountOfSessions(app))
            shadowOf(next).nextStartedActivity?.component?.className == MarketingPromotionActivity::class.java.name
        }
        // Sessions 3 to 9 give seven falses, and session 10 gives true.
        assertEquals(List(7) { false } + true, prompted)

        // Notifications denied for good: accepting all points to the app settings.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        notifications.setNotificationsEnabled(false)
        // Built fresh so that accept-all runs while notifications are off.
        val refused = Robolectric.buildActivity(MarketingPromotionActivity::class.java).setup().get()
        refused.window.decorView.click(R.id.btn_accept_all)
        val asked = shadowOf(refused).lastRequestedPermission
        // Denying the permission shows the snackbar asking the user to allow notifications.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)); idle()
        assertEquals(app.getString(R.string.must_allow_notification_permission), refused.window.decorView.text(com.google.android.material.R.id.snackbar_text))

        notifications.setNotificationsEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val again = Robolectric.buildActivity(MarketingPromotionActivity::class.java).setup().get()
        again.window.decorView.click(R.id.btn_accept_all)
        assertTrue(again.isFinishing)
        // Accept-all writes all five marketing fields, each with value true.
        val marketing = document("users/$uid").get("marketing") as Map<*, *>
        assertEquals(setOf("personalisedEmails", "personalisedInApp", "thirdPartyPromotions", "personalisedAds", "personalisedPushes"), marketing.keys)
        assertTrue(marketing.values.all { (it as Map<*, *>)["value"] == true })
    }

    @Test
    fun feedbackSheetAndBetaFormOpenTheirLinks() {
        // The welcome screen's beta link opens the feedback sheet, and the sheet's button opens
        // the form address.
        val welcome = follow<ActivityWelcome>(launch().get())
        welcome.window.decorView.click(R.id.tvBeta)
        sheet(welcome, "FeedbackFormBottomSheetDialog")!!.requireView().click(R.id.button_open_form)
        assertEquals("https://forms.example/to/feedback", welcome.started().dataString)

        val main = mainScreen()
        main.window.decorView.click(R.id.tv_beta)
        sheet(main, "FeedbackFormBottomSheetDialog")!!.requireView().click(R.id.button_open_form)
        assertEquals("https://forms.example/to/feedback", main.started().dataString)

        main.findViewById<View>(R.id.profile_button_container).performClick()
        val profile = follow<DashboardProfileActivity>(main)
        // Clicks send-feedback and returns the newly shown feedback sheet, so each button below
        // starts from a freshly shown sheet.
        fun feedback() = profile.findViewById<View>(R.id.layout_action_information).click(R.id.tv_send_feedback)
            .let { sheet(profile, "SendFeedbackBottomSheetDialog")!!.requireView() }
        feedback().click(R.id.button_send_email)
        // The send intent is wrapped inside the started intent under EXTRA_INTENT.
        val email = profile.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        assertEquals("feedback@app-support.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The mail body includes a user id line followed by an app version line.
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)!!.contains("user id: $uid\napp version: "))
        feedback().click(R.id.button_rate_app)
        assertEquals("http://play.google.com/store/apps/details?id=${app.packageName}", profile.started().dataString)
        feedback().click(R.id.button_feedback_form)
        assertEquals("https://forms.example/to/feedback", profile.started().dataString)
    }

    @Test
    fun deleteProfileRemovesDataAndReturnsToWelcome() {
        val delete = deleteScreen()
        delete.window.decorView.click(R.id.button_delete_profile)
        assertEquals(app.getString(R.string.title_text_delete_account_success), dialog().text(R.id.tv_title))
        // Both documents are removed and the user is signed out of Firebase.
        assertFalse(document("users/$uid").exists() || document("publicProfiles/$uid").exists())
        assertNull(FirebaseAuth.getInstance().currentUser)
        dialog().dismiss()
        idle()
        // Dismissing the success dialog leads through the splash screen to the welcome screen.
        assertTrue(follow<Activity>(follow<SplashActivity>(delete)) is ActivityWelcome)
    }

    @Test
    fun deleteWithoutValidSessionShowsFailureAndKeepsData() {
        val delete = deleteScreen()
        // Signing out right before the delete makes the delete fail, so the data stays.
        FirebaseAuth.getInstance().signOut()
        delete.window.decorView.click(R.id.button_delete_profile)
        assertEquals(app.getString(R.string.title_text_delete_account_failed), dialog().text(R.id.tv_title))
        assertTrue(document("users/$uid").exists())
    }

    private fun deleteScreen(): DeleteProfileActivity {
        val profile = profile()
        profile.findViewById<View>(R.id.layout_action_information).click(R.id.tv_delete)
        return follow(profile)
    }

    @Test
    fun logOutClearsSessionAndReturnsToWelcome() {
        val profile = profile()
        profile.findViewById<View>(R.id.layout_action_information).click(R.id.tv_logout)
        dialog().click(R.id.button_logout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(UserModel.currentUser)
        assertFalse(SharedPrefUtils.isFinishedPermissionsOnBoarding())
        val splash = profile.started()
        // Masks the flags so that only the new-task and clear-task bits are compared, and any
        // other flags are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // A splash screen started from that intent sends a signed-out user to the welcome screen.
        val restarted = Robolectric.buildActivity(SplashActivity::class.java, splash).setup().get()
        idle()
        assertTrue(follow<Activity>(restarted) is ActivityWelcome)
    }

    @Test
    fun termsOpenPrivacyLink() {
        val profile = profile()
        profile.window.decorView.click(R.id.tv_terms_info)
        val link = profile.started()
        assertEquals(Intent.ACTION_VIEW, link.action)
        assertEquals(app.getString(R.string.privacy_link), link.dataString)
    }
}
