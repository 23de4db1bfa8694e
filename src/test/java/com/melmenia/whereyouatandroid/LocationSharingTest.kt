/*
 * Checks how the navigation service shares the user's position, both to their groupProfiles
 * document in Firestore and as a location message over the Bluetooth mesh to a nearby phone. The
 * test opens the main screen, which starts the service in the foreground. It then moves the device
 * and advances the looper clock to check the five-second spacing between shares, and that ghost
 * mode stops them.
 */
package com.melmenia.whereyouatandroid

import android.app.Notification
import android.view.View
import com.google.firebase.firestore.GeoPoint
import com.melmenia.whereyouatandroid.ble.protobuf.uuid
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import com.melmenia.whereyouatandroid.utils.toUUID
import com.suke.widget.SwitchButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import unnamed.BleMessageLocation

/** The service is instrumented so that its clock is the looper clock the test moves on. */
@Config(instrumentedPackages = ["com.melmenia.whereyouatandroid.proximiomap.navigationservice"])
class LocationSharingTest : MainScreenAppTest() {

    @Test
    fun positionsAreSharedUntilGhostModeIsOn() {
        val me = user("alice")
        val phone = nearbyPhone()
        val main = mainScreen()
        assertEquals(NavigationService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        val service = NavigationService.instance!!
        assertEquals(app.getString(R.string.location_reminder_title),
            shadowOf(service).lastForegroundNotification.extras.getString(Notification.EXTRA_TITLE))
        // The location and floor last written to the user's groupProfiles document.
        fun shared() = document("groupProfiles/$me").let { listOf(it["location"], it["floorId"]) }
        // The last mesh message to the phone, as its sender's id followed by the decoded position
        // and floor.
        fun sent() = phone.lastWritten()!!.let { listOf(it.source_address?.uuid) + BleMessageLocation.ADAPTER.decode(it.payload).let { l -> listOf(GeoPoint(l.latitude, l.longitude), l.floor_id) } }

        later(5000) // the looper clock starts near zero, inside the first interval
        moveTo(53.3445, -6.2672)
        assertEquals(listOf(GeoPoint(53.3445, -6.2672), "harbour-hall-0"), shared())
        assertEquals(listOf(me.toUUID(), GeoPoint(53.3445, -6.2672), "harbour-hall-0"), sent())
        // Entering the venue also records exactly one session carrying the venue id.
        assertEquals("harbour-hall", db.collection("users/$me/sessions").get().also { idle() }.result.documents.single()["venueId"])

        // Positions are shared at most every five seconds while the app is in front.
        later(2000)
        moveTo(53.3447, -6.2668)
        // Two seconds after the last share, the new position is held back.
        assertEquals(listOf(GeoPoint(53.3445, -6.2672), "harbour-hall-0"), shared())
        later(3000)
        moveTo(53.3447, -6.2668)
        // Five seconds after the first share it goes out, with the floor of the new spot.
        assertEquals(listOf(GeoPoint(53.3447, -6.2668), "harbour-hall-1"), shared())
        assertEquals(listOf(me.toUUID(), GeoPoint(53.3447, -6.2668), "harbour-hall-1"), sent())

        // In ghost mode nothing is shared.
        main.findViewById<View>(R.id.onlineButton).click()
        ShadowDialog.getLatestDialog().findViewById<SwitchButton>(R.id.ghost_mode_switch).isChecked = true; idle()
        later(5000)
        moveTo(53.3445, -6.2672)
        // Ghost mode clears both fields, while the phone's last message stays the one sent before.
        assertEquals(listOf(null, null), shared())
        assertEquals(listOf(me.toUUID(), GeoPoint(53.3447, -6.2668), "harbour-hall-1"), sent())
    }
}
