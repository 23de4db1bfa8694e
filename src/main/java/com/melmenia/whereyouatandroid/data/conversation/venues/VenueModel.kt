/*
 * Keeps an in-memory list of venues fetched through WYAAPIClient and answers lookups from that
 * list. getVenues replaces the list with the parsed venues, so getPublicVenues and
 * findVenueByPlaceId find nothing until a fetch has succeeded. generate turns each raw map into a
 * Venue, fills notification texts with a remote-config default when a venue has no entry text,
 * sets attachment URLs and starts their download.
 */
package com.melmenia.whereyouatandroid.data.conversation.venues

import com.mapbox.mapboxsdk.geometry.LatLng
import com.melmenia.whereyouatandroid.api.WYAAPIClient
import com.melmenia.whereyouatandroid.utils.RemoteConfig
import java.net.URL
import org.json.JSONObject

object VenueModel {

    /**
     * Keeps the venues from the last successful fetch; a failed fetch leaves it unchanged.
     */
    private var cache: ArrayList<Venue> = ArrayList()

    fun getPublicVenues(): Iterable<Venue> = cache.filter { it.isPublic }

    fun getVenues(callback: (() -> Unit)? = null) {
        // The callback runs on success and on failure alike, so callers can't tell from it whether
        // the cache changed.
        WYAAPIClient.getVenues { _, err, data ->
            if (err != null || data == null) {
                if (callback != null) {
                    callback()
                }
                return@getVenues
            }
            // A raw entry without a string id or name yields null and is dropped, while the rest
            // of the batch is kept.
            val generated = data.mapNotNull { generate(it) }
            this.cache.clear()
            this.cache.addAll(generated)
            if (callback != null) {
                callback()
            }
        }
    }

    /**
     * Returns the first venue whose external_id equals placeId, or null; venues with no
     * external_id never match.
     */
    fun findVenueByPlaceId(placeId: String) = cache.find { it.externalId == placeId }


    private fun convertGeoToLat(data: Map<String, Any?>?): LatLng {
        // A missing location map, or any value that isn't already a Double, becomes 0.0, so such a
        // venue sits at latitude 0, longitude 0.
        val lat = data?.get("latitude") as? Double ?: 0.0
        val long = data?.get("longitude") as? Double ?: 0.0
        return LatLng(lat, long)
    }

    private fun getDefaultEntryNotification(): NotificationModel.Notification {

        val venueNotificationTracks = RemoteConfig.venueNotificationsTriggers
        // getJSONObject and getString throw JSONException if "entry", "title" or "message" is
        // absent from the remote-config JSON.
        val jObject = JSONObject(venueNotificationTracks)
        val notificationTitle = jObject.getJSONObject("entry").getString("title")
        val notificationMessage = jObject.getJSONObject("entry").getString("message")

        // The constructor takes message first and title second, the same order used for the
        // per-venue notifications below.
        return NotificationModel.Notification(notificationMessage, notificationTitle)
    }

    private fun getNotificationData(venue: Map<String, Any?>): NotificationModel {

        val notificationData = venue["notifications"] as? Map<String, Any?>

        if (notificationData != null) {
            //get entryNotification
            val entryNotificationData = notificationData["entry"] as? Map<String, Any?>
            // A venue without its own entry data gets the remote default, but missing fields
            // inside present entry data become empty strings.
            val entryNotification = if (entryNotificationData != null) {
                val msg = entryNotificationData["message"] as? String ?: ""
                val title = entryNotificationData["title"] as? String ?: ""
                NotificationModel.Notification(msg, title)
            } else {
                getDefaultEntryNotification()
            }

            //get exitNotification
            val exitNotificationData = notificationData["exit"] as? Map<String, Any?>
            val exitNotification = if (exitNotificationData != null) {
                val msg = exitNotificationData["message"] as? String ?: ""
                val title = exitNotificationData["title"] as? String ?: ""
                NotificationModel.Notification(msg, title)
            } else {
                // Exit has no default, so a venue without exit data gets no exit notification.
                null
            }

            return NotificationModel(entryNotification, exitNotification)
        } else {
            //use default entry notification if no notifications available
            return NotificationModel(getDefaultEntryNotification(), null)
        }
    }


    private fun generate(venue: Map<String, Any?>): Venue? {
        val id = venue["id"] as? String ?: return null
        val name = venue["name"] as? String ?: return null
        val imageUrl = venue["image_url"] as? String ?: ""
        // Reading it as Number accepts both integer and decimal JSON, for example 2.0 becomes
        // floor 2.
        val defaultFloor = (venue["defaultFloor"] as? Number)?.toInt() ?: 0
        val geo = venue["location"] as? Map<String, Any?>
        val location = convertGeoToLat(geo)
        // A venue that doesn't say otherwise is treated as public.
        val isPublic = venue["isPublic"] as? Boolean ?: true
        val externalId = venue["external_id"] as? String
        val address = venue["address"] as? String
        val notificationData = getNotificationData(venue)
        val newVenue = Venue(
            id,
            name,
            imageUrl,
            location,
            isPublic,
            externalId,
            address,
            defaultFloor,
            notifications = notificationData
        )

        val attachments = venue["attachments"] as? Map<String, Any?>
        if (attachments != null) {
            val icon = attachments["icon"] as? Map<String, Any?>
            if (icon != null) {
                val fileUrl = icon["fileUrl"] as? String
                if (fileUrl != null) {
                    // URL throws MalformedURLException on an unparseable string, and that
                    // exception leaves generate and the getVenues callback.
                    newVenue.iconUrl = URL(fileUrl)
                }
            }
            val pdf = attachments["pdf"] as? Map<String, Any?>
            if (pdf != null) {
                val fileUrl = pdf["fileUrl"] as? String
                if (fileUrl != null) {
                    newVenue.pdfUrl = URL(fileUrl)
                }
            }
            // Runs whenever an attachments map is present, even if neither icon nor pdf gave a
            // URL.
            newVenue.downloadAttachments()
        }

        return newVenue
    }

}
