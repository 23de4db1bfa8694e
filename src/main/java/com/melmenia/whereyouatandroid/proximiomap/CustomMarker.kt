/*
 * Holds the map state for one person's marker and turns it into bitmaps for CustomMarkerHelper.
 * update() merges fresh data and reports whether the callout has to be redrawn. draw() then fills
 * a marker layout with floor, initial, border and picture and hands rendered bitmaps to the helper
 * as the marker image and callout. A ping takes priority over selection: setting one clears
 * selected, and draw() checks ping first.
 */
package com.melmenia.whereyouatandroid.proximiomap

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.mapbox.geojson.Feature
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.ping.PingModel
import com.melmenia.whereyouatandroid.utils.PicassoUtils
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.abs

/**
 * Only the constructor properties take part in the generated equals and hashCode; ping, selected
 * and view do not.
 */
data class CustomMarker(
    var feature: Feature,
    val id: String,
    var name: String?,
    var picture: String?,
    var locationTimestamp: Date,
    var floorOffset: Int
) {
    /**
     * Found inside view when it is first inflated and reused by later draw() calls and Picasso
     * callbacks.
     */
    private var imageView: ImageView? = null

    /**
     * Clearing selected on a non-null ping means draw() shows the ping border rather than the
     * selected one.
     */
    var ping: PingModel? = null
        set(value) {
            field = value
            if (value != null) {
                selected = false
            }
        }

    /**
     * While true and with no ping, draw() uses the selected border and adds a callout; update()
     * and the ping setter clear it.
     */
    var selected: Boolean = false

    /**
     * Inflated on the first draw() and reused afterwards, so views are updated in place.
     */
    var view: View? = null

    /**
     * Returns true when the name, picture, ping document ID or floor offset changed. A timestamp
     * change counts only while the marker is selected, because that callout shows "last seen". For
     * example, a selected marker whose time moves 60 s later returns true with all else equal.
     */
    fun update(
        feature: Feature,
        name: String?,
        picture: String?,
        locationTimestamp: Date,
        floorOffset: Int,
        ping: PingModel?
    ): Boolean {
        this.feature = feature

        // Update marker if data has changed
        var infoWindowUpdate = this.name != name ||
                this.picture != picture ||
                this.ping?.docID != ping?.docID ||
                this.floorOffset != floorOffset
        this.name = name
        this.picture = picture
        this.ping = ping
        this.floorOffset = floorOffset

        if (ping != null) {
            selected = false
        }

        // Update info window if time stamp has changed
        if (selected && locationTimestamp.time != this.locationTimestamp.time) {
            this.locationTimestamp = locationTimestamp
            infoWindowUpdate = true
        }

        // Stored in every case, so a marker selected later shows the latest time.
        this.locationTimestamp = locationTimestamp

        return infoWindowUpdate
    }

    fun draw(context: Context, helper: CustomMarkerHelper) {
        // Inflate custom view if needed
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.marker, null)
            imageView = view?.findViewById(R.id.image)
        }

        view?.let {
            // Floor
            it.findViewById<View>(R.id.floor_lyt).visibility = if (floorOffset != 0) View.VISIBLE else View.GONE
            it.findViewById<View>(R.id.up_img).visibility = if (floorOffset > 0) View.VISIBLE else View.GONE
            it.findViewById<View>(R.id.down_img).visibility = if (floorOffset < 0) View.VISIBLE else View.GONE
            val value = abs(floorOffset)
            it.findViewById<TextView>(R.id.floor_lbl).visibility = if (value > 1) View.VISIBLE else View.GONE
            it.findViewById<TextView>(R.id.floor_lbl).text = "$value"

            // Name
            it.findViewById<TextView>(R.id.name_lbl).text = name?.firstOrNull()?.uppercase() ?: ""

            // Icon
            it.findViewById<View>(R.id.icon).visibility = View.INVISIBLE
            val borderView = it.findViewById<View>(R.id.border)
            // Ping outranks selected; the default branch also removes any callout left from an
            // earlier state.
            when {
                ping != null -> {
                    it.findViewById<View>(R.id.icon).visibility = View.VISIBLE
                    borderView.background = AppCompatResources.getDrawable(
                        context, R.drawable.marker_border_ping)
                    getCalloutBitmap(context)?.let { bitmap ->
                        helper.addMarkerCallout(id, bitmap)
                    }
                }
                selected -> {
                    borderView.background = AppCompatResources.getDrawable(
                        context, R.drawable.marker_border_selected)
                    getCalloutBitmap(context)?.let { bitmap ->
                        helper.addMarkerCallout(id, bitmap)
                    }
                }
                else -> {
                    borderView.background = AppCompatResources.getDrawable(
                        context, R.drawable.marker_border_default)
                    helper.removeMarkerCallout(id)
                }
            }

            if (picture == null) {
                // Set icon placeholder
                imageView?.visibility = View.INVISIBLE
                // With no picture, the marker bitmap is rendered at once with the image hidden.
                generateBitmap(it)?.let { bitmap: Bitmap ->
                    helper.addMarkerImage(id, bitmap)
                }
            } else {
                val size = context.resources.getDimensionPixelSize(R.dimen.marker_profile_icon_size)
                imageView?.visibility = View.VISIBLE
                // The bitmap is sent to the helper only from these callbacks, so with a picture
                // the marker image appears after loading. The first callback also hides the image
                // view before rendering.
                imageView?.let { image ->
                    PicassoUtils.loadPicassoImage(
                        picture!!,
                        image,
                        size,
                        0,
                        { _ ->
                            imageView?.visibility = View.INVISIBLE
                            generateBitmap(it)?.let { bitmap: Bitmap ->
                                helper.addMarkerImage(id, bitmap)
                            }
                        },
                        {
                            generateBitmap(it)?.let { bitmap: Bitmap ->
                                helper.addMarkerImage(id, bitmap)
                            }
                        }
                    )
                }
            }
        }
    }

    /**
     * Inflates a fresh callout each call and renders it to a bitmap sized to its text.
     */
    private fun getCalloutBitmap(context: Context): Bitmap? {
        // Inflate custom view
        val calloutView = LayoutInflater.from(context).inflate(R.layout.friend_callout, null)

        // Update name and ping/last seen
        calloutView.findViewById<TextView>(R.id.title_lbl).text = name
        if (ping != null) {
            calloutView.findViewById<TextView>(R.id.subtitle_lbl).text = SimpleDateFormat("'Ping triggered at 'HH:mm").format(ping!!.createdAt)
        } else {
            val timeAgo = getTimeString(locationTimestamp)
            // "online" is shown alone; other results read, for example, "last seen 5 minutes ago".
            if (timeAgo == "online") {
                calloutView.findViewById<TextView>(R.id.subtitle_lbl).text = timeAgo
            } else {
                calloutView.findViewById<TextView>(R.id.subtitle_lbl).text = "last seen $timeAgo"
            }
        }

        return generateBitmap(calloutView)
    }

    /**
     * UNSPECIFIED in both dimensions lets the view take its own content size. It is then laid out
     * at the origin and drawn onto a transparent ARGB bitmap of that size.
     */
    private fun generateBitmap(view: View): Bitmap? {
        val measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(measureSpecWidth, measureSpecWidth)

        val measuredWidth = view.measuredWidth
        val measuredHeight = view.measuredHeight
        view.layout(0, 0, measuredWidth, measuredHeight)

        val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)

        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun getTimeString(timestamp: Date?): String {
        // Calculate the time difference in minutes
        if (timestamp == null)
            return "Offline"

        val currentTimeInMillis = Date().time
        val timestampInMillis = timestamp.time
        // Integer division gives whole minutes, e.g. 150 min → hours 2 → "2 hours ago", 30 h → "1
        // day ago", 72 h or more → "more than 3 days ago". A timestamp under one minute old or in
        // the future yields "online".
        val timeDifferenceInMinutes = (currentTimeInMillis - timestampInMillis) / (1000 * 60)

        // Calculate the time units
        val minutes = timeDifferenceInMinutes
        val hours = minutes / 60

        // Generate the time description
        return when {
            minutes < 1 -> "online"
            hours < 1 -> "$minutes minutes ago"
            hours < 24 -> "$hours hours ago"
            hours in 24..47 -> "1 day ago"
            hours in 48..71 -> "2 days ago"
            else -> "more than 3 days ago"
        }
    }
}
