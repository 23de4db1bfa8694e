package com.melmenia.whereyouatandroid

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melmenia.whereyouatandroid.data.friend.ContactFriendModel
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.utils.SharedPrefUtils
import com.squareup.picasso.Picasso
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.Date

/** Base of the app's Robolectric tests: the REST stand-in on this machine, a clean store and account per test, and screen helpers. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        init {
            // The app's wya_api_url points at this port on this machine.
            try {
                server.ApiServer.start(8080, File("stubs/server/data"))
            } catch (e: java.net.BindException) {
                // Already serving in this JVM.
            }
        }
    }

    /** Activities this test started; destroyed after it so that their listeners let go. */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun resetProcessState() {
        started.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        idle()
        FirebaseAuth.getInstance().signOut()
        UserModel.clear()
        ContactFriendModel.clear()
        FirebaseFirestore.clear()
        FirebaseRemoteConfig.clear()
        // The application sets Picasso's singleton once per start, and a process allows it only once.
        Picasso::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // FileProvider keeps the roots of the first files dir it saw; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    val app get() = RuntimeEnvironment.getApplication()

    /** Runs what is due on the main looper, giving background threads (network, timers) up to [millis] to post their work. */
    fun idle(millis: Long = 0) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (millis > 0) Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Idles until [done] holds, or fails after [millis]. */
    fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not met in $millis ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Signs a user in through the Auth stand-in (a Google id token naming them) and returns the uid. */
    fun signIn(name: String): String {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(name, null))
        idle()
        return FirebaseAuth.getInstance().uid!!
    }

    /** A signed-in user with a full profile who has finished onboarding, as the app itself leaves one. */
    fun signInWithProfile(username: String, fullName: String = username.replaceFirstChar { it.uppercase() } + " Tester"): String {
        val uid = signIn("$username@example.com")
        val db = FirebaseFirestore.getInstance()
        db.collection("users").document(uid).set(mapOf("email" to "$username@example.com", "username" to username))
        db.collection("publicProfiles").document(uid).set(mapOf("username" to username, "fullName" to fullName))
        db.collection("personalInformation").document(uid)
            .set(mapOf("birthday" to Timestamp(Date(631152000000)), "gender" to "none"))
        SharedPrefUtils.setFinishedPermissionsOnBoarding(true)
        GroupProfileModel.clear()
        GroupProfileModel.createCurrentProfile()
        idle()
        return uid
    }

    /** Calls a Cloud Function through the Functions stand-in as the user signed in now. */
    fun callFunction(name: String, data: Any?): Any? {
        val task = FirebaseFunctions.getInstance().getHttpsCallable(name).call(data)
        idle()
        return task.result.data
    }

    /** Makes the two users friends the way the app does: a request by username, then its acceptance. */
    fun makeFriends(fromUid: String, toUid: String, toUsername: String) {
        val signedIn = FirebaseAuth.getInstance().uid
        switchUser(fromUid)
        callFunction("addFriendRequestAndCreateGroup2", mapOf("username" to toUsername))
        switchUser(toUid)
        val groupId = FirebaseFirestore.getInstance().collection("users/$toUid/friendRequests").get()
            .also { idle() }.result.documents.first().id
        callFunction("acceptOrRejectFriendRequest", mapOf("groupId" to groupId, "hasAccepted" to true))
        signedIn?.let { switchUser(it) }
    }

    /** Signs in as an existing user again (same account, same uid). */
    fun switchUser(uid: String) {
        val email = document("users/$uid").get("email") as String
        FirebaseAuth.getInstance().signOut()
        check(signIn(email) == uid)
        UserModel.clear()
        SharedPrefUtils.setFinishedPermissionsOnBoarding(true)
    }

    fun document(path: String): DocumentSnapshot {
        val task = FirebaseFirestore.getInstance().collection(path.substringBeforeLast('/'))
            .document(path.substringAfterLast('/')).get()
        idle()
        return task.result
    }

    /** The newest value a stand-in logged under [tag] after the last ": ". */
    fun lastLogged(tag: String): String = ShadowLog.getLogsForTag(tag).last().msg.substringAfterLast(": ")

    /** Starts the launcher activity as Android would, optionally with a link as its data. */
    fun launch(data: android.net.Uri? = null): ActivityController<SplashActivity> {
        val intent = Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity::class.java.name).setData(data)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().also { started += it; idle() }
    }

    /** Starts the next activity that was started and not yet followed (oldest first), as Android would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity? = null): T {
        val intent = (from?.let { shadowOf(it).nextStartedActivity } ?: shadowOf(app).nextStartedActivity)
            ?: error("no activity was started")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().also { started += it }.get().also { idle() }
    }

    /** The dialog fragment shown with [tag] in [activity], if any. */
    fun sheet(activity: FragmentActivity, tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
