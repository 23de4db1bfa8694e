/*
 * Tests the Bluetooth mesh through a simulated nearby phone. The first test checks that the main
 * screen starts one advertisement and that a move is written as a location message carrying the
 * user's id, position and floor. It also checks that a location relayed from a friend moves that
 * friend's marker and is passed on with its time to live lowered by one. The second test sends one
 * message of each payload type through BleConnector, switches to the friend and feeds them
 * straight into the receive path. Each message must come back as the matching profile location,
 * ping or point.
 */
package com.melmenia.whereyouatandroid

import com.google.firebase.firestore.GeoPoint
import com.mapbox.geojson.Point
import com.melmenia.whereyouatandroid.ble.BleConnector
import com.melmenia.whereyouatandroid.ble.bluetooth.BlePayloadType
import com.melmenia.whereyouatandroid.ble.protobuf.create
import com.melmenia.whereyouatandroid.ble.protobuf.uuid
import com.melmenia.whereyouatandroid.data.ping.PingsModel
import com.melmenia.whereyouatandroid.data.point.PointModel
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.utils.toUUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import unnamed.BleMessage
import unnamed.BleMessageLocation
import unnamed.PBUUID
import java.util.Date
import java.util.UUID

class MeshTest : MainScreenAppTest() {

    @Test
    fun meshAdvertisesSendsAndPassesOnMessages() {
        val bob = user("bob")
        val me = user("alice")
        makeFriends(me, bob, "bob")
        val phone = nearbyPhone()
        val main = mainScreen()
        // Lets 500 ms pass so advertising has started before the advertiser's request count is
        // read.
        later(500)
        assertEquals(1, shadowOf(bluetooth.bluetoothLeAdvertiser).advertisementRequestCount)

        moveTo(53.3445, -6.2672)
        val own = phone.lastWritten()!!
        assertEquals(BlePayloadType.location.value, own.payload_type)
        // The source address is Alice's user id in UUID form.
        assertEquals(me.toUUID(), own.source_address?.uuid)
        // The payload is protobuf bytes, decoded with the location message's adapter.
        val position = BleMessageLocation.ADAPTER.decode(own.payload)
        assertEquals(listOf(53.3445, -6.2672, "harbour-hall-0"), listOf(position.latitude, position.longitude, position.floor_id))

        // Bob's phone passes on where Bob is: his marker moves, and the message goes on with one hop less to live.
        val fromBob = BleMessage(PBUUID.create(UUID.randomUUID()), 3, PBUUID.create(bob.toUUID()), null, BlePayloadType.location.value,
            BleMessageLocation(System.currentTimeMillis() / 1000, 53.347, -6.259, "riverside-market-0").encodeByteString())
        // The relayed message has a fresh message id, a time to live of 3, Bob as source and a
        // timestamp in seconds.
        phone.write(fromBob)
        assertEquals(Point.fromLngLat(-6.259, 53.347), main.features("wya-friends-source").single { it.id() == bob }.geometry())
        // The forwarded copy matches the received message except that its time to live drops from
        // 3 to 2.
        assertEquals(fromBob.copy(time_to_live = 2), phone.lastWritten())
    }

    @Test
    fun eachMessageTypeIsDecodedAsSent() {
        val bob = user("bob")
        val me = user("alice")
        makeFriends(me, bob, "bob")
        val phone = nearbyPhone()
        UserModel.getCurrentUser()
        // The connector is started without any main screen, after the current user is loaded.
        BleConnector.start(); idle()
        val now = System.currentTimeMillis() / 1000
        val sent = mutableListOf<BleMessage>()
        // Each send is followed by idle and by reading the phone's last write, so sent holds one
        // message per call, in call order.
        BleConnector.send(now, 53.3445, -6.2672, "harbour-hall-0"); idle(); sent += phone.lastWritten()!!
        val pingId = UUID.randomUUID()
        BleConnector.sendPing(pingId, now, 53.3447, -6.2668, "harbour-hall-1"); idle(); sent += phone.lastWritten()!!
        val pointId = UUID.randomUUID()
        val point = PointModel(pointId.toString(), me, listOf(bob), GeoPoint(53.3446, -6.2670), null, "harbour-hall-1", createdAt = Date(now * 1000))
        BleConnector.sendPoint(pointId, point); idle(); sent += phone.lastWritten()!!
        BleConnector.deletePoint(point); idle(); sent += phone.lastWritten()!!
        // The four calls together use every payload type after the enum's first entry, in
        // declaration order.
        assertEquals(BlePayloadType.values().drop(1).map { it.value }, sent.map { it.payload_type })

        // On Bob's phone. This process sent them and its mesh drops what it has seen, so they go to the receive path directly.
        switchUser(bob)
        mainScreen()
        BleConnector.messageReceived(sent[0])
        val alice = GroupProfileModel.getCachedProfile(me)!!
        // A location message updates Alice's cached profile location and sets its timestamp to the
        // sent seconds.
        assertEquals(listOf(GeoPoint(53.3445, -6.2672), now), listOf(alice.location, alice.locationTimestamp?.seconds))
        BleConnector.messageReceived(sent[1]); idle()
        val ping = PingsModel.currentPings.single()
        assertEquals(listOf(pingId.toString(), me, GeoPoint(53.3447, -6.2668), Date(now * 1000), "harbour-hall-1"),
            listOf(ping.docID, ping.senderID, ping.geopoint, ping.createdAt, ping.floorID))
        BleConnector.messageReceived(sent[2]); idle()
        // Statuses are cleared before comparing, so every other field of the received point must
        // match the sent one.
        assertEquals(point, PointsModel.getPoint(pointId.toString())?.copy(statuses = null))
        BleConnector.messageReceived(sent[3]); idle()
        // A delete message keeps the stored point but flags it deleted.
        assertEquals(true, PointsModel.getPoint(pointId.toString())?.deleted)
    }
}
