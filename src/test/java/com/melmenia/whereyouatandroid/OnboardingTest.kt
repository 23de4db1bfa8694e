/*
 * Walks the onboarding screens that follow sign-in and checks what each step saves in Firestore
 * and which activity comes next. The steps are birthday with validation, full name and username
 * with a check against publicProfiles, and gender. The permission test steps through the location,
 * Bluetooth and notification explainers with grant, which plays the system's part: it grants what
 * was asked, updates the notification setting and delivers the result. It then checks that the
 * finished flag in shared preferences sends later starts straight to the main screen. After a
 * log-out clears that flag, the permissions already granted let each explainer pass unseen.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import com.melmenia.whereyouatandroid.utils.SharedPrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat

class OnboardingTest : AppTest() {

    /**
     * Joins the latest dialog's title and subtitle with " / ", so one assertion checks both.
     */
    private fun shown() = ShadowDialog.getLatestDialog().let {
        it.findViewById<TextView>(R.id.tv_title).text.toString() + " / " + it.findViewById<TextView>(R.id.tv_subtitle).text
    }

    @Test
    fun profileOnboardingSavesBirthdayNameAndGender() {
        // Seeds a public profile with username "eve", so choosing that name later is rejected as
        // taken.
        FirebaseFirestore.getInstance().collection("publicProfiles").document("eve").set(mapOf("username" to "eve", "fullName" to "Eve"))
        val uid = signIn("dan@example.com")
        // Dan had used the app before, in ghost mode; onboarding again keeps his location profile.
        FirebaseFirestore.getInstance().collection("groupProfiles").document(uid).set(mapOf("ghostMode" to true, "tags" to listOf("vip")))

        val birthday = follow<OnBoardingBirthdayActivity>(launch().get())
        val date = birthday.findViewById<EditText>(R.id.date_input)
        // An empty date and an impossible date (31 February) must both be rejected with the same
        // dialog rather than being rolled over to a valid day.
        for (wrong in listOf("", "31/02/1990")) {
            date.setText(wrong)
            birthday.findViewById<View>(R.id.submit_button).performClick()
            assertEquals("Not submitted / Please check the spelling and try again.", shown())
        }
        date.setText("15/06/1990")
        birthday.findViewById<View>(R.id.submit_button).performClick()

        val names = follow<OnBoardingUsernameActivity>(birthday)
        val username = names.findViewById<EditText>(R.id.username_edit)
        names.findViewById<EditText>(R.id.name_edit).setText("Dan Smith")
        // The username hint is suggested from the full name, "Dan Smith" giving "dansmith", and it
        // is awaited because it does not appear at once.
        waitFor { username.hint == "dansmith" }
        username.setText("eve")
        names.findViewById<View>(R.id.submit_button).performClick()
        idle()
        assertEquals("Username unavailable / This username is already taken. Please choose another one.", shown())
        // Submitting the suggested hint itself is accepted.
        username.setText(username.hint)
        names.findViewById<View>(R.id.submit_button).performClick()
        idle()
        // The ghostMode and tags fields he already had survive the new username.
        assertEquals(listOf(true, listOf("vip")), document("groupProfiles/$uid").let { listOf(it["ghostMode"], it["tags"]) })
        assertEquals("dansmith", document("users/$uid").get("username"))
        // The public profile holds exactly the username and full name, nothing else.
        assertEquals(mapOf("username" to "dansmith", "fullName" to "Dan Smith"), document("publicProfiles/$uid").data)

        val gender = follow<OnBoardingGenderActivity>(names)
        gender.findViewById<View>(R.id.female_lbl).performClick()
        gender.findViewById<View>(R.id.submit_button).performClick()
        idle()
        val saved = document("personalInformation/$uid")
        assertEquals("Female", saved.get("gender"))
        // The birthday is stored as a Timestamp equal to midnight of the entered day, parsed in
        // the default time zone.
        assertEquals(SimpleDateFormat("dd/MM/yyyy").parse("15/06/1990"), (saved.get("birthday") as Timestamp).toDate())
        // After gender, onboarding goes through the splash screen to permission onboarding.
        follow<OnBoardingPermissionActivity>(follow<SplashActivity>(gender))
    }

    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    /** Checks the explainer shown, taps Continue and grants what it asked for. */
    private fun grant(host: OnBoardingPermissionActivity, explainer: Int, vararg permissions: String) {
        val nav = host.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The explainer now showing must be the expected one before Continue is tapped.
        assertEquals(explainer, nav.navController.currentDestination!!.id)
        host.findViewById<View>(R.id.buttonContinue).performClick()
        val request = shadowOf(host).lastRequestedPermission
        // The requested permissions are compared as a list, so their order matters.
        assertEquals(permissions.toList(), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(*permissions)
        // From Android 13 notifications are on once their permission is granted.
        shadowOf(notifications).setNotificationsEnabled(app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == 0)
        // The system's answer, which also ends the request in flight.
        Activity::class.java.getDeclaredField("mHasCurrentPermissionsRequest").apply { isAccessible = true }.set(host, false)
        // An all-zero array reports every permission as PERMISSION_GRANTED.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(permissions.size))
        idle()
    }

    @Test
    fun permissionOnboardingEndsInMainScreen() {
        // Bluetooth is switched on and notifications off before launch, the state the three
        // explainers run from.
        app.getSystemService(BluetoothManager::class.java).adapter.enable()
        shadowOf(notifications).setNotificationsEnabled(false)
        signInWithProfile("fay")
        GroupProfileModel.createCurrentProfile() // as the username step leaves a new user
        // Clearing the finished flag makes the launch go through permission onboarding.
        SharedPrefUtils.setFinishedPermissionsOnBoarding(false)
        val host = follow<OnBoardingPermissionActivity>(launch().get())
        grant(host, R.id.requestPermissionLocationFragment, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        grant(host, R.id.requestPermissionBluetoothFragment, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION)
        grant(host, R.id.requestPermissionNotificationFragment, Manifest.permission.POST_NOTIFICATIONS)
        // Android creates the location service the main screen binds to.
        val service = Robolectric.setupService(NavigationService::class.java)
        // Binding to the service's component then hands back the binder of the service set up
        // here.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NavigationService::class.java), service.onBind(Intent()))
        follow<MainActivityNew>(follow<SplashActivity>(host))
        assertTrue(SharedPrefUtils.isFinishedPermissionsOnBoarding())

        // The next start goes straight to the main screen.
        follow<MainActivityNew>(launch().get())

        // Signed in again after a log-out (the flag is cleared, the grants stay): each explainer passes by unseen.
        UserModel.clear()
        // With the flag cleared the app goes through permission onboarding again, then the splash
        // screen, then the main screen.
        follow<MainActivityNew>(follow<SplashActivity>(follow<OnBoardingPermissionActivity>(launch().get())))
    }
}
