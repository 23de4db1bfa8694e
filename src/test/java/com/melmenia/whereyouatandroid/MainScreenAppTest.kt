/*
 * Base for tests that run the main screen together with its positioning service and the Bluetooth
 * mesh in Robolectric. Users sign in through user(), mainScreen() goes through the launcher with
 * location granted, and moveTo() and later() feed location fixes and move the looper clock on.
 * nearbyPhone() makes a phone that the app's Bluetooth scan finds and can connect and write to.
 * lastWritten() reads back what the app wrote to it, and write() plays the phone's side by writing
 * to the app's own GATT server.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.melmenia.whereyouatandroid.ble.bluetooth.BluetoothMeshManager
import com.melmenia.whereyouatandroid.ble.protobuf.decodePdu
import com.melmenia.whereyouatandroid.ble.protobuf.pdu
import com.onesignal.notifications.activities.NotificationOpenedActivity
import org.json.JSONObject
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.BleMessage
import java.nio.ByteBuffer
import java.time.Duration
import java.util.UUID

/** The main screen as a signed-in user reaches it, its positioning service bound as Android binds it, and phones nearby on the Bluetooth mesh. */
abstract class MainScreenAppTest : AppTest() {

    init {
        // Set as each test instance is built, before any test binds a service, so that bindService
        // reaches the real NavigationService.
        System.setProperty("robolectric.bindRealServices", "true")
    }

    /**
     * Getters, so each use fetches the current instance and adapter.
     */
    val db: FirebaseFirestore get() = FirebaseFirestore.getInstance()
    val bluetooth: BluetoothAdapter get() = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    /** Bluetooth turned off at the end, which stops the app's mesh until the next test starts it. */
    @After
    fun bluetoothOff() {
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        idle()
    }

    fun user(name: String): String = signInWithProfile(name)

    /** The launcher, then the main screen it opens, with location permitted. */
    fun mainScreen(): MainActivityNew {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE_LOCATION)
        // The main screen is the activity the launcher starts; the method idles 300 ms afterwards.
        return follow<MainActivityNew>(launch().get()).also { idle(300) }
    }

    /** A friend's location profile as their app shares it. */
    fun located(uid: String, lat: Double, lng: Double, floor: String) = db.collection("groupProfiles").document(uid)
        .set(mapOf("ghostMode" to false, "location" to GeoPoint(lat, lng), "locationTimestamp" to Timestamp.now(), "floorId" to floor))

    /** A OneSignal push carrying [data], clicked in the notification shade. */
    fun clickPush(data: JSONObject) {
        // Each push gets a fresh random id under "i"; the app's data goes under "a".
        val custom = JSONObject().put("i", UUID.randomUUID().toString()).put("a", data)
        Robolectric.buildActivity(NotificationOpenedActivity::class.java, Intent()
            .putExtra("onesignalData", JSONObject().put("alert", "Hello").put("custom", custom.toString()).toString())
            .putExtra("androidNotificationId", 7)).setup()
    }

    /**
     * Returns performClick's result after idling.
     */
    fun View.click() = performClick().also { idle() }

    fun shownText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    fun MainActivityNew.map(): MapboxMap {
        var map: MapboxMap? = null
        // map!! throws if the callback has not run by the end of idle().
        findViewById<MapView>(R.id.map_view).getMapAsync { map = it }; idle()
        return map!!
    }

    /**
     * All features of a GeoJSON source, with no filter; the cast fails if the source is of another
     * kind.
     */
    fun MainActivityNew.features(source: String): List<Feature> =
        (map().style!!.getSource(source) as GeoJsonSource).querySourceFeatures(null)

    fun moveTo(lat: Double, lng: Double) {
        val locations = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix is stamped with the current wall-clock time.
        shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
        idle()
    }

    /**
     * Moves the main looper's clock on by millis and runs what falls due in that span;
     * LocationSharingTest uses it to step across the sharing interval.
     */
    fun later(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Bluetooth on with the app's Bluetooth permissions, and a phone running the mesh in range. */
    fun nearbyPhone(address: String = "AA:BB:CC:DD:EE:01"): BluetoothDevice {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(bluetooth).setEnabled(true)
        val phone = bluetooth.getRemoteDevice(address)
        // The mesh service UUID as 16 big-endian bytes; it is reversed below because advertising
        // data carries UUIDs least significant byte first.
        val service = ByteBuffer.allocate(16).putLong(MESH_SERVICE.mostSignificantBits).putLong(MESH_SERVICE.leastSignificantBits).array()
        // A scan result for the phone advertising the mesh service, at -50 dBm.
        shadowOf(bluetooth.bluetoothLeScanner).addScanResult(ScanResult(phone, ScanRecord.parseFromBytes(byteArrayOf(17, 7) + service.reversedArray()), -50, 0))
        // When the app connects to the phone, the GATT offers the mesh service with a writable
        // message characteristic, then reports the connection.
        shadowOf(phone).setGattConnectionInterceptor { gatt ->
            shadowOf(gatt).addDiscoverableService(BluetoothGattService(MESH_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
                addCharacteristic(BluetoothGattCharacteristic(MESH_MESSAGE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE))
            })
            shadowOf(gatt).notifyConnection(address)
        }
        return phone
    }

    /** The message the app wrote last to this phone. */
    fun BluetoothDevice.lastWritten(): BleMessage? =
        shadowOf(this).bluetoothGatts.lastOrNull()?.let { shadowOf(it).latestWrittenBytes }?.let { BleMessage.decodePdu(it) }

    /** This phone writes [message] to the app's mesh service. */
    fun BluetoothDevice.write(message: BleMessage) {
        // Reflection reads a private static field of BluetoothMeshManager, hence get(null), and
        // then that manager's GATT server.
        val manager = BluetoothMeshManager::class.java.getDeclaredField("peripheralManager").apply { isAccessible = true }.get(null)!!
        val server = manager.javaClass.getDeclaredField("server").apply { isAccessible = true }.get(manager) as BluetoothGattServer
        // Delivered as a write request with request id 1, not prepared, needing a response, at
        // offset 0.
        shadowOf(server).notifyOnCharacteristicWriteRequest(this, 1,
            BluetoothMeshManager.peripheralService.getCharacteristic(MESH_MESSAGE), false, true, 0, message.pdu())
        idle()
    }

    companion object {
        /**
         * Shared by the scan record, the GATT service offered in nearbyPhone() and the
         * characteristic looked up in write().
         */
        val MESH_SERVICE: UUID = UUID.fromString("3E2DCD00-77CE-4FF0-B3FA-C0A40B8E58A9")
        val MESH_MESSAGE: UUID = UUID.fromString("187A4F33-300D-4AFD-868E-75A79E0F077E")
    }
}
