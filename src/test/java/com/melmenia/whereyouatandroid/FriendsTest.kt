/*
 * Drives the Friends tab of the main screen as a signed-in user and checks it against the
 * Firestore data behind it. Each test signs users in, links them as friends or sends requests
 * through the callable function, then switches to the user under test and opens the tab. The
 * private extensions read the screen only as the user would see it, through laid-out rows and
 * shown views. After each action the tests check both the list and the friends collections of
 * every user involved.
 */
package com.melmenia.whereyouatandroid

import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.melmenia.whereyouatandroid.views.TabButton
import com.onesignal.notifications.activities.NotificationOpenedActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FriendsTest : FriendsScreens() {

    /**
     * Caption of a tab button, read from its inner button view; the Requests caption carries the
     * pending count, e.g. "Requests (2)".
     */
    private fun MainActivityNew.label(id: Int) = tab.findViewById<View>(id).text(R.id.button)

    /**
     * Clicks the tab's inner button view, the one the caption is read from, then idles so the
     * chosen list is in place before the next read.
     */
    private fun MainActivityNew.showTab(id: Int) { tab.findViewById<View>(id).findViewById<View>(R.id.button).performClick(); idle() }

    /** The rows the user sees in the list [id] of the Friends tab. */
    private fun MainActivityNew.rows(id: Int): List<View> {
        // settle() runs first so the laid-out children are current; childCount counts only rows
        // that are laid out, not every adapter item.
        settle()
        val list = tab.findViewById<RecyclerView>(id)
        // A list that is not shown, e.g. on the tab not selected, yields no rows, so a check
        // against the wrong tab fails the way it would look to the user.
        return if (list.isShown) (0 until list.childCount).map { list.getChildAt(it) } else emptyList()
    }

    /**
     * first() throws when no row has that name, so a bare call asserts the row is there, as the
     * rename check and the last line of acceptingAndDecliningRequests rely on.
     */
    private fun MainActivityNew.row(id: Int, name: String) = rows(id).first { it.text(R.id.friend_item_name) == name }

    /**
     * isShown is true only while the view and all its ancestors are visible.
     */
    private fun MainActivityNew.shows(id: Int) = tab.findViewById<View>(id).isShown

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Ids of the documents in a user's friends collection; idle() lets the query Task finish
     * before result is read, since reading the result of an unfinished Task throws.
     */
    private fun friends(uid: String) = db.collection("users/$uid/friends").get().also { idle() }.result.documents.map { it.id }

    @Test
    fun friendsTabListsFriendsAndRequests() {
        val alice = user("alice")
        val bob = user("bob")
        photo(bob)
        user("carol")
        makeFriends(bob, alice, "alice")
        // Sent as the user signed in last, Carol, so Alice ends up with one friend, Bob, and one
        // request, Carol's.
        callFunction("addFriendRequestAndCreateGroup2", mapOf("username" to "alice"))
        switchUser(alice)
        val main = friendsTab()

        assertEquals("Friends", main.label(R.id.btn_friends))
        assertEquals("Requests (1)", main.label(R.id.btn_friends_requests))
        val bobRow = main.row(R.id.friends_recycler, "Bob Tester")
        assertEquals("bob", bobRow.text(R.id.friend_item_subtitle))
        // The photo arrives later; waitFor retries until the avatar's drawable is a
        // BitmapDrawable.
        waitFor { settle(); bobRow.findViewById<ImageView>(R.id.image).drawable is BitmapDrawable }
        // Bob renames himself: the list follows.
        db.collection("publicProfiles").document(bob).update("fullName", "Bobby Tester"); idle()
        main.row(R.id.friends_recycler, "Bobby Tester")

        main.showTab(R.id.btn_friends_requests)
        val carolRow = main.row(R.id.friends_requests_recycler, "Carol Tester")
        assertEquals("carol", carolRow.text(R.id.friend_item_subtitle))
        // Carol has no photo, so her row shows the first letter of her name.
        assertEquals("C", carolRow.text(R.id.name_lbl))
        assertEquals("Accept", carolRow.text(R.id.tv_status))

        // A push about a friend request, clicked while the map is shown, opens the Requests tab.
        main.click(R.id.mapFragment)
        // The push data as OneSignal carries it: an id under "i" and the app's own data, here type
        // friend_request, under "a"; custom travels as a JSON string inside the payload.
        val custom = JSONObject().put("i", "6c9e3a7e-4b1e-4f0e-9d57-3c1f1e2a9b01").put("a", JSONObject().put("type", "friend_request"))
        val push = JSONObject().put("alert", "Carol Tester sent you a friend request").put("custom", custom.toString())
        // Opening NotificationOpenedActivity with these extras is the path a tap on the
        // notification takes; the test then waits for the Friends fragment's view and the Requests
        // list to appear.
        Robolectric.buildActivity(NotificationOpenedActivity::class.java,
            Intent().putExtra("onesignalData", push.toString()).putExtra("androidNotificationId", 7)).setup()
        waitFor { main.friendsFragment!!.view != null && main.shows(R.id.friends_requests_recycler) }
        assertEquals(listOf("Carol Tester"), main.rows(R.id.friends_requests_recycler).map { it.text(R.id.friend_item_name) })
        assertTrue((main.tab.findViewById<View>(R.id.btn_friends_requests) as TabButton).getIsActive())
    }

    @Test
    fun acceptingAndDecliningRequests() {
        val alice = user("alice")
        val bob = user("bob")
        // Bob, signed in last, sends the first request; after user("carol") the second one comes
        // from Carol.
        callFunction("addFriendRequestAndCreateGroup2", mapOf("username" to "alice"))
        val carol = user("carol")
        callFunction("addFriendRequestAndCreateGroup2", mapOf("username" to "alice"))
        switchUser(alice)
        val main = friendsTab()
        main.showTab(R.id.btn_friends_requests)
        assertEquals("Requests (2)", main.label(R.id.btn_friends_requests))

        val bobRow = main.row(R.id.friends_requests_recycler, "Bob Tester")
        // The progress bar is checked before idle(), while the accept call is still pending; after
        // idle() the row is gone and both users hold each other as friends.
        bobRow.findViewById<View>(R.id.tv_status).performClick()
        assertEquals(View.VISIBLE, bobRow.findViewById<View>(R.id.progressBar).visibility)
        idle()
        assertEquals(listOf("Carol Tester"), main.rows(R.id.friends_requests_recycler).map { it.text(R.id.friend_item_name) })
        assertEquals("Requests (1)", main.label(R.id.btn_friends_requests))
        assertEquals(listOf(bob), friends(alice))
        assertEquals(listOf(alice), friends(bob))

        main.row(R.id.friends_requests_recycler, "Carol Tester").findViewById<View>(R.id.reject_request).performClick()
        // The first tap on button_remove chooses removal in the row's sheet and opens a
        // confirmation sheet, whose title is checked before the second tap confirms.
        sheet().click(R.id.button_remove)
        assertEquals("Delete the friend request from Carol Tester?", sheet().text(R.id.tv_title))
        sheet().click(R.id.button_remove)
        assertEquals(emptyList<View>(), main.rows(R.id.friends_requests_recycler))
        assertEquals(listOf(bob), friends(alice))
        // Declining creates no friendship on either side.
        assertEquals(emptyList<String>(), friends(carol))
        assertEquals("Requests (0)", main.label(R.id.btn_friends_requests))
        // With no requests left, the empty-state view is shown instead of rows.
        assertTrue(main.shows(R.id.cl_empty_friends_requests))

        main.showTab(R.id.btn_friends)
        main.row(R.id.friends_recycler, "Bob Tester")
    }

    @Test
    fun removingAFriendRemovesThemFromBothLists() {
        val bob = user("bob")
        val alice = user("alice")
        // Made while Alice is signed in, so the tab opened below is hers.
        makeFriends(bob, alice, "alice")
        val main = friendsTab()
        main.row(R.id.friends_recycler, "Bob Tester").findViewById<View>(R.id.friend_item_context_menu).performClick()
        sheet().click(R.id.button_remove)
        assertEquals("Remove Bob Tester from your friends?", sheet().text(R.id.tv_title))
        sheet().click(R.id.button_remove)
        assertEquals(emptyList<View>(), main.rows(R.id.friends_recycler))
        assertTrue(main.shows(R.id.cl_empty_friends))
        assertEquals(emptyList<String>(), friends(alice))
        assertEquals(emptyList<String>(), friends(bob))
    }

    @Test
    fun showingAFriendOnTheMap() {
        val bob = user("bob")
        val carol = user("carol")
        val alice = user("alice")
        makeFriends(bob, alice, "alice")
        makeFriends(carol, alice, "alice")
        // Bob's location profile without a floorId; showing him on the map needs only the
        // GeoPoint.
        db.collection("groupProfiles").document(bob)
            .set(mapOf("ghostMode" to false, "location" to GeoPoint(53.3445, -6.2672), "locationTimestamp" to Timestamp.now()))
        idle()
        val main = friendsTab()
        main.row(R.id.friends_recycler, "Bob Tester").findViewById<View>(R.id.friend_item_context_menu).performClick()
        sheet().click(R.id.button_show)
        settle()
        // Show switches the bottom navigation to the map, whose camera then centres on Bob at zoom
        // 17.
        assertEquals(R.id.mapFragment, main.binding.bottomNavigationView.selectedItemId)
        var map: MapboxMap? = null
        main.findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        idle()
        // The camera target is turned into a GeoPoint so the coordinates compare exactly with what
        // was written.
        assertEquals(GeoPoint(53.3445, -6.2672), map!!.cameraPosition.target!!.let { GeoPoint(it.latitude, it.longitude) })
        assertEquals(17.0, map!!.cameraPosition.zoom, 0.0)

        // Carol has shared no location yet; she is chosen from the send-request screen's results.
        main.click(R.id.friendsFragment)
        main.tab.findViewById<View>(R.id.view_to_search).performClick()
        val search = open<SendFriendsRequestActivity>()
        search.findViewById<EditText>(R.id.et_search).setText("car"); settle()
        search.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.friend_item_context_menu).performClick()
        sheet().click(R.id.button_show)
        // Robolectric does not deliver an activity result by itself, so the search screen's result
        // code and intent are handed to the main screen here.
        shadowOf(main).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        settle()
        assertEquals(R.id.mapFragment, main.binding.bottomNavigationView.selectedItemId)
        // Carol has no groupProfiles document, so showing her ends on the map with the error
        // sheet.
        assertEquals("Something went wrong", sheet().text(R.id.tv_title))
    }

}
