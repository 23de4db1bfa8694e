/*
 * Holds one coupon's stored fields and derives display values from them. HTML title and message
 * become styled text, and the expiry becomes a rounded-down phrase such as "Expires in 2 hours".
 * The image key becomes a drawable resource. The display properties are recomputed on every read,
 * so the expiry phrase follows the clock at the moment it is read.
 */
package com.melmenia.whereyouatandroid.data.conversation.coupons

import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.Spanned
import android.text.style.StyleSpan
import com.melmenia.whereyouatandroid.R
import java.util.Date
import kotlin.math.abs

data class Coupon(
    var id: String,
    var name: String?,
    var image: String?,
    var title: String?,
    var message: String?,
    var venue: String?,
    var expiryTime: Date?,
    var createdTime: Date,
    var claimed: Boolean,
    var claimedTime: Date?
) {
    companion object {
        /**
         * Builds a coupon for the given id with fixed HTML copy, an empty venue, no expiry and a
         * creation time of now.
         */
        fun generic(couponId: String): Coupon = Coupon(
            id = couponId,
            name = "Complimentary treat",
            image = "cocktail",
            title = "YOU HAVE A<br><font color='#FE7971'><big><b>COMPLIMENTARY<br>TREAT</b></big></font><br>TONIGHT!\"\n",
            message = "Show this coupon to the<br>bartender before closing to<br>redeem your <font color='#FE7971'><b>Free Treat!</b></font>",
            venue = "",
            expiryTime = null,
            createdTime = Date(),
            claimed = false,
            claimedTime = null
        )
    }

    val displayTitle: Spanned?
        get() = title?.let { htmlToAttributedString(it) }

    val displayMessage: Spanned?
        get() = message?.let { htmlToAttributedString(it) }

    /**
     * Null when message or expiryTime is null; otherwise the distance between now and the expiry,
     * measured by getTimeDifference.
     */
    val displayExpiry: String?
        get() = message?.let {
            val currentTime = Date()
            val timePhrase = expiryTime?.let { getTimeDifference(currentTime, it) }
            // Without an expiry time there is no expiry text.
            timePhrase?.let { "Expires in $it" }
        }

    val displayImage: Int?
        get() = message?.let {
            // An unknown or missing image key falls back to the cocktail drawable.
            when (image) {
                "cocktail" -> R.drawable.cocktail
                "bartender" -> R.drawable.bartender
                else -> R.drawable.cocktail
            }
        }

    /**
     * Parses in legacy HTML mode, then swaps each StyleSpan for a new one over the same range and
     * flags. Bold stays bold, while italic and bold-italic become normal.
     */
    private fun htmlToAttributedString(value: String): Spanned? {
        val result = Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY)
        val spans = result.getSpans(0, result.count(), StyleSpan::class.java)

        // Keep bold spans, reset every other style span to normal
        if (result is Spannable) {
            spans.forEach { span ->
                val spanStart = result.getSpanStart(span)
                val spanEnd = result.getSpanEnd(span)
                val spanFlags = result.getSpanFlags(span)
                val fixedSpan = when (span.style) {
                    Typeface.BOLD -> StyleSpan(Typeface.BOLD)
                    else -> StyleSpan(Typeface.NORMAL)
                }
                result.removeSpan(span)
                result.setSpan(fixedSpan, spanStart, spanEnd, spanFlags)
            }
        }
        return result
    }

    /**
     * Uses the absolute gap, so past and future dates read alike, and truncates to the largest
     * whole unit. For example, 90 minutes gives minute 90, hour 1 and day 0, hence "1 hour"; 25
     * hours gives "1 day"; under a minute gives "0 minutes".
     */
    fun getTimeDifference(currentTime: Date, elapsedTime: Date): String {
        val intervalMillis = abs(elapsedTime.time - currentTime.time)
        val minute = (intervalMillis / (60 * 1000)).toInt()
        val hour = minute / 60
        val day: Int = hour / 24

        if (day > 0) {
            val value: String = "day"
            return if (day == 1) "$day $value"
            else "$day ${value}s"
        }
        if (hour > 0) {
            val value: String = "hour"
            return if (hour == 1) "$hour $value"
            else "$hour ${value}s"
        }
        val value: String = "minute"
        return if (minute == 1) "$minute $value"
        else "$minute ${value}s"
    }
}
