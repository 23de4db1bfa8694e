/*
 * Keeps friend and point markers on a Mapbox map in step with cached profile and point data. The
 * constructor registers two GeoJSON sources and three symbol layers once the style is ready.
 * updateMarkers then keeps one CustomMarker per friend id in markers and replaces the friends
 * source, while updatePointsMarkers rebuilds the points source on each call. Pings are kept in
 * pings by sender id and attached to markers; mapClicked consumes a ping or moves the selection,
 * and redraw republishes the stored marker features. The sources are lateinit and assigned inside
 * the getStyle callback, so redraw and both update methods must not run before it has fired.
 */
package com.melmenia.whereyouatandroid.proximiomap

import android.content.Context
import android.graphics.Bitmap
import androidx.appcompat.content.res.AppCompatResources
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.friend.Friend
import com.melmenia.whereyouatandroid.data.ping.PingModel
import com.melmenia.whereyouatandroid.data.ping.PingsModel
import com.melmenia.whereyouatandroid.data.point.PointModel
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import java.util.Date

class CustomMarkerHelper(private val context: Context, private val mapboxMap: MapboxMap) {

    companion object {
        const val MAPBOX_BASE_LAYER = "proximiio-pois-icons"
        const val FRIENDS_CALLOUT_LAYER_ID = "wya-friends-callout-layer"
        const val FRIENDS_LAYER_ID = "wya-friends-layer"
        const val POINTS_LAYER_ID = "wya-points-layer"
        private const val FRIENDS_SOURCE_ID = "wya-friends-source"
        private const val POINTS_SOURCE_ID = "wya-points-source"
        const val POINT_IMAGE_ID = "wya-point-image"
        const val POINT_DECLINED_IMAGE_ID = "wya-point-declined-image"
    }

    private lateinit var friendsSource: GeoJsonSource
    private lateinit var pointsSource: GeoJsonSource
    /**
     * Friend markers keyed by friend id; an entry is dropped when the friend is in ghost mode or
     * is missing from an updateMarkers call.
     */
    private var markers = HashMap<String, CustomMarker>()
    /**
     * Pings keyed by sender id, kept even when no marker exists yet so a marker created later in
     * updateMarkers picks its ping up; an entry leaves only when that marker is tapped in
     * mapClicked.
     */
    private var pings = HashMap<String, PingModel>()

    init {
        // Each source and layer is looked up first and added only when absent, so another helper
        // built over the same style reuses them instead of adding a second one with the same id.
        mapboxMap.getStyle {
            var friendsSourceTmp = it.getSource(FRIENDS_SOURCE_ID) as? GeoJsonSource
            if (friendsSourceTmp == null) {
                friendsSourceTmp = GeoJsonSource(FRIENDS_SOURCE_ID)
                it.addSource(friendsSourceTmp)
            }
            friendsSource = friendsSourceTmp

            if (it.getLayer(FRIENDS_LAYER_ID) == null) {
                // Avatar layer: each feature picks its style image from its "image" property, and
                // overlapping icons are all drawn rather than hidden by collision.
                val symbol = SymbolLayer(FRIENDS_LAYER_ID, FRIENDS_SOURCE_ID).withProperties(
                        PropertyFactory.iconAnchor("bottom-left"),
                        PropertyFactory.iconImage(get("image")),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconOffset(arrayOf(-24f, 24f))
                )
                symbol.minZoom = 0f
                symbol.maxZoom = 24f
                it.addLayer(symbol)
            }

            if (it.getLayer(FRIENDS_CALLOUT_LAYER_ID) == null) {
                // Reads the same friends source as the avatar layer, so every friend feature shows
                // two images, the second taken from its "callout-image" property and pushed 20
                // units down from the anchor.
                val symbol = SymbolLayer(FRIENDS_CALLOUT_LAYER_ID, FRIENDS_SOURCE_ID).withProperties(
                        PropertyFactory.iconAnchor("top"),
                        PropertyFactory.iconImage(get("callout-image")),
                        PropertyFactory.iconAllowOverlap(true),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconOffset(arrayOf(0f, 20f))
                )
                symbol.minZoom = 0f
                symbol.maxZoom = 24f
                it.addLayer(symbol)
            }

            var pointsSourceTmp = it.getSource(POINTS_SOURCE_ID) as? GeoJsonSource
            if (pointsSourceTmp == null) {
                pointsSourceTmp = GeoJsonSource(POINTS_SOURCE_ID)
                it.addSource(pointsSourceTmp)
            }
            pointsSource = pointsSourceTmp

            if (it.getLayer(POINTS_LAYER_ID) == null) {
                // Per-feature "opacity" comes from updatePointsMarkers and dims points on other
                // floors.
                val symbol = SymbolLayer(POINTS_LAYER_ID, POINTS_SOURCE_ID).withProperties(
                    PropertyFactory.iconAnchor("bottom"),
                    PropertyFactory.iconImage(get("image")),
                    PropertyFactory.iconAllowOverlap(true),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.iconOpacity(get("opacity"))
                )
                symbol.minZoom = 0f
                symbol.maxZoom = 24f
                it.addLayer(symbol)
            }
        }
    }

    /**
     * The ping is stored even when no marker exists; the marker is redrawn and the source
     * republished only when one does.
     */
    fun addPing(ping: PingModel) {
        pings[ping.senderID] = ping
        markers[ping.senderID]?.let { marker ->
            marker.ping = ping
            marker.draw(context, this)
            redraw()
        }
    }

    /**
     * For example, markerId "abc" gives "image.abc", which is both the style image id and the
     * value of the feature's "image" property that the layers read.
     */
    private fun featureImageId(markerId: String) = "image.$markerId"

    private fun featureCalloutId(markerId: String) = "callout-image.$markerId"

    /**
     * The bitmap is dropped when the style is not fully loaded; updateMarkers draws the marker
     * again later when it finds its image missing from the style.
     */
    fun addMarkerImage(markerId: String, bitmap: Bitmap) {
        mapboxMap.style?.let {
            if (it.isFullyLoaded) {
                it.addImage(featureImageId(markerId), bitmap)
            }
        }
    }

    fun addMarkerCallout(markerId: String, bitmap: Bitmap) {
        mapboxMap.style?.let {
            if (it.isFullyLoaded) {
                it.addImage(featureCalloutId(markerId), bitmap)
            }
        }
    }

    fun removeMarkerCallout(markerId: String) {
        mapboxMap.style?.let {
            if (it.isFullyLoaded) {
                it.removeImage(featureCalloutId(markerId))
            }
        }
    }

    /**
     * A null markerId means a tap on empty map and clears every selection.
     */
    fun mapClicked(markerId: String?) {
        var hasChanged = false
        // deselect marker
        if (markerId == null) {
            markers.values.forEach { marker ->
                if (marker.selected) {
                    marker.selected = false
                    marker.draw(context, this)
                    hasChanged = true
                }
            }
        } else {
            // A tap on a marker that has a ping only consumes the ping: it clears it, drops it
            // from pings and marks it received by its docID, leaving the selection unchanged, so a
            // second tap selects.
            if (markers[markerId]?.ping != null) {
                markers[markerId]?.ping = null
                markers[markerId]?.draw(context, this)
                pings.remove(markerId)?.let { ping ->
                    PingsModel.setPingReceived(ping.docID)
                }
                hasChanged = true
            } else {
                // Selection is exclusive: the tapped marker is selected and every other one
                // deselected, and tapping an already selected marker leaves it selected.
                markers.values.forEach { marker ->
                    if (marker.id == markerId) {
                        if (!marker.selected) {
                            marker.selected = true
                            marker.draw(context, this)
                            hasChanged = true
                        }
                    } else {
                        if (marker.selected) {
                            marker.selected = false
                            marker.draw(context, this)
                            hasChanged = true
                        }
                    }
                }
            }
        }
        // The source is republished only when some marker's state changed.
        if (hasChanged) {
            redraw()
        }
    }

    /**
     * Publishes the feature stored in every marker, so it depends on draw having already
     * registered each marker's images.
     */
    private fun redraw() {
        friendsSource.setGeoJson(FeatureCollection.fromFeatures(markers.values.map { it.feature }))
    }

    /**
     * A friend is skipped when its id, cached public or group profile, location or timestamp is
     * missing; a null floor makes every relative floor 0.
     */
    fun updateMarkers(friends: Collection<Friend>, floor: Int?) {

        val friendFeatures = mutableListOf<Feature>()
        friends.forEach { friend ->
            val friendId = friend.userId ?: return@forEach
            val publicProfile = PublicProfileModel.getCachedProfile(friendId) ?: return@forEach
            val groupProfile = GroupProfileModel.getCachedProfile(friendId) ?: return@forEach
            val floorLevel = NavigationService.instance?.getFloor(groupProfile.floorId)?.floorNumber

            // A ghost-mode friend loses its marker and, being left out of friendFeatures, vanishes
            // from the source too.
            if (groupProfile.ghostMode) {
                markers.remove(friendId)
                return@forEach
            }

            val location = groupProfile.location ?: return@forEach
            val longitude = location.longitude
            val latitude = location.latitude

            val timestamp = groupProfile.locationTimestamp ?: return@forEach
            val date = timestamp.toDate() ?: return@forEach

            // 24 * 60 * 60 * 1000 * 3 is 259,200,000 ms, three days, which still fits in an Int; a
            // location that old is skipped, and retainAll below then removes its marker.
            if (Date().time - date.time >= 24 * 60 * 60 * 1000 * 3) {
                return@forEach
            }

            val feature = Feature.fromGeometry(
                Point.fromLngLat(longitude, latitude), null, friendId
            )
            feature.addStringProperty("image", featureImageId(friendId))
            feature.addStringProperty("callout-image", featureCalloutId(friendId))

            // For example, a friend on floor 3 while floor 1 is displayed gives 2; if either floor
            // is unknown the value is 0.
            val relativeFloorLevel = if (floor != null && floorLevel != null) floorLevel - floor else 0

            val marker = markers[friendId]
            if (marker == null) {
                val newMarker = CustomMarker(
                    feature,
                    friendId,
                    publicProfile.fullName,
                    publicProfile.profilePicture,
                    date,
                    relativeFloorLevel
                )
                newMarker.ping = pings[friendId]
                markers[friendId] = newMarker
                newMarker.draw(context, this)
            } else {
                // update's result decides whether draw is needed; when nothing changed, the marker
                // is drawn only if its image has gone from the style.
                if (marker.update(
                        feature,
                        publicProfile.fullName,
                        publicProfile.profilePicture,
                        date,
                        relativeFloorLevel,
                        pings[friendId]
                        )) {
                    marker.draw(context, this)
                } else {
                    // check if the image for marker is still here
                    val imageInStyle = mapboxMap.style?.getImage(featureImageId(friendId))
                    if (imageInStyle == null) {
                        marker.draw(context, this)
                    }
                }
            }

            // The marker's stored feature is used, not the local one, and the !! holds because the
            // marker was either found or put in markers above.
            friendFeatures.add(markers[friendId]!!.feature)
        }

        // Replaces the whole source, so friends not passed in this call disappear. Their markers
        // are dropped too, so a later redraw() does not bring them back.
        markers.keys.retainAll(friendFeatures.map { it.id() }.toSet())
        friendsSource.setGeoJson(FeatureCollection.fromFeatures(friendFeatures))
    }

    /**
     * Registers the two pin images on the style once, then rebuilds the whole points source from
     * pointsIds.
     */
    fun updatePointsMarkers(pointsIds: Collection<String>, displayedLevel: Int) {
        mapboxMap.style?.let { style ->
            if (style.isFullyLoaded) {

                val pointImageId = featureImageId(POINT_IMAGE_ID)
                val pointImage = style.getImage(pointImageId)
                if (pointImage == null) {
                    AppCompatResources.getDrawable(context, R.drawable.ic_map_pin)?.let {
                        style.addImage(pointImageId, it)
                    }
                }

                val pointDeclinedImageId = featureImageId(POINT_DECLINED_IMAGE_ID)
                val pointDeclinedImage = style.getImage(pointDeclinedImageId)
                if (pointDeclinedImage == null) {
                    AppCompatResources.getDrawable(context, R.drawable.ic_map_pin_declined)?.let {
                        style.addImage(pointDeclinedImageId, it)
                    }
                }
            }
        }

        // Features are built even when the style was not fully loaded, in which case the pin
        // images may not be registered yet.
        val features = mutableListOf<Feature>()
        pointsIds.forEach { pointId ->
            val point = PointsModel.getPoint(pointId) ?: return@forEach
            val floorId = point.floorID
            val floorLevel = NavigationService.instance?.getFloor(floorId)?.floorNumber
            val location = point.geopoint ?: return@forEach
            val longitude = location.longitude
            val latitude = location.latitude

            val createdAt = point.createdAt ?: return@forEach

            // Points created before PointModel.getCutoffDate() are left out.
            if (createdAt < PointModel.getCutoffDate()) {
                return@forEach
            }

            val feature = Feature.fromGeometry(
                Point.fromLngLat(longitude, latitude), null, point.docID
            )

            // The sender always sees the normal pin; another user sees it only when their status
            // is ACCEPTED, so a missing status gives null, which differs from ACCEPTED and yields
            // the declined pin, as does having no current user.
            var isDeclined = true
            val userId = UserModel.currentUser?.userId
            if (userId != null && point.senderID == userId) {
                isDeclined = false
            } else if (userId != null) {
                isDeclined = point.statuses?.get(userId)?.status != PointModel.PointStatusType.ACCEPTED
            }
            feature.addStringProperty("image", featureImageId(if (isDeclined) POINT_DECLINED_IMAGE_ID else POINT_IMAGE_ID))

            // Full opacity when the floor is unknown or equals displayedLevel; for example, a
            // point on floor 2 with level 0 displayed gets 0.2.
            val opacity = if (floorLevel == null || displayedLevel == floorLevel) {
                1
            } else {
                0.2
            }
            feature.addNumberProperty("opacity", opacity)
            features.add(feature)
        }

        // Replaces the whole source, so points not in pointsIds disappear.
        pointsSource.setGeoJson(FeatureCollection.fromFeatures(features))

    }

}
