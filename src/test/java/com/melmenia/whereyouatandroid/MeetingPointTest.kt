/*
 * Drives the meeting-point feature end to end through the main screen's views under Robolectric.
 * The first test creates a point at a venue and shares it with friends, who are picked in a bottom
 * sheet and in a separate search screen. It then checks the stored "points" document, the last
 * message written to a nearby phone, and the "wya-points-source" features on the receiver's map.
 * The other tests cover the no-friends error and a point's whole life: opened from a push,
 * answered, removed, then deleted for everyone, switching users so each side sees the other's
 * writes. The private helpers lay out recycler and map views at 1080 by 1920, so their rows and
 * screen projections exist before they are read or tapped.
 */
package com.melmenia.whereyouatandroid

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.GeoPoint
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.melmenia.whereyouatandroid.ble.bluetooth.BlePayloadType
import com.melmenia.whereyouatandroid.ble.protobuf.uuid
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.UUID

class MeetingPointTest : MainScreenAppTest() {

    /**
     * Measures the recycler at an exact width of 1080 and at most 1920 tall, then lays it out at
     * its measured height so it creates and attaches its rows. Only attached children are
     * returned, so rows that do not fit in 1920 pixels would be missing from the list.
     */
    private fun View.rows(id: Int): List<View> = findViewById<RecyclerView>(id).run {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
        (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Reads one label per row, trying the point header, then the point name, then the friend name,
     * so section headers and friend rows both yield text, as in the sheet list the sharing test
     * expects.
     */
    private fun View.texts(id: Int) = rows(id).map { row ->
        (row.findViewById<TextView>(R.id.point_header_lbl) ?: row.findViewById(R.id.point_name_lbl) ?: row.findViewById(R.id.friend_item_name)).text.toString()
    }

    /**
     * Converts the coordinate to a pixel through the map's projection and sends a down and then an
     * up touch 50 ms apart at that pixel, then idles so the tap is handled before the caller looks
     * for the sheet it opens.
     */
    private fun MainActivityNew.tapMap(at: LatLng) {
        val view = findViewById<MapView>(R.id.map_view)
        // A map view that was never laid out has zero width and no screen for the projection to
        // map onto, so it is laid out once at 1080 by 1920 first.
        if (view.width == 0) view.layout(0, 0, 1080, 1920)
        val p = map().projection.toScreenLocation(at)
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0))
        idle()
    }

    @Test
    fun meetingPointIsSharedWithChosenFriends() {
        val bob = user("bob")
        val carol = user("carol")
        val me = user("alice")
        makeFriends(me, bob, "bob")
        makeFriends(me, carol, "carol")
        located(bob, 53.3445, -6.2672, "harbour-hall-0")
        located(carol, 53.3470, -6.2590, "riverside-market-0")
        val phone = nearbyPhone()
        val main = mainScreen()
        main.findViewById<View>(R.id.point_btn).click()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.meeting_point_layout).visibility)

        // This camera centre lies outside the venues the test sets up, so setting the point there
        // is refused with the inside-venues snackbar.
        main.map().moveCamera(CameraUpdateFactory.newLatLng(LatLng(53.35, -6.25)))
        main.findViewById<View>(R.id.set_point_button).click()
        assertEquals(app.getString(R.string.create_meeting_points_inside_venues),
            main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text.toString())

        // The centre now lies next to where Bob was placed on "harbour-hall-0", so the point is
        // accepted and the friends sheet lists Bob at the venue and Carol under other friends.
        main.map().moveCamera(CameraUpdateFactory.newLatLng(LatLng(53.3446, -6.2670)))
        main.findViewById<View>(R.id.set_point_button).click()
        val sheet = sheet(main, "PointFriendsSheetDialog")!!.requireView()
        assertEquals(listOf("At the venue", "Bob Tester", "Other friends", "Carol Tester"), sheet.texts(R.id.friends_recycler))

        // Searching the other friends picks Carol.
        sheet.findViewById<View>(R.id.et_search).click()
        // The search field opens its own activity, and the picked friend comes back to the main
        // screen as an activity result.
        val search = follow<SearchFriendsForMPActivity>(main)
        search.findViewById<EditText>(R.id.et_search).setText("car"); idle()
        assertEquals(listOf("Carol Tester"), search.window.decorView.texts(R.id.recyclerView))
        search.window.decorView.rows(R.id.recyclerView).single().click()
        // Robolectric does not deliver the search's result by itself, so its result code and
        // intent are handed to the main activity before idling.
        shadowOf(main).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        idle()
        // Row 1 is Bob's, right after the "At the venue" header; with Carol already picked through
        // search, both become receivers.
        sheet.rows(R.id.friends_recycler)[1].click()
        sheet.findViewById<View>(R.id.share_button).click()

        assertEquals(app.getString(R.string.point_sent), shownText(R.id.tv_title))
        assertEquals(View.GONE, main.findViewById<View>(R.id.meeting_point_layout).visibility)
        // single() also asserts that sharing wrote exactly one point document.
        val point = db.collection("points").get().also { idle() }.result.documents.single()
        // Receivers are compared as a set so their stored order does not matter; the venue id and
        // the floor id are stored as separate fields.
        assertEquals(listOf(me, setOf(bob, carol), GeoPoint(53.3446, -6.2670), "harbour-hall", "harbour-hall-0"),
            listOf(point["senderID"], (point["receiversIDs"] as List<*>).toSet(), point["geopoint"], point["venueID"], point["floorID"]))
        val sent = phone.lastWritten()!!
        // The mesh message carries the meeting-point payload type, and its identifier UUID is the
        // stored point's document id.
        assertEquals(listOf(BlePayloadType.meetingPoint.value, point.id), listOf(sent.payload_type, sent.identifier?.uuid.toString()))

        // Bob's app picks the point up and shows it on his map.
        switchUser(bob)
        val bobsMap = mainScreen()
        // Bob's fresh main screen shows exactly this point, keyed by the same document id.
        assertEquals(listOf(point.id), bobsMap.features("wya-points-source").map { it.id() })
    }

    @Test
    fun meetingPointNeedsFriends() {
        // Only Alice exists and she has no friends, so setting a point shows the oops / no-friends
        // dialog.
        user("alice")
        val main = mainScreen()
        main.findViewById<View>(R.id.point_btn).click()
        main.findViewById<View>(R.id.set_point_button).click()
        assertEquals(listOf(app.getString(R.string.oops), app.getString(R.string.no_friends)), listOf(shownText(R.id.tv_title), shownText(R.id.tv_subtitle)))
    }

    @Test
    fun meetingPointIsAnsweredRemovedAndDeleted() {
        val bob = user("bob")
        val me = user("alice")
        makeFriends(me, bob, "bob")
        val id = UUID.randomUUID().toString()
        val at = LatLng(53.3446, -6.2670)
        // The current user is loaded before the point is added, and the info sheet later names
        // Alice as its creator.
        UserModel.getCurrentUser(); idle()
        PointsModel.addPoint(id, at.latitude, at.longitude, "harbour-hall-0", "harbour-hall", listOf(bob)); idle()
        // Reads Bob's entry in the point's statusByIDs map; the test expects 1 after he accepts
        // and 0 after he declines.
        fun status() = ((document("points/$id")["statusByIDs"] as Map<*, *>)[bob] as Map<*, *>)["status"]

        // Bob taps a push about the point, which shows it on his map; he opens it, answers, then removes it from his map.
        switchUser(bob)
        val bobs = mainScreen()
        // Moving Bob's camera away first means the wait below shows that the push tap recentres
        // the map on the point.
        bobs.map().moveCamera(CameraUpdateFactory.newLatLng(LatLng(53.35, -6.25)))
        clickPush(JSONObject().put("type", "point_create").put("point_id", id))
        waitFor { bobs.map().cameraPosition.target == at }
        bobs.tapMap(at)
        val info = sheet(bobs, "MeetingPointInfoSheetDialog")!!.requireView()
        assertEquals("Alice Tester", info.findViewById<TextView>(R.id.tv_point_creator).text.toString())
        info.findViewById<View>(R.id.acceptButton).click()
        // Accepting both stores status 1 and switches the point feature's image property to
        // "image.wya-point-image".
        assertEquals(listOf(1L, "image.wya-point-image"), listOf(status(), bobs.features("wya-points-source").single().getStringProperty("image")))
        info.findViewById<View>(R.id.declineButton).click()
        assertEquals(0L, status())
        info.findViewById<View>(R.id.iv_remove_point).click()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_remove).click()
        // A receiver's removal only clears his own map: the stored deleted field stays unset.
        assertEquals(listOf(0, null), listOf(bobs.features("wya-points-source").size, document("points/$id")["deleted"]))

        // Alice sees Bob's answer and deletes the point for everyone.
        switchUser(me)
        val phone = nearbyPhone()
        val alices = mainScreen()
        alices.tapMap(at)
        val mine = sheet(alices, "MeetingPointInfoSheetDialog")!!.requireView()
        // For the creator the answer buttons are hidden, and the friends list has one row, Bob's,
        // showing his last answer, a decline.
        assertEquals(View.GONE, mine.findViewById<View>(R.id.status_lyt).visibility)
        assertEquals(View.VISIBLE, mine.rows(R.id.friends_recycler).single().findViewById<View>(R.id.point_status_decline).visibility)
        mine.findViewById<View>(R.id.iv_remove_point).click()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_remove).click()
        // The creator's removal marks the stored point deleted and writes a deleteMeetingPoint
        // message to the mesh.
        assertEquals(listOf(0, true), listOf(alices.features("wya-points-source").size, document("points/$id")["deleted"]))
        assertEquals(BlePayloadType.deleteMeetingPoint.value, phone.lastWritten()!!.payload_type)
        // Bob's next main screen no longer shows the point.
        switchUser(bob)
        assertEquals(0, mainScreen().features("wya-points-source").size)
    }
}
