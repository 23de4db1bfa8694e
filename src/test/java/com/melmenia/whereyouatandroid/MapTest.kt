/*
 * Tests the live map of the main screen: tab switching and back-to-exit, venue, user and friend
 * layers drawn from the stub API and Firestore, downloaded map data, the location button, friend
 * callouts and pings, the venue badge's floor picker and ghost mode. MapScreenTest below holds the
 * shared setup. Its mainScreen() creates NavigationService and registers its binder before
 * launching, close() tears both down, and its @After hook closes them and restarts the stub API
 * server on its standard data. The map is read through Mapbox style sources and images, and
 * markers through the view model's marker helper.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.melmenia.whereyouatandroid.api.OfflineDataManager
import com.melmenia.whereyouatandroid.api.WYAAPIClient
import com.melmenia.whereyouatandroid.proximiomap.CustomMarker
import com.melmenia.whereyouatandroid.proximiomap.CustomMarkerHelper
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import com.melmenia.whereyouatandroid.viewmodels.MainActivityViewModel
import com.suke.widget.SwitchButton
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.Date

/**
 * Native graphics make views draw real pixels, which the callout comparison in
 * tappingAFriendShowsTheCalloutAndAcknowledgesTheirPing relies on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MapTest : MapScreenTest() {

    @Test
    fun tabsSwitchOverTheMapAndBackTwiceExits() {
        user("alice")
        val main = mainScreen()
        // Taps a bottom navigation item by id and idles.
        fun open(tab: Int) = main.findViewById<View>(tab).performClick().also { idle() }
        // Class names of the fragments in the container, in the fragment manager's order; the map
        // fragment stays under whichever tab is opened.
        fun shown() = main.supportFragmentManager.fragments.filter { it.id == R.id.fragment_container }.map { it.javaClass.simpleName }
        open(R.id.friendsFragment)
        assertEquals(listOf("DashboardMapFragment", "DashboardFriendsFragment"), shown())
        open(R.id.venuesFragment)
        assertEquals(listOf("DashboardMapFragment", "DashboardVenuesFragment"), shown())
        open(R.id.mapFragment)
        assertEquals(listOf("DashboardMapFragment"), shown())

        // The first back press only warns.
        main.onBackPressedDispatcher.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        // After 2.1 s the next press does not exit either; only the press that follows it right
        // away does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }

    /** Serves map features with a bar added to Harbour Hall's ground floor. */
    private fun serveFeaturesWithABar() {
        // Ends with a comma so it sits in front of the first existing feature in the array.
        val extra = """{"type": "Feature", "id": "harbour-hall-bar", "properties": {"place_id": "harbour-hall", "type": "poi", "level": 0},
            "geometry": {"type": "Point", "coordinates": [-6.2670, 53.3444]}},"""
        val data = Files.createTempDirectory(File("target").toPath(), "api").toFile().also { File("stubs/server/data").copyRecursively(it) }
        // replaceFirst needs the array opening written exactly this way; if it is not found, the
        // file is left unchanged.
        File(data, "map/features.json").apply { writeText(readText().replaceFirst("\"features\": [", "\"features\": [$extra")) }
        // Restarts the stub API server on port 8080 with the changed copy; the @After hook below
        // restores the standard data.
        server.ApiServer.start(8080, data)
    }

    @Test
    fun liveMapShowsVenuesMeAndFriends() {
        serveFeaturesWithABar()
        // The ETag of the bundled features, used to tell when a download has replaced them.
        val bundledTag = OfflineDataManager.getEtag("/map/features")
        // Bob's photo is served by the stub server started above.
        val bob = user("bob", "http://localhost:8080/files/harbour-hall-icon.png")
        val carol = user("carol")
        val dave = user("dave")
        val erin = user("erin")
        val me = user("alice")
        listOf(bob to "bob", carol to "carol", dave to "dave", erin to "erin").forEach { makeFriends(me, it.first, it.second) }
        locate(bob, 53.3445, -6.2672, "harbour-hall-0")
        locate(carol, 53.3447, -6.2668, "harbour-hall-1")
        // Dave's location is four days old: 4 * 24 * 3600 * 1000L ms before now.
        locate(dave, 53.3445, -6.2670, "harbour-hall-0", Date(System.currentTimeMillis() - 4 * 24 * 3600 * 1000L))
        locate(erin, 53.3445, -6.2671, "harbour-hall-0", ghost = true)
        var main = mainScreen()
        moveTo(53.3445, -6.2672)

        val map = main.map()
        val mine = map.locationComponent.lastKnownLocation!!
        assertEquals(53.3445 to -6.2672, mine.latitude to mine.longitude)
        // Only Bob and Carol get markers; Dave's fix is old and Erin is in ghost mode.
        assertEquals(listOf(bob, carol), friendMarkers(map))
        waitFor { (marker(main, bob).findViewById<ImageView>(R.id.image)).drawable != null }
        // Bob is on harbour-hall-0, the floor shown, so his marker has no floor indicator; Carol,
        // on harbour-hall-1, gets one with the up arrow.
        assertEquals(View.GONE, marker(main, bob).findViewById<View>(R.id.floor_lyt).visibility)
        val carolMarker = marker(main, carol)
        assertEquals("C", carolMarker.findViewById<TextView>(R.id.name_lbl).text)
        assertEquals(View.VISIBLE, carolMarker.findViewById<View>(R.id.floor_lyt).visibility)
        assertEquals(View.VISIBLE, carolMarker.findViewById<View>(R.id.up_img).visibility)

        // The features downloaded now are drawn from the next start on.
        assertFalse(venueFeatures(map).contains("harbour-hall-bar"))
        // waitFor polls until the download has stored a new ETag.
        waitFor { OfflineDataManager.getEtag("/map/features") != bundledTag }
        assertTrue(File(app.filesDir, "map/features.json").readText().contains("harbour-hall-bar"))
        close()
        // Closing the main screen lets go of the location service.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
        main = mainScreen()
        // The new screen loads the saved features, bar included.
        assertTrue(venueFeatures(main.map()).contains("harbour-hall-bar"))
    }

    @Test
    fun mapDataArrivingAfterTheMainScreenClosedIsKept() {
        serveFeaturesWithABar()
        val bundledTag = OfflineDataManager.getEtag("/map/features")
        user("alice")
        // Built from the launcher's next activity but not yet set up, so the lock below is taken
        // first.
        val screen = Robolectric.buildActivity(MainActivityNew::class.java, shadowOf(launch().get()).nextStartedActivity)
        // The app's requests wait on its HTTP cache, held here until the main screen has closed.
        val cache = (WYAAPIClient::class.java.getDeclaredField("httpClient").apply { isAccessible = true }.get(WYAAPIClient) as OkHttpClient).cache!!
        // The lock is released only once destroy() has returned, so the download finishes after
        // the screen is gone.
        synchronized(Cache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(cache)) { screen.setup().pause().stop().destroy() }
        waitFor { OfflineDataManager.getEtag("/map/features") != bundledTag }
        // The features still reach the app's files directory.
        assertTrue(File(app.filesDir, "map/features.json").readText().contains("harbour-hall-bar"))
    }

    @Test
    fun locationButtonFollowsMeAndChecksPhoneLocationWhenStale() {
        user("alice")
        val main = mainScreen()
        moveTo(53.3445, -6.2672)
        val map = main.map()
        val button = main.findViewById<View>(R.id.location_btn)
        // A tap selects the button and moves the camera to the last fix.
        button.performClick(); idle()
        assertTrue(button.isSelected)
        assertEquals(LatLng(53.3445, -6.2672), map.cameraPosition.target)
        // The fix lies on Harbour Hall's ground floor, so the venue line names that floor.
        assertEquals("Harbour Hall • Ground floor", main.findViewById<TextView>(R.id.venue_name_floor).text)
        button.performClick(); idle()
        assertFalse(button.isSelected)

        // No fix for 30 s: the button dims; a tap asks Play services (absent here) to check the location settings and
        // follows me again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertFalse(button.isActivated)
        button.performClick(); idle()
        assertTrue(button.isSelected)
    }

    @Test
    fun tappingAFriendShowsTheCalloutAndAcknowledgesTheirPing() {
        val bob = user("bob")
        val me = user("alice")
        makeFriends(me, bob, "bob")
        locate(bob, 53.3445, -6.2672, "harbour-hall-0")
        // A pending ping from Bob, placed at his own spot.
        db.collection("pings").document("ping-1").set(mapOf("senderID" to bob, "geopoint" to GeoPoint(53.3445, -6.2672),
            "createdAt" to Timestamp.now(), "venueID" to "harbour-hall"))
        val main = mainScreen()
        // Zoom 18 centred on Bob, so the tap point below lands on his marker.
        val map = main.map().apply { moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(53.3445, -6.2672), 18.0)) }
        val bobAt = LatLng(53.3445, -6.2672)
        val style = map.style!!

        // The first tap acknowledges the ping, recording Alice under receivedByIDs, and shows no
        // callout yet.
        tapMap(main, bobAt)
        assertTrue((document("pings/ping-1").get("receivedByIDs") as Map<*, *>).containsKey(me))
        assertNull(style.getImage("callout-image.$bob"))
        // A second tap shows the callout, drawn as the layout with Bob's name and "online".
        tapMap(main, bobAt)
        assertTrue(callout(main, "Bob Tester", "online").sameAs(style.getImage("callout-image.$bob")))
        // A tap away from him removes the callout image.
        tapMap(main, LatLng(53.3470, -6.2590))
        assertNull(style.getImage("callout-image.$bob"))
    }

    @Test
    fun venueBadgePicksAFloorAndTheMapShowsIt() {
        val carol = user("carol")
        val me = user("alice")
        makeFriends(me, carol, "carol")
        locate(carol, 53.3447, -6.2668, "harbour-hall-1")
        val main = mainScreen()
        val map = main.map().apply { moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(53.3445, -6.2672), 19.0)) }
        val gallery = LatLng(53.3447, -6.2669)
        // Ids of the features rendered in the venue rooms layer at the gallery's screen point.
        fun rooms() = map.queryRenderedFeatures(map.projection.toScreenLocation(gallery), "venue-rooms-harbour-hall").map { it.id() }

        // A tap inside the venue selects it and shows the badge on the ground floor.
        tapMap(main, LatLng(53.3443, -6.2676))
        val badge = main.findViewById<View>(R.id.venue_badge_root)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("Harbour Hall • Ground floor", badge.findViewById<TextView>(R.id.venue_name_floor).text)
        assertEquals("1 Quay Street", badge.findViewById<TextView>(R.id.venue_address).text)
        // The gallery is on the first floor, so nothing is drawn there yet, and Carol's marker
        // shows her floor indicator.
        assertEquals(emptyList<String>(), rooms())
        assertEquals(View.VISIBLE, marker(main, carol).findViewById<View>(R.id.floor_lyt).visibility)

        // The badge opens the floor picker dialog.
        badge.performClick(); idle()
        val floors = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.floor_selector_recycler)
        val first = (0 until floors.childCount).map { floors.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.floor_name).text == "First floor" }
        first.performClick(); idle()
        assertEquals("Harbour Hall • First floor", badge.findViewById<TextView>(R.id.venue_name_floor).text)
        assertEquals(listOf("harbour-hall-gallery"), rooms())
        // Carol is now on the floor shown, so her indicator goes away.
        assertEquals(View.GONE, marker(main, carol).findViewById<View>(R.id.floor_lyt).visibility)
        // A point Carol sent to Alice on the first floor is drawn fully opaque while that floor is
        // shown.
        db.collection("points").document("point-1").set(mapOf("senderID" to carol, "receiversIDs" to listOf(me),
            "geopoint" to GeoPoint(53.3447, -6.2669), "createdAt" to Timestamp.now(), "floorID" to "harbour-hall-1")); idle()
        val point = (map.style!!.getSource("wya-points-source") as GeoJsonSource).querySourceFeatures(null).single()
        assertEquals(1, point.getNumberProperty("opacity"))

        // A tap far outside the venue hides the badge and its rooms.
        tapMap(main, LatLng(53.3500, -6.2500))
        assertEquals(View.GONE, badge.visibility)
        assertEquals(emptyList<String>(), rooms())
    }

    @Test
    fun ghostModeHidesMeFromFriendsUntilSwitchedOff() {
        val bob = user("bob")
        val me = user("alice")
        makeFriends(me, bob, "bob")
        // Reopens the app as Bob to read his map's friend markers, then returns to Alice with her
        // screen closed.
        fun friendSees(): List<String?> {
            close(); switchUser(bob)
            return friendMarkers(mainScreen().map()).also { close(); switchUser(me) }
        }
        fun switchGhostMode(main: MainActivityNew) {
            main.findViewById<View>(R.id.onlineButton).performClick(); idle()
            // The switch is toggled by a touch event, then 600 ms of idling follows.
            tap(ShadowDialog.getLatestDialog().findViewById<SwitchButton>(R.id.ghost_mode_switch)); idle(600)
        }
        var main = mainScreen()
        moveTo(53.3445, -6.2672)
        switchGhostMode(main)
        // Ghost mode is stored and the location is removed from the profile.
        assertEquals(true, document("groupProfiles/$me").get("ghostMode"))
        assertNull(document("groupProfiles/$me").get("location"))
        // The online button now shows the offline drawable.
        assertEquals(R.drawable.offline, shadowOf(main.findViewById<View>(R.id.onlineButton).background).createdFromResId)
        assertEquals(emptyList<String?>(), friendSees())

        main = mainScreen()
        switchGhostMode(main)
        // The move comes after ghost mode is off, so this fix is shared.
        moveTo(53.3445, -6.2672)
        assertEquals(false, document("groupProfiles/$me").get("ghostMode"))
        assertEquals(listOf(me), friendSees())
    }

    /**
     * Ids of the features in the venue's own source.
     */
    private fun venueFeatures(map: MapboxMap) =
        (map.style!!.getSource("harbour-hall") as GeoJsonSource).querySourceFeatures(null).map { it.id() }

    /**
     * A feature counts only once its marker image is in the style.
     */
    private fun friendMarkers(map: MapboxMap) =
        (map.style!!.getSource("wya-friends-source") as GeoJsonSource).querySourceFeatures(null)
            .filter { map.style!!.getImage(it.getStringProperty("image")) != null }.map { it.id() }

    /** The view a friend's marker image is drawn from. */
    private fun marker(main: MainActivityNew, uid: String): View {
        val helper = ViewModelProvider(main)[MainActivityViewModel::class.java].customMarkerHelper.value!!
        // A private map of markers keyed by uid; the casts and !! throw when the uid has no
        // marker.
        val markers = CustomMarkerHelper::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(helper) as Map<*, *>
        return (markers[uid] as CustomMarker).view!!
    }

    /** A friend's callout as it should look: the callout layout with their name and last-seen line. */
    private fun callout(context: Context, name: String, time: String): Bitmap {
        // Inflated with no parent, so nothing is attached to the activity.
        val view = LayoutInflater.from(context).inflate(R.layout.friend_callout, null)
        view.findViewById<TextView>(R.id.title_lbl).text = name
        view.findViewById<TextView>(R.id.subtitle_lbl).text = time
        // Zero is MeasureSpec.UNSPECIFIED with size 0 on both axes, so the view measures to its
        // natural size.
        view.measure(0, 0)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        // A bitmap of exactly the measured size, which Bitmap.sameAs compares pixel by pixel with
        // the style's image.
        return Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    private fun tapMap(main: MainActivityNew, at: LatLng) {
        // The point in the map view's own coordinates, where the tap lands.
        val p = main.map().projection.toScreenLocation(at)
        tap(main.findViewById(R.id.map_view), p.x, p.y)
    }
}

/** The main screen as a signed-in user reaches it, with the app's positioning service and map. */
abstract class MapScreenTest : AppTest() {

    /**
     * A getter, so each use fetches the current instance.
     */
    protected val db get() = FirebaseFirestore.getInstance()
    /**
     * Set by mainScreen(); close() checks isInitialized because a test may never open the screen.
     */
    protected lateinit var controller: ActivityController<MainActivityNew>
    private lateinit var service: ServiceController<NavigationService>

    @After
    fun closeMapAndServeStandardData() {
        // close() checks what is still open, so a test that has already closed the screen passes
        // through here.
        close()
        // Puts back the stub server's standard data after serveFeaturesWithABar.
        server.ApiServer.start(8080, File("stubs/server/data"))
    }

    /** Leaves the app as the user does: the main screen closes and the navigation service stops, so the app's models drop their listeners. */
    protected fun close() {
        // Skips a controller that was never built or is already destroyed.
        if (::controller.isInitialized && !controller.get().isDestroyed) controller.pause().stop().destroy()
        if (::service.isInitialized) service.destroy()
    }

    /** A user with a full profile, optionally with a photo. */
    protected fun user(name: String, photo: String? = null) = signInWithProfile(name).also {
        // The photo field holds a URL, e.g. one the stub server serves.
        if (photo != null) db.collection("publicProfiles").document(it).update("profilePicture", photo)
        idle()
    }

    /** Writes a user's shared location as their app's navigation service does. */
    protected fun locate(uid: String, lat: Double, lng: Double, floorId: String, at: Date = Date(), ghost: Boolean = false) {
        // set() replaces the whole document, so each call leaves the user with exactly these four
        // fields.
        db.collection("groupProfiles").document(uid).set(mapOf("ghostMode" to ghost, "location" to GeoPoint(lat, lng),
            "locationTimestamp" to Timestamp(at), "floorId" to floorId))
        idle()
    }

    /** Launches the app with location granted; Android binds the main screen to the navigation service. */
    protected fun mainScreen(vararg permissions: String = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION)): MainActivityNew {
        // Callers that pass permissions replace the default list, and passing none grants nothing
        // new.
        shadowOf(app).grantPermissions(*permissions)
        // The service is created before the screen, so its binder is ready when the screen binds.
        service = Robolectric.buildService(NavigationService::class.java).create()
        // From here, bindService for this component hands the app this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NavigationService::class.java), service.get().onBind(Intent()))
        val splash = launch().get()
        // The main screen is the activity the splash screen starts; setup() takes it to resumed
        // and visible.
        controller = Robolectric.buildActivity(MainActivityNew::class.java, shadowOf(splash).nextStartedActivity).setup()
        idle(300)
        return controller.get()
    }

    protected fun MainActivityNew.map(): MapboxMap {
        var map: MapboxMap? = null
        findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        idle()
        return map!!
    }

    protected fun moveTo(lat: Double, lng: Double) {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = lng; time = System.currentTimeMillis()
        })
        idle()
    }

    /** A finger down and up at a point of the view (its centre by default). */
    protected fun tap(view: View, x: Float = view.width / 2f, y: Float = view.height / 2f) {
        // Both events share the down time t, with the up event 50 ms later at the same point.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }
}
