package com.melmenia.whereyouatandroid

import android.content.Intent
import android.content.SharedPreferences
import androidx.work.WorkManager
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.melmenia.whereyouatandroid.data.conversation.coupons.Coupon
import com.melmenia.whereyouatandroid.data.conversation.coupons.CouponModel
import com.onesignal.OneSignal
import com.onesignal.inAppMessages.internal.triggers.TriggerModelStore
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

class TreatsTest : AppTest() {

    /**
     * A push as FCM delivers it: an ordered broadcast carrying OneSignal's payload (its "custom" field holds the id and
     * the additional data). Returns once OneSignal's work for it is done.
     */
    private fun receive(id: String, data: JSONObject?) {
        val custom = JSONObject().put("i", id).apply { if (data != null) put("a", data) }
        val push = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("from", "1234567890").putExtra("alert", "Hello").putExtra("custom", custom.toString())
        app.sendOrderedBroadcast(push, null)
        waitFor { WorkManager.getInstance(app).getWorkInfosForUniqueWork(id).get().let { it.isNotEmpty() && it.all { work -> work.state.isFinished } } }
    }

    private fun coupons(uid: String) = FirebaseFirestore.getInstance().collection("users/$uid/coupons").get()
        .also { idle() }.result.documents.associate { it.id to it.data!! }

    @Test
    fun treatPushesBecomeCoupons() {
        // As the app's main process starts, Android names it after the package and creates the start-up provider;
        // Robolectric leaves the name unset and creates a provider only when its authority is asked for.
        app.applicationInfo.processName = app.packageName
        app.contentResolver.acquireContentProviderClient("${app.packageName}.androidx-startup")!!.close()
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
        assertEquals(listOf(true, null), listOf(CouponModel["custom"]!!.displayExpiry?.startsWith("Expires in "), CouponModel["undated"]!!.displayExpiry))
        assertEquals("friend-nearby", OneSignal.services.getService(TriggerModelStore::class.java).list().find { it.key == "friend-nearby" }?.value)

        // The next push shown while the app is open is taken at once.
        receive("next", JSONObject().put("trigger", "app-generic-treat"))
        idle()
        assertEquals(setOf("generic", "custom", "undated", "next"), coupons(uid).keys)
    }

    @Test
    fun couponsSeenBeforeTheAppRestartedAreNotNew() {
        CouponModel.reset() // as a new process starts it
        signInWithProfile("alice")
        CouponModel.add(Coupon.generic("old"))
        // The run before this one saw them and stored the time in the preferences the model keeps.
        (CouponModel::class.java.getDeclaredField("sharedPref").apply { isAccessible = true }.get(CouponModel) as SharedPreferences)
            .edit().putLong("SEEN_COUPONS_TIME", System.currentTimeMillis()).commit()
        follow<MainActivityNew>(launch().get())
        assertEquals("old", CouponModel["old"]?.id)
        assertFalse(CouponModel.hasNewCoupons)
    }
}
