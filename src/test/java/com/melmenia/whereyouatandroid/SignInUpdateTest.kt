/*
 * Checks that remote config kill switches drive the update dialogs at launch and while the app
 * runs. A hard switch shows "Update required" with no Later button, and cancelling it finishes the
 * launched activity without starting another one. A soft switch shows "Update available", and its
 * Later button lets the start go on to the welcome screen. The test then publishes new values
 * while the app runs and checks which dialog is the latest.
 */
package com.melmenia.whereyouatandroid

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The kill switches, in a class of their own: config pushes reach every screen still listening. */
class SignInUpdateTest : AppTest() {

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun release(vararg values: Pair<String, Any?>) = FirebaseRemoteConfig.getInstance().publish(mapOf(*values))

    @Test
    fun updateDialogsFollowKillSwitches() {
        release("android_hard_kill_switch" to 24102402)
        // A launch reads the activated values, so each release is fetched and activated first; the
        // later releases reach the running screens with no fetch.
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val blocked = launch().get()
        val hard = ShadowDialog.getLatestDialog()
        assertEquals("Update required", hard.text(R.id.title_textview))
        assertEquals(View.GONE, hard.findViewById<View>(R.id.button_later).visibility)
        hard.cancel()
        idle()
        assertTrue(blocked.isFinishing)
        // No activity was started, so the hard block ends the start chain here.
        assertNull(shadowOf(blocked).nextStartedActivity)

        // Setting the hard switch to null clears it, so only the soft switch applies to this
        // launch.
        release("android_hard_kill_switch" to null, "android_soft_kill_switch" to 24102402)
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        val splash = launch().get()
        val soft = ShadowDialog.getLatestDialog()
        assertEquals("Update available", soft.text(R.id.title_textview))
        soft.findViewById<View>(R.id.button_later).performClick()
        idle()
        follow<ActivityWelcome>(splash)

        // While the app runs: a soft switch lowered to this version asks nothing, a hard one above it blocks.
        release("android_soft_kill_switch" to 24102401)
        idle()
        // The soft dialog is still the latest, so lowering the switch showed no new dialog.
        assertSame(soft, ShadowDialog.getLatestDialog())
        release("android_hard_kill_switch" to 24102402)
        idle()
        val blocking = ShadowDialog.getLatestDialog()
        assertEquals("Update required", blocking.text(R.id.title_textview))
        assertFalse(shadowOf(blocking).isCancelable)
    }
}
