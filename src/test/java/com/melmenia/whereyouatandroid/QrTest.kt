/*
 * Tests the QR flows reached from the Friends tab. A scanned code that names a known user opens
 * that user's profile, from which one friend request can be sent, while other codes show a failure
 * sheet. The my-code screen draws a QR that decodes back to the user's link and offers it for
 * sharing. Detection is simulated by reaching the scanner's barcode detector through reflection
 * and calling its processor directly, as a camera frame would.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.vision.Detector
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class QrTest : FriendsScreens() {

    /** The scanner as the user reaches it: launcher, Friends tab, the scan button; the camera is allowed. */
    private fun scanner(): ActivityScanNew {
        // The camera is granted before the scanner opens, so it shows the camera surface rather
        // than the permission message.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        friendsTab().tab.findViewById<View>(R.id.button_scan).performClick()
        return open()
    }

    /** Hands the scanner's barcode detector a frame holding one code, as the camera would. */
    @Suppress("UNCHECKED_CAST")
    private fun ActivityScanNew.detect(value: String) {
        // Reads the private barcodeDetector field. The processor is then taken from the first
        // Detector field whose type is Processor.
        val detector = ActivityScanNew::class.java.getDeclaredField("barcodeDetector").apply { isAccessible = true }.get(this)
        val processor = Detector::class.java.declaredFields.first { it.type == Detector.Processor::class.java }
            .apply { isAccessible = true }.get(detector) as Detector.Processor<Barcode>
        // Passes one barcode at key 0 with only rawValue set. The final true flags the detector as
        // operational.
        processor.receiveDetections(Detector.Detections(SparseArray<Barcode>().apply { put(0, Barcode().apply { rawValue = value }) }, Frame.Metadata(), true))
        idle()
    }

    @Test
    fun scanningACodeOpensThatUsersProfile() {
        user("dave")
        user("alice")
        val scanner = scanner()
        assertEquals(View.VISIBLE, scanner.findViewById<View>(R.id.camera_surface_view).visibility)
        assertEquals(View.GONE, scanner.findViewById<View>(R.id.container_permission_message).visibility)

        // A link without the app scheme and a scheme link naming an unknown user both show the
        // same failure sheet.
        scanner.detect("https://example.com/"); settle()
        assertEquals("No connection / Unable to load the scanned profile. Please try again.", shown())
        sheet().dismiss(); idle()
        scanner.detect("wya://nobody"); settle()
        assertEquals("No connection / Unable to load the scanned profile. Please try again.", shown())
        sheet().dismiss(); idle()

        // The link is still found when it sits after other text.
        scanner.detect("Add me: wya://dave")
        val profile = open<ShowNewProfileActivity>()
        assertEquals("@dave", profile.findViewById<TextView>(R.id.tv_user_name).text.toString())
    }

    @Test
    fun scannedProfileSendsARequest() {
        val dave = user("dave")
        photo(dave)
        val alice = user("alice")
        val scanner = scanner()
        scanner.detect("wya://dave")
        val profile = open<ShowNewProfileActivity>()
        assertEquals("Dave Tester", profile.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("@dave", profile.findViewById<TextView>(R.id.tv_user_name).text.toString())
        // Polls until the photo view holds a bitmap, which means the photo set up for this user
        // has loaded.
        waitFor { settle(); profile.findViewById<ImageView>(R.id.iv_user_photo).drawable is BitmapDrawable }

        profile.findViewById<View>(R.id.btn_send_request).performClick(); idle()
        assertEquals("Request sent / You can delete your request to dave at any time.", shown())
        // The request is stored under the invitee's friendRequests with the inviter's uid in
        // invitedByUserId.
        assertEquals(listOf(alice), db.collection("users/$dave/friendRequests").get().also { idle() }.result.documents.map { it["invitedByUserId"] })

        profile.findViewById<View>(R.id.btn_send_request).performClick(); idle()
        // A second request while the first is still waiting is refused.
        assertEquals("Unable to send request / A friend request to dave is already waiting", shown())
    }

    @Test
    fun myQrCodeShowsMyUsername() {
        user("alice")
        val scanner = scanner()
        scanner.click(R.id.buttonMyCodes)
        val qr = open<ActivityShowQR>()
        assertEquals("Alice Tester", qr.findViewById<TextView>(R.id.name_header).text.toString())
        assertEquals("A", qr.findViewById<View>(R.id.profile_picture).findViewById<TextView>(R.id.name_lbl).text.toString())
        assertEquals("Your username is @alice", qr.findViewById<TextView>(R.id.qr_code_text_bottom).text.toString())

        val bitmap = (qr.findViewById<ImageView>(R.id.qr_code_view).drawable as BitmapDrawable).bitmap
        // Copies the shown bitmap's pixels and decodes them with ZXing. ALSO_INVERTED lets the
        // reader accept the code in either colour polarity.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        val read = MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(DecodeHintType.ALSO_INVERTED to true))
        assertEquals("wya://alice", read.text)

        qr.findViewById<View>(R.id.share).performClick()
        val share = shadowOf(qr).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The share text sits in the intent wrapped under EXTRA_INTENT and includes the username.
        assertEquals("Hi! Find me at WYA by alice.", share.getStringExtra(Intent.EXTRA_TEXT))
    }
}
