package com.melmenia.whereyouatandroid

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.onesignal.OneSignal
import com.onesignal.core.internal.time.impl.Time
import com.onesignal.inAppMessages.internal.triggers.TriggerModelStore
import com.onesignal.notifications.internal.Notification
import com.onesignal.notifications.internal.NotificationReceivedEvent
import com.onesignal.notifications.internal.NotificationWillDisplayEvent
import com.onesignal.notifications.internal.lifecycle.INotificationLifecycleService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TreatsTest : AppTest() {

    private val lifecycle get() = OneSignal.services.getService(INotificationLifecycleService::class.java)

    /** A push as OneSignal receives it (its "custom" field holds the id and the additional data), handed to the app's extension. */
    private fun receive(id: String, data: JSONObject?): Notification {
        val custom = JSONObject().put("i", id).apply { if (data != null) put("a", data) }
        val notification = Notification(JSONObject().put("alert", "Hello").put("custom", custom.toString()), Time())
        lifecycle.externalRemoteNotificationReceived(NotificationReceivedEvent(app, notification))
        return notification
    }

    private fun coupons(uid: String) = FirebaseFirestore.getInstance().collection("users/$uid/coupons").get()
        .also { idle() }.result.documents.associate { it.id to it.data!! }

    @Test
    fun treatPushesBecomeCoupons() {
        val uid = signInWithProfile("alice")
        receive("plain", null)
        receive("generic", JSONObject().put("trigger", "app-generic-treat"))
        receive("custom", JSONObject().put("trigger", "app-custom-treat").put("treat-name", "Free coffee")
            .put("treat-title", "A coffee on us").put("treat-message", "Show this at the bar").put("treat-expiry-time", "2030-01-01T20:00:00Z"))
        receive("undated", JSONObject().put("trigger", "app-custom-treat").put("treat-name", "Free cake"))
        receive("other", JSONObject().put("trigger", "friend-nearby"))

        follow<MainActivityNew>(launch().get())
        val coupons = coupons(uid)
        assertEquals(setOf("generic", "custom", "undated"), coupons.keys)
        assertEquals("Complimentary treat", coupons["generic"]!!["name"])
        assertEquals("Free coffee", coupons["custom"]!!["name"])
        assertEquals("Show this at the bar", coupons["custom"]!!["message"])
        assertEquals(2030, 1900 + (coupons["custom"]!!["expiryTime"] as Timestamp).toDate().year)
        assertNull(coupons["undated"]!!["expiryTime"])
        assertEquals("friend-nearby", OneSignal.services.getService(TriggerModelStore::class.java).list().find { it.key == "friend-nearby" }?.value)

        // The next push shown while the app is open is taken at once.
        val next = receive("next", JSONObject().put("trigger", "app-generic-treat"))
        lifecycle.externalNotificationWillShowInForeground(NotificationWillDisplayEvent(next))
        idle()
        assertEquals(setOf("generic", "custom", "undated", "next"), coupons(uid).keys)
    }
}
