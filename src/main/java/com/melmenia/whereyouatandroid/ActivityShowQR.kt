/*
 * Shows the signed-in user's QR code, built from the username in the cached public profile, and
 * lets the user share that username as text or move on to the scan screen. onCreate reads the
 * "source" and "slide_right" extras and fills the header and picture from the profile cache. It
 * then either draws the code and wires the share actions, or shows the error state when no
 * username is found. The QR image is generated in code as a bitmap whose dark modules carry a
 * top-to-bottom color gradient on a black background.
 */
package com.melmenia.whereyouatandroid

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.FragmentQrCodeBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp
import java.util.Hashtable

class ActivityShowQR : BaseActivity() {

    private lateinit var binding: FragmentQrCodeBinding

    /**
     * These three are filled only from the cached profile in onCreate. All stay null when there is
     * no current user or no cached profile, and a null or empty username leads to the error state.
     */
    private var myUserName: String? = null
    private var myFullName: String? = null
    private var myProfilePicture: String? = null
    /**
     * After onCreate this is either "profile" or "friends". It labels the back button and is
     * forwarded to the scan screen.
     */
    private var source: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentQrCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        source = intent.getStringExtra("source")

        // set appbar text based on source
        if (source == "profile") {
            binding.buttonBack.text = "Profile"
        } else {
            // Any other value, including a missing extra, is normalised here so the scan screen
            // always receives a concrete source.
            source = "friends"
            binding.buttonBack.text = "Friends"
        }

        // The extra picks the direction of the enter animation; when it is absent, the
        // slide-in-from-left pair is used.
        if (intent.getBooleanExtra("slide_right", false)) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }

        binding.buttonBack.setOnClickListener {
            finish()
        }

        UserModel.currentUser?.userId?.let { userId ->
            PublicProfileModel.getCachedProfile(userId)?.let { userProfile ->
                myFullName = userProfile.fullName
                myUserName = userProfile.username
                myProfilePicture = userProfile.profilePicture
            }
        }


        binding.nameHeader.text = myFullName
        binding.profilePicture.setData(
                myProfilePicture,
                myFullName,
                resources.getRawDimensionInDp(R.dimen.profile_icon_text_size_large),
                resources.getDimensionPixelSize(R.dimen.profile_icon_size_large)
        )

        binding.buttonScan.setOnClickListener {
            // Finishing first keeps this screen off the back stack, so backing out of the scan
            // screen skips it. The current source and slide_right=false are passed along.
            finish()
            val intent = Intent(this, ActivityScanNew::class.java)
            intent.putExtra("slide_right", false)
            intent.putExtra("source", source)
            startActivity(intent)

        }

        if (!myUserName.isNullOrEmpty()) {
            initQrCode()
        } else {
            onErrorState()
        }
    }

    private fun initQrCode() {
        // set username in the description
        val bottomText = binding.qrCodeTextBottom.text.toString()
        binding.qrCodeTextBottom.text =
            getSpannableString(bottomText, myUserName!!)

        // The target side is 317 dp, converted to pixels and rounded to nearest; at density 2.0
        // this gives 317*2+0.5 = 634.5, truncated to 634 px.
        var w = 317
        if (resources != null) {
            val scaleFactor: Float = resources.displayMetrics.density
            w = (w * scaleFactor + 0.5f).toInt()
        }

        // The payload is the username under the wya scheme. If encoding fails the result is null
        // and the image view is left empty.
        val myQrCode = generateColoredQRCode("wya://$myUserName", w, w)
        binding.qrCodeView.setImageBitmap(myQrCode)

        // set click listeners
        binding.qrCodeTextBottom.setOnClickListener {
            shareUsername()
        }

        binding.share.setOnClickListener {
            shareUsername()
        }
    }

    private fun shareUsername() {
        AnalyticsManager.trackEvent(AnalyticsManager.Event.SHARE_USERNAME)

        // shareUsername is reached only through listeners attached in initQrCode, which runs after
        // the non-empty username check.
        val username = myUserName ?: ""
        val shareText = "Hi! Find me at WYA by $username."
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareText)
        // The chooser lets the user pick any app that accepts a plain-text ACTION_SEND.
        startActivity(Intent.createChooser(intent, "Share via"))
    }

    private fun getSpannableString(
        inputString: String,
        userName: String
    ): SpannableString {
        // convert input string to spannable object, and create a color span
        val spannableString: SpannableString
        // Only the first '@' counts; text without one is returned unchanged and uncolored.
        val startIndex = inputString.indexOf('@')

        if (startIndex != -1) {
            val updatedString = inputString.replaceRange(startIndex + 1, inputString.length, userName)
            spannableString = SpannableString(updatedString)
            val purple = ContextCompat.getColor(this, R.color.nav_purple)
            // The span covers the '@' plus the username: for "Share @x" and "bob", startIndex 6
            // gives "Share @bob" and a span over 6 to 10.
            spannableString.setSpan(
                    ForegroundColorSpan(purple),
                    startIndex, startIndex + userName.length + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            spannableString = SpannableString(inputString)
        }

        return spannableString
    }

    private fun generateColoredQRCode(data: String, width: Int, height: Int): Bitmap? {
        try {
            val hintMap = Hashtable<EncodeHintType, Any>()
            hintMap[EncodeHintType.CHARACTER_SET] = "utf-8"
            // Level H keeps the code readable with a large share of damaged modules, at the cost
            // of a denser pattern.
            hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H // Error correction level
            val writer = MultiFormatWriter() // creating bitmap matrix by encoding the passed data
            val bitMatrix = writer.encode(
                    data, BarcodeFormat.QR_CODE,
                    width, height, hintMap
            )

            // Pixel dimensions come from the matrix rather than the arguments. The colors array
            // and the setPixels stride both use them, so indices stay row-major as x + y * width.
            val matrixWidth = bitMatrix.width
            val matrixHeight = bitMatrix.height

            // create array of color bits
            val colors = IntArray(matrixWidth * matrixHeight)
            for (y in 0 until matrixHeight) {
                for (x in 0 until matrixWidth) {
                    if (bitMatrix[x, y]) {
                        // Create gradient color for each pixel
                        val progress = y.toFloat() / matrixHeight
                        val red = (0 * (1 - progress) + 191 * progress).toInt()
                        val green = (255 * (1 - progress) + 90 * progress).toInt()
                        val blue = (177 * (1 - progress) + 242 * progress).toInt()
                        // Alpha is forced to 0xFF so each module is fully opaque, and the shifted
                        // channels are ORed into one ARGB int.
                        val color = 0xFF shl 24 or (red shl 16) or (green shl 8) or blue

                        colors[x + y * matrixWidth] = color
                    } else {
                        colors[x + y * matrixWidth] = Color.BLACK // Keep the background as black
                    }
                }
            }

            // Create a Bitmap from the colors array
            val bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(colors, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight)
            return bitmap
        } catch (e: Exception) {
            // Any encoding or bitmap failure is only logged, and callers get null.
            e.printStackTrace()
        }
        return null
    }

    private fun onErrorState() {
        // Both description texts are hidden because no username is available to fill them. The
        // scan button keeps its listener, while the share actions were never attached.
        binding.qrCodeTextBottom.visibility = View.GONE
        binding.qrCodeTextTop.visibility = View.GONE

        Snackbar.make(
            binding.parentLayout,
            getString(R.string.something_went_wrong),
            Snackbar.LENGTH_LONG
        ).show()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

}
