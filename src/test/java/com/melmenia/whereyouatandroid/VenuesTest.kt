/*
 * Exercises the Venues tab against the local API server, which starts before each test with a copy
 * of the stub data in which Harbour Hall's default floor is 1. venuesTab signs in, grants location
 * permissions, binds NavigationService to a set-up instance and simulates a GPS fix. It then waits
 * for both public venues before switching tabs, and venueCards lays out the list so the card views
 * exist. The tests check the list order, distances and downloads, ETag revalidation through the
 * API client's OkHttp cache and its logging, and the venue sheet's jump to the map at the default
 * floor.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.melmenia.whereyouatandroid.api.WYAAPIClient
import com.melmenia.whereyouatandroid.data.conversation.venues.VenueModel
import com.melmenia.whereyouatandroid.dialogs.ShowVenueBottomSheetDialog
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

class VenuesTest : AppTest() {

    /** Here Harbour Hall opens on its first floor. */
    @Before
    fun serveVenuesWithFirstFloorDefault() {
        // The floor edit below changes only this copy, not the stub data whose PDF size the list
        // test compares against.
        val data = File(app.filesDir, "server-data").also { File("stubs/server/data").copyRecursively(it, true) }
        // replaceFirst changes only the first exact match; if the spacing in the file differs,
        // nothing is replaced and the floor test fails.
        File(data, "venues.json").apply { writeText(readText().replaceFirst("\"defaultFloor\": 0", "\"defaultFloor\": 1")) }
        server.ApiServer.start(8080, data)
    }

    /** Signed in after onboarding (which leaves a location profile), at [lat],[lng], on the main screen's Venues tab. */
    private fun venuesTab(lat: Double, lng: Double): MainActivityNew {
        val uid = signInWithProfile("alice")
        FirebaseFirestore.getInstance().collection("groupProfiles").document(uid).set(mapOf("ghostMode" to false))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        val service = Robolectric.setupService(NavigationService::class.java)
        // This gives the activity's bindService this instance's binder, so the screen talks to the
        // service set up above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NavigationService::class.java), service.onBind(Intent()))
        val main = follow<MainActivityNew>(launch().get())
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The distances on the venue cards are measured from this fix.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
        // The tab is only shown once the model holds exactly two public venues, so the list is
        // built with both.
        waitFor { VenueModel.getPublicVenues().count() == 2 }
        main.binding.bottomNavigationView.selectedItemId = R.id.venuesFragment
        idle()
        return main
    }

    private fun MainActivityNew.venueCards(): List<View> {
        val list = findViewById<RecyclerView>(R.id.venues_recycler_view)
        // An explicit 1080 by 4000 layout gives the RecyclerView room to create a child for each
        // venue, since it only creates children that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun venuesTabListsPublicVenuesNearestFirst() {
        val main = venuesTab(53.35, -6.25)
        val cards = main.venueCards()
        // From 53.35, -6.25 Riverside Market is nearer, so it leads even though the model lists
        // Harbour Hall first.
        assertEquals(listOf("Riverside Market", "Harbour Hall"), cards.map { it.text(R.id.venue_name) })
        assertEquals(listOf("0.68 km", "1.30 km"), cards.map { it.text(R.id.venue_distance) })
        assertEquals(listOf("12 River Walk", "1 Quay Street"), cards.map { it.text(R.id.venue_address) })
        // Picasso hands decoded images over in batches after a short delay on the clock.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); cards[1].findViewById<ImageView>(R.id.venue_image).drawable != null }

        val hall = VenueModel.getPublicVenues().first { it.id == "venue-1" }
        // The files are downloaded in the background, so the test waits until both are non-empty
        // before comparing the PDF with the served file.
        waitFor { File(hall.getPdfFilePath()!!).length() > 0 && File(hall.getIconFilePath()!!).length() > 0 }
        assertEquals(File("stubs/server/data/files/harbour-hall.pdf").length(), File(hall.getPdfFilePath()!!).length())
    }

    @Test
    fun venuesAreRevalidatedWithTheirEtag() {
        // httpClient is private, so reflection reaches the OkHttp cache, whose counters tell
        // network requests from cache hits.
        val cache = (WYAAPIClient::class.java.getDeclaredField("httpClient").apply { isAccessible = true }
            .get(WYAAPIClient) as OkHttpClient).cache!!
        val logged = mutableListOf<String>()
        // A handler on the logger named after OkHttpClient captures each message the client's
        // logging writes.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        })
        // A known token lets the check at the end search the log for it.
        WYAAPIClient.setToken("token-of-alice")
        var loaded = 0
        VenueModel.getVenues { loaded++ }
        waitFor { loaded == 1 }
        // The counts are taken after the first load, so the checks below see only the second
        // request.
        val network = cache.networkCount()
        val hits = cache.hitCount()
        VenueModel.getVenues { loaded++ }
        waitFor { loaded == 2 }
        // The second request went to the server with the stored ETag and was answered 304 from the cache.
        assertEquals(network + 1, cache.networkCount())
        assertEquals(hits + 1, cache.hitCount())
        assertEquals(listOf("Harbour Hall", "Riverside Market"), VenueModel.getPublicVenues().map { it.name })
        // Requests are logged without their token and bodies.
        assertTrue(logged.isNotEmpty() && logged.none { "token-of-alice" in it || "Harbour Hall" in it })
    }

    @Test
    fun venueSheetShowsVenueOnMapAtItsDefaultFloor() {
        val main = venuesTab(53.35, -6.25)
        main.venueCards()[1].performClick()
        idle()
        // The sheet is found under the tag it is shown with and cast to the venue sheet.
        val sheet = sheet(main, "LogoutBottomSheetDialogFragment") as ShowVenueBottomSheetDialog
        val view = sheet.requireView()
        assertEquals("Harbour Hall", view.text(R.id.tv_name))
        assertEquals("1 Quay Street", view.text(R.id.tv_address))
        view.findViewById<View>(R.id.button_show).performClick()
        idle()

        assertEquals(R.id.mapFragment, main.binding.bottomNavigationView.selectedItemId)
        var map: MapboxMap? = null
        // The callback may not run at once, so idle() runs before map is read.
        main.findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        idle()
        val target = map!!.cameraPosition.target!!
        // The camera centres on the venue, not on the simulated fix at 53.35, -6.25.
        assertEquals(53.3445, target.latitude, 1e-6)
        assertEquals(-6.2672, target.longitude, 1e-6)
        val badge = main.findViewById<View>(R.id.venue_badge_root)
        assertEquals(View.VISIBLE, badge.visibility)
        assertEquals("Harbour Hall • First floor", badge.text(R.id.venue_name_floor))
        // Level 1 matches the defaultFloor of 1 written before the test, not the 0 in the stub
        // data.
        assertEquals(1, NavigationService.instance!!.displayLevel.value)
    }
}
