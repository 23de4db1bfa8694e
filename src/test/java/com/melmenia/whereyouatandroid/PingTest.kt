/*
 * Drives the main map screen to check pings. A ping sent at a venue is stored with its sender,
 * venue, floor, position and session, and it is relayed to a nearby phone as an sos message. A
 * ping sent outside every venue is refused and nothing is written. The second test writes friends'
 * pings straight into the database, then checks which friends' markers get a callout image. It
 * also checks how a mesh message from a phone changes the markers, and that a ping push moves the
 * camera to the sender.
 */
package com.melmenia.whereyouatandroid

import android.view.View
import com.google.firebase.firestore.GeoPoint
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.melmenia.whereyouatandroid.ble.bluetooth.BlePayloadType
import com.melmenia.whereyouatandroid.ble.protobuf.create
import com.melmenia.whereyouatandroid.ble.protobuf.uuid
import com.melmenia.whereyouatandroid.utils.toUUID
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.BleMessage
import unnamed.BleMessageLocation
import unnamed.PBUUID
import java.util.Date
import java.util.UUID

class PingTest : MainScreenAppTest() {

    /**
     * Opens the ping sheet from the map button, then presses the sheet's send button. The sheet is
     * found under the name SendPingSheetDialog, so the first click must have shown it or the
     * non-null assertion fails.
     */
    private fun MainActivityNew.sendPing() {
        findViewById<View>(R.id.ping_btn).click()
        sheet(this, "SendPingSheetDialog")!!.requireView().findViewById<View>(R.id.send_ping_button).click()
    }

    /**
     * Reads every ping document. idle() runs before .result so that the pending read has finished.
     */
    private fun pings() = db.collection("pings").get().also { idle() }.result.documents

    @Test
    fun pingAtVenueGoesToFriendsAndNearbyPhones() {
        val me = user("alice")
        val phone = nearbyPhone()
        val main = mainScreen()
        moveTo(53.3445, -6.2672)
        main.sendPing()
        assertEquals(app.getString(R.string.ping_sent), shownText(R.id.tv_title))
        // single() also fails unless exactly one ping was written.
        val ping = pings().single()
        val session = db.collection("users/$me/sessions").get().also { idle() }.result.documents.single()
        assertEquals(listOf(me, "harbour-hall", "harbour-hall-0", GeoPoint(53.3445, -6.2672), session.id),
            listOf(ping["senderID"], ping["venueID"], ping["floorID"], ping["geopoint"], ping["sessionID"]))
        val sos = phone.lastWritten()!!
        // The relayed message must carry the sos payload type and the ping's own document id as
        // its identifier, so the mesh copy and the stored ping name the same ping.
        assertEquals(listOf(BlePayloadType.sos.value, ping.id), listOf(sos.payload_type, sos.identifier?.uuid.toString()))

        // Outside every venue nothing is sent.
        moveTo(53.35, -6.25)
        main.sendPing()
        assertEquals("Not Sent", shownText(R.id.tv_title))
        // The count stays at one because the refused ping wrote nothing.
        assertEquals(1, pings().size)
    }

    @Test
    fun friendsNewPingsHighlightTheirMarkers() {
        val bob = user("bob")
        val carol = user("carol")
        val me = user("alice")
        makeFriends(me, bob, "bob")
        makeFriends(me, carol, "carol")
        for (friend in listOf(bob, carol)) located(friend, 53.3445, -6.2672, "harbour-hall-0")
        val now = Date().time
        // Writes a ping document directly, bypassing the send sheet. With received true, it also
        // records the signed-in user in receivedByIDs at the current time.
        fun ping(sender: String, at: Long, received: Boolean = false) = db.collection("pings").document(UUID.randomUUID().toString())
            .set(mapOf("senderID" to sender, "geopoint" to GeoPoint(53.3445, -6.2672), "createdAt" to Date(at)) +
                (if (received) mapOf("receivedByIDs" to mapOf(me to Date(now))) else emptyMap()))
        ping(bob, now - 60_000)
        // The second friend gets a ping 13 hours old and a fresh ping already marked received. The
        // first friend gets one fresh unreceived ping. Only the first friend is expected to be
        // highlighted.
        ping(carol, now - 13 * 3600_000)
        ping(carol, now - 60_000, received = true)
        val phone = nearbyPhone()
        val main = mainScreen()
        // A friend counts as highlighted when the map style holds an image named callout-image
        // followed by that friend's uid.
        fun highlighted(friend: String) = main.map().style!!.getImage("callout-image.$friend") != null
        assertEquals(listOf(true, false), listOf(highlighted(bob), highlighted(carol)))

        // Carol's phone pings over the mesh, after Bob stopped being a friend: his marker stays off the map.
        callFunction("deleteGroup", mapOf("groupId" to document("users/$me/friends/$bob")["groupId"]))
        // The mesh message names the second friend's uid as sender and uses the sos type. Its
        // location gives the time in seconds (now / 1000), the same coordinates and the floor id.
        phone.write(BleMessage(PBUUID.create(UUID.randomUUID()), 15, PBUUID.create(carol.toUUID()), null, BlePayloadType.sos.value,
            BleMessageLocation(now / 1000, 53.3445, -6.2672, "harbour-hall-0").encodeByteString()))
        assertEquals(true, highlighted(carol))
        // After the group is deleted, only the second friend's feature remains in the friends
        // source.
        assertEquals(listOf(carol), main.features("wya-friends-source").map { it.id() })

        // A push about Bob's ping centres the map on him.
        main.map().moveCamera(CameraUpdateFactory.newLatLng(LatLng(53.35, -6.25)))
        clickPush(JSONObject().put("type", "ping").put("sender_id", bob))
        // Polls until the camera target equals the position the friend was located at.
        waitFor { main.map().cameraPosition.target == LatLng(53.3445, -6.2672) }
    }
}
