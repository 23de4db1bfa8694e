/*
 * Collects helpers for the app's screens: permission checks, intents that leave the app (store
 * page, privacy page, email, app settings), keyboard and dialog helpers, bitmap scaling, QR
 * generation, hashing and logout. Most functions read only their receiver or arguments. logout
 * clears Firebase and UserModel state, and isMoreOneMinLastSendingLink reads AuthSharedPref.
 * loadNotifications reads the stored notification set, calls clearNotifications to remove it, then
 * turns each entry into a CouponModel coupon or a OneSignal in-app trigger. String.toUUID passes
 * its hash to ByteArray.toUUID, and toMD5 passes its digest to ByteArray.toHex.
 */
package com.melmenia.whereyouatandroid.utils

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.ComponentActivity
import androidx.annotation.DimenRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessaging
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.onesignal.OneSignal
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.SplashActivity
import com.melmenia.whereyouatandroid.WhereYouAtApplication
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.conversation.coupons.Coupon
import com.melmenia.whereyouatandroid.data.conversation.coupons.CouponModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import io.prinedex.proximiiolibrary.ProximiioGeofence
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Hashtable
import java.util.TimeZone
import java.util.UUID
import org.json.JSONObject

/**
 * Opens this app's store details page, built from the receiver's packageName.
 */
fun Context.launchMarket() {
    val uri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
    startActivity(Intent(Intent.ACTION_VIEW, uri))
}

fun Context.hasCameraPermission(): Boolean {
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}

fun Context.hasContactPermission(): Boolean {
    return ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
}

/**
 * On API 34+ all three permissions must be granted, fine and coarse location included; below that
 * both fine and coarse are required, so coarse-only access returns false.
 */
fun Context.hasLocationPermissions(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
    } else {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION,
        ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Always true below API 34. On API 34+ it needs the foreground-service location permission plus
 * either fine or coarse location, which is looser than hasLocationPermissions.
 */
fun Context.hasLocationServicePermission(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return true

    return ActivityCompat.checkSelfPermission(this, Manifest.permission.FOREGROUND_SERVICE_LOCATION) ==
        PackageManager.PERMISSION_GRANTED &&
        (
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
        )
}

/**
 * Returns the same set that hasLocationPermissions checks on each API level, so the result can be
 * passed straight to a permission request.
 */
fun getArrayOfLocationPermission(): Array<String> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION,
        )
    } else {
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
        )
    }
}

/**
 * The app-level notification switch is checked first. Only when it is on and the device runs API
 * 33+ is the POST_NOTIFICATIONS grant also required.
 */
fun Activity.hasNotificationsPermissions(): Boolean {
    return with(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) {
        var enabled = areNotificationsEnabled()
        if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            enabled = this@hasNotificationsPermissions.packageManager.checkPermission(
                Manifest.permission.POST_NOTIFICATIONS,
                this@hasNotificationsPermissions.packageName,
            ) == PackageManager.PERMISSION_GRANTED
        }
        enabled
    }
}

/**
 * Reads the system display metrics rather than an activity's, so it needs no Context.
 */
fun getScreenWidth(): Int {
    return Resources.getSystem().displayMetrics.widthPixels
}

fun Activity.openWYAAPrivacy() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_link))))
}

fun sendEmail(
    activity: Activity,
    email: String,
    subject: String,
    message: String,
) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    intent.type = "vnd.android.cursor.item/email"
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)

    // The run of blank lines pushes the diagnostic block below the user's text. User id, app
    // version and SDK level are then appended in that order.
    var messageBody = message
    messageBody += "\n\n\n\n\n\n\n\n\n"
    messageBody += "user id: ${UserModel.retrieveUserId()}\n"

    try {
        val pInfo = activity.packageManager?.getPackageInfo("com.melmenia.whereyouatandroid", 0)
        val version = pInfo?.versionName
        val versionCode = pInfo?.versionCode
        messageBody += "app version: $version ($versionCode)\n"
    } catch (e: PackageManager.NameNotFoundException) {
    }

    messageBody += "Android: ${Build.VERSION.SDK_INT}"

    intent.putExtra(Intent.EXTRA_TEXT, messageBody)
    // This later type replaces the one set above, so the chooser filters on message/rfc822.
    intent.type = "message/rfc822"

    activity.startActivity(Intent.createChooser(intent, "Send mail using..."))
}

/**
 * A null receiver or a state below STARTED gives false; STARTED and RESUMED give true.
 */
fun ComponentActivity?.isStarted() =
    this?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: false

/**
 * Returns the number as written in the resource, whatever its unit. For example, a dimen of 16dp
 * yields 16f, not pixels. resolveRefs=true follows references to other dimens first.
 */
fun Resources.getRawDimensionInDp(
    @DimenRes dimenResId: Int,
): Float {
    val value = TypedValue()
    getValue(dimenResId, value, true)

    return TypedValue.complexToFloat(value.data)
}

fun Activity.goToSettings() {
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    intent.data = Uri.parse("package:${applicationContext.packageName}")
    // Opens the system details page for this app, where the user can grant permissions that were
    // denied.
    ContextCompat.startActivity(this, intent, null)
}

/**
 * Scales only when either side is at least 1024. The longer side becomes 1024 and the shorter
 * keeps the aspect ratio, truncated to an int. For example, 2048x1024 gives ratio 0.5 and a
 * 1024x512 result. A square 2000x2000 becomes 1024x1024. A 800x600 bitmap is returned as the same
 * object.
 */
fun Bitmap.downsizeBitmapTo1024(): Bitmap {
    val defaultSize = 1024
    var newSizeWidth = defaultSize
    var newSizeHeight = defaultSize

    if (height >= defaultSize || width >= defaultSize) {
        if (width > height) {
            // landscape
            val ratio = height.toFloat() / width
            newSizeHeight = (newSizeHeight * ratio).toInt()
        } else if (width < height) {
            // portrait
            val ratio = width.toFloat() / height
            newSizeWidth = (newSizeWidth * ratio).toInt()
        }
        return Bitmap.createScaledBitmap(this, newSizeWidth, newSizeHeight, false)
    } else {
        return this
    }
}

/**
 * Integer division truncates toward zero, so 60.9 s reads as 60. A timestamp in the future gives a
 * negative result.
 */
fun calculateSecondsPassed(timestamp: Long) = (System.currentTimeMillis() - timestamp) / 1000

/**
 * A missing or zero stored time counts as never sent and returns true. Otherwise it needs more
 * than 60 whole seconds, so 61 s passes and 60.9 s does not.
 */
fun Context.isMoreOneMinLastSendingLink(): Boolean {
    val lastTime = AuthSharedPref.getEmailSendingTime(this) ?: 0L
    if (lastTime < 1) return true

    return calculateSecondsPassed(lastTime) > 60
}

fun dismissKeyboard(context: Context, currentFocus: View) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
}

/**
 * Clears the messaging token, the auth session and the cached user, then restarts at the splash
 * screen. NEW_TASK together with CLEAR_TASK drops the existing back stack so no signed-in screen
 * remains reachable. NEW_TASK also lets a non-activity context start it.
 */
fun logout(packageContext: Context) {
    FirebaseMessaging.getInstance().deleteToken()
    FirebaseAuth.getInstance().signOut()
    UserModel.clear()

    val intent = Intent(packageContext, SplashActivity::class.java)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    packageContext.startActivity(intent)
}

/**
 * Returns null when encoding throws, for example on data too long for level H. The bitmap takes
 * the matrix's size, which can exceed the requested width and height.
 */
fun generateColoredQRCode(
    data: String,
    width: Int,
    height: Int,
): Bitmap? {
    try {
        val hints: Hashtable<EncodeHintType, Any> =
            Hashtable<EncodeHintType, Any>().apply {
                put(EncodeHintType.CHARACTER_SET, "utf-8")
                // Level H lets the code survive the most damage, at the cost of a denser matrix
                // for the same data.
                put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H)
            }

        val bitMatrix = MultiFormatWriter().encode(data, BarcodeFormat.QR_CODE, width, height, hints)

        val pixels = IntArray(bitMatrix.width * bitMatrix.height)
        for (y in 0 until bitMatrix.height) {
            for (x in 0 until bitMatrix.width) {
                if (bitMatrix.get(x, y)) {
                    // color in gradient from rgb(0, 255, 177) at the top to rgb(191, 90, 242) at the bottom
                    val factor = y * 1f / bitMatrix.height
                    val inverse = 1 - factor
                    val red = (0 * inverse + 191 * factor).toInt()
                    val green = (255 * inverse + 90 * factor).toInt()
                    val blue = (177 * inverse + 242 * factor).toInt()

                    val gradientColor = Color.argb(255, red, green, blue)

                    pixels[y * bitMatrix.width + x] = gradientColor
                } else {
                    // Unset modules are black, so the dark background carries the bright gradient
                    // modules.
                    pixels[y * bitMatrix.width + x] = Color.BLACK
                }
            }
        }

        val bitmap = Bitmap.createBitmap(bitMatrix.width, bitMatrix.height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, bitMatrix.width, 0, 0, bitMatrix.width, bitMatrix.height)
        return bitmap
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return null
}

fun EditText.showKeyboard() {
    if (requestFocus()) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }

    // The cursor moves to the end even when focus could not be taken.
    setSelection(length())
}

fun String.toMD5() =
    MessageDigest.getInstance("MD5").digest(this.toByteArray()).toHex()

/**
 * Same input always gives the same UUID, taken from the first 16 of SHA-256's 32 bytes.
 */
fun String.toUUID(): UUID {
    val digest = MessageDigest.getInstance("SHA-256").digest(this.toByteArray())
    val uuidBytes = digest.copyOfRange(0, 16)
    return uuidBytes.toUUID()
}

/**
 * Needs at least 16 bytes, or ByteBuffer throws. Bytes are read big-endian, the first 8 becoming
 * the high half, and any extra bytes are ignored.
 */
fun ByteArray.toUUID(): UUID {
    val buffer = ByteBuffer.wrap(this)
    val mostSigBits = buffer.getLong()
    val leastSigBits = buffer.getLong()
    return UUID(mostSigBits, leastSigBits)
}

/**
 * Each byte becomes two lowercase hex digits; negative bytes wrap, so -1 gives "ff".
 */
fun ByteArray.toHex() = joinToString("") { "%02x".format(it) }

fun showAlertDialog(
    context: Context?,
    title: String,
    message: String,
) {
    // A null context, as from a detached fragment, silently shows nothing.
    context ?: return

    val builder = AlertDialog.Builder(context)
    builder.setTitle(title)
    builder.setMessage(message).setNegativeButton("Dismiss") { dialog, _ -> dialog.dismiss() }
    builder.show()
}

fun loadNotifications() {
    // get stored treats
    val treats = WhereYouAtApplication.sharedPreferences.getStringSet(WhereYouAtApplication.WYA_NOTIFICATIONS_KEY, null)
    if (treats == null) return
    if (treats.isEmpty()) return

    // Removes the stored set before processing. The local copy read above is still iterated, so
    // each entry is handled only once across calls.
    clearNotifications()

    treats.forEach {
        val json =
            try {
                JSONObject(it)
            } catch (e: Exception) {
                null
            } ?: return@forEach

        // trigger for custom messages
        val templateId = json.optString("templateId")
        OneSignal.InAppMessages.addTrigger(templateId, templateId)

        val notificationId =
            json.optString("notificationId")
                .ifEmpty { UUID.randomUUID().toString().lowercase() }
        // Entries without additionalData stop here, after their template trigger was already
        // added.
        val additionalData = json.optJSONObject("additionalData") ?: return@forEach
        val trigger = additionalData.optString("trigger")

        if (trigger == "app-generic-treat") {
            CouponModel.add(Coupon.generic(couponId = notificationId))
        } else if (trigger == "app-custom-treat") {
            val name = additionalData.optString("treat-name")
            val image = additionalData.optString("treat-image")
            val title = additionalData.optString("treat-title")
            val description = additionalData.optString("treat-message")

            val date = additionalData.optString("treat-expiry-time")
            // The input must carry a literal 'T' separator and a trailing literal 'Z', which marks
            // UTC.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // Parsing with a ParsePosition returns null instead of throwing, so a missing or
            // malformed expiry gives a coupon with no expiry time.
            val expiryDate: Date? = dateFormat.parse(date, ParsePosition(0))

            CouponModel.add(
                Coupon(
                    id = notificationId,
                    name = name,
                    image = image,
                    title = title,
                    message = description,
                    createdTime = Date(),
                    expiryTime = expiryDate,
                    venue = null, claimed = false, claimedTime = null,
                ),
            )
        } else {
            // Any other non-empty trigger is used as both key and value for a OneSignal in-app
            // trigger.
            if (trigger.isNotEmpty()) {
                OneSignal.InAppMessages.addTrigger(trigger, trigger)
            }
        }
    }
}

fun clearNotifications() {
    val sharedPreferences = WhereYouAtApplication.sharedPreferences
    val editor = sharedPreferences.edit()
    editor.remove(WhereYouAtApplication.WYA_NOTIFICATIONS_KEY)
    // commit writes synchronously, so the removal is on disk before loadNotifications goes on.
    editor.commit()
    editor.apply()
}

/**
 * The place's id wins. Otherwise the metadata's placeId is used, which optString turns into an
 * empty string, not null, when that key is absent.
 */
fun ProximiioGeofence.getPlaceId(): String? = place?.id ?: metadata?.optString("placeId")
