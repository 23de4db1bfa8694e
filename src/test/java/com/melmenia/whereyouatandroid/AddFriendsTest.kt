package com.melmenia.whereyouatandroid

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Contacts
import android.provider.Settings
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AddFriendsTest : FriendsScreens() {

    /** The send-request screen as the user reaches it: launcher, Friends tab, the search field. */
    private fun searchScreen(): SendFriendsRequestActivity {
        // Clicking the search view makes the Friends tab start SendFriendsRequestActivity. open()
        // then builds that activity from the intent it started.
        friendsTab().tab.findViewById<View>(R.id.view_to_search).performClick()
        return open()
    }

    /**
     * Sets the search text and then idles, so the screen's reaction to the new text runs before
     * the caller asserts.
     */
    private fun SendFriendsRequestActivity.type(text: String) { findViewById<EditText>(R.id.et_search).setText(text); idle() }

    /**
     * Reads the names from the rows the list currently holds as children, in display order. A list
     * with no children gives an empty result.
     */
    private fun SendFriendsRequestActivity.names(id: Int) =
        findViewById<RecyclerView>(id).let { list -> (0 until list.childCount).map { list.getChildAt(it).text(R.id.friend_item_name) } }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    private fun SendFriendsRequestActivity.sendShown() = findViewById<View>(R.id.btn_send_request).visibility == View.VISIBLE

    /**
     * Idles before reading result so the store query has completed. Returns the inviter uid of
     * each request stored for uid.
     */
    private fun requestsTo(uid: String) = db.collection("users/$uid/friendRequests").get().also { idle() }.result.documents.map { it["invitedByUserId"] }

    @Test
    fun requestByUsername() {
        // Users are created in this order so that alice, signed in last, is the one searching.
        // makeFriends signs back in as her once it has linked her with bob.
        val dave = user("dave")
        val bob = user("bob")
        val alice = user("alice")
        makeFriends(alice, bob, "bob")
        val screen = searchScreen()
        // A partial username lists the matching friend. Typing the full username of an existing
        // friend hides the send button.
        screen.type("bo")
        assertEquals(listOf("Bob Tester"), screen.names(R.id.recyclerView))
        screen.type("bob")
        assertEquals(false, screen.sendShown())

        // Her own username, even with a capital letter, is refused with the self-request message.
        screen.type("Alice")
        screen.click(R.id.btn_send_request)
        assertEquals("Unable to send request / You can't add yourself as a friend.", shown())

        screen.type("nobody")
        screen.click(R.id.btn_send_request)
        assertEquals("User nobody not found / Please check the spelling and try again.", shown())

        // An existing user who is not a friend lists no rows and shows the send button. Sending
        // stores exactly one request to dave, from alice, and closing the sheet finishes the
        // screen.
        screen.type("dave")
        assertEquals(emptyList<String>(), screen.names(R.id.recyclerView))
        assertTrue(screen.sendShown())
        screen.click(R.id.btn_send_request)
        assertEquals("Request sent / You can delete your request to dave at any time.", shown())
        assertEquals(listOf(alice), requestsTo(dave))
        sheet().dismiss(); idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun contactsOnTheAppCanBeAdded() {
        val dave = user("dave")
        val alice = user("alice")
        // Registers PhoneContacts under the contacts authority and grants READ_CONTACTS before the
        // screen opens, so the screen reads contacts without asking for the permission.
        Robolectric.setupContentProvider(PhoneContacts::class.java, ContactsContract.AUTHORITY)
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val screen = searchScreen()
        // The contact rows appear only after setup has finished, so this idles until they do, for
        // up to five seconds.
        waitFor { screen.names(R.id.recyclerViewContacts).isNotEmpty() }
        // Of the three contacts, only Dave is listed; his email is the one signInWithProfile gives
        // user dave.
        assertEquals(listOf("Dave Tester"), screen.names(R.id.recyclerViewContacts))
        val row = screen.findViewById<RecyclerView>(R.id.recyclerViewContacts).getChildAt(0)
        assertEquals("Add", row.text(R.id.tv_status))
        // Tapping Add sends the request and changes this row's status in place.
        row.findViewById<View>(R.id.tv_status).performClick(); idle()
        assertEquals("Added", row.text(R.id.tv_status))
        assertEquals("Request sent / You can delete your request to dave at any time.", shown())
        assertEquals(false, screen.sendShown())
        assertEquals(listOf(alice), requestsTo(dave))
        // The contact is also saved under alice's contacts, keyed by dave's uid, with the
        // provider's lookup key as contactId.
        assertEquals(listOf(dave to "dave-key"), db.collection("users/$alice/contacts").get().also { idle() }.result.documents.map { it.id to it["contactId"] })
    }

    @Test
    fun contactsNeedThePermission() {
        user("alice")
        val screen = searchScreen()
        // No permission was granted, so opening the screen asked for READ_CONTACTS. The test
        // answers that request with a denial by calling the result method directly.
        val asked = shadowOf(screen).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_CONTACTS), asked.requestedPermissions.toList())
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)); idle()
        // After a denial the permission panel shows, and its settings button opens this app's
        // details page.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.layoutPermission).visibility)
        screen.click(R.id.btnSetting)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).nextStartedActivity.action)
    }

    /** The phone's contacts: Dave (whose email is a user's), Erin (not on the app), and one without a number. */
    class PhoneContacts : ContentProvider() {
        /**
         * Columns by index are id, lookup key, display name, phone number and email; null marks a
         * missing value.
         */
        private val people = listOf(
            arrayOf("1", "dave-key", "Dave", "+44 7700 900456", "dave@example.com"),
            arrayOf("2", "erin-key", "Erin", "+44 7700 900999", null),
            arrayOf("3", "fay-key", "Fay", null, null),
        )

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            // Any selection arguments are treated as a contact id and matched against the first
            // one. With no arguments, all three contacts match.
            val person = people.filter { args == null || it[0] == args[0] }
            return when (uri) {
                // HAS_PHONE_NUMBER comes from the number column, so Fay gets "0" and the other two
                // get "1".
                Contacts.CONTENT_URI -> MatrixCursor(arrayOf(Contacts._ID, Contacts.LOOKUP_KEY, Contacts.HAS_PHONE_NUMBER))
                    .apply { person.forEach { addRow(arrayOf(it[0], it[1], if (it[3] == null) "0" else "1")) } }
                // Phone rows exist only for contacts with a number. Any other URI gets the email
                // column, where Erin and Fay give no rows.
                Phone.CONTENT_URI -> MatrixCursor(arrayOf(Phone.NUMBER, Phone.DISPLAY_NAME))
                    .apply { person.filter { it[3] != null }.forEach { addRow(arrayOf(it[3], it[2])) } }
                else -> MatrixCursor(arrayOf(Email.DATA)).apply { person.filter { it[4] != null }.forEach { addRow(arrayOf(it[4])) } }
            }
        }

        /**
         * The provider only answers queries: inserts and getType return null, and deletes and
         * updates report 0 rows.
         */
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
