package com.melmenia.whereyouatandroid

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** What the Friends-tab tests share: users as onboarding leaves them, the screens as the user reaches them, the sheets. */
abstract class FriendsScreens : AppTest() {

    val db get() = FirebaseFirestore.getInstance()

    private val opened = mutableListOf<ActivityController<*>>()

    fun user(name: String) = signInWithProfile(name)

    /** Gives the user a profile photo, stored as the app stores one (a file whose URI is its download URL). */
    fun photo(uid: String) {
        val file = File(app.filesDir, "$uid.png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        db.collection("publicProfiles").document(uid).update("profilePicture", Uri.fromFile(file).toString()); idle()
    }

    /** Starts the [T] the app started, as Android would, and closes it after the test (the app's models outlive screens). */
    inline fun <reified T : Activity> open(): T = open(T::class.java)

    fun <T : Activity> open(type: Class<T>): T {
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == type.name }
        return Robolectric.buildActivity(type, intent).also { opened += it }.setup().get().also { idle() }
    }

    @After
    fun closeScreens() = opened.reversed().forEach { it.pause().stop().destroy() }

    /** The main screen of the user signed in now, reached from the launcher, on its Friends tab. */
    fun friendsTab(): MainActivityNew {
        opened += launch()
        return open<MainActivityNew>().also { it.click(R.id.friendsFragment) }
    }

    val MainActivityNew.tab: View get() = friendsFragment!!.requireView()

    /** Lets the screens lay out and animate (a second of the main looper's clock). */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    fun Activity.click(id: Int) { findViewById<View>(id).performClick(); idle() }

    fun sheet(): Dialog = ShadowDialog.getLatestDialog()

    fun Dialog.click(id: Int) { findViewById<View>(id).performClick(); idle() }

    /** The title and subtitle of the sheet shown last. */
    fun shown() = sheet().let { it.findViewById<TextView>(R.id.tv_title).text.toString() + " / " + it.findViewById<TextView>(R.id.tv_subtitle).text }
}
