/*
 * Foreground service that runs the indoor positioning SDK and turns its callbacks into app state.
 * The SDK listener keeps caches of floors and geofences. Each position fix is matched against the
 * geofence polygons to find a place id, then published to userLocation and UserModel. At most once
 * per throttle interval, and only inside a place geofence and outside ghost mode, the fix is also
 * written to the group profile and sent over BLE. Clients reach the service through LocalBinder,
 * and unbinding stops it. The lateinit fields are set in onCreate, so calls into proximiioAPI must
 * come after it.
 */
package com.melmenia.whereyouatandroid.proximiomap.navigationservice

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.os.Binder
import android.os.IBinder
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.Timestamp
import com.google.firebase.firestore.GeoPoint
import com.google.maps.android.PolyUtil
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.ble.BleConnector
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.proximiomap.ProximiioAuthToken
import com.melmenia.whereyouatandroid.utils.getPlaceId
import com.melmenia.whereyouatandroid.utils.toUUID
import io.prinedex.proximiiolibrary.ProximiioAPI
import io.prinedex.proximiiolibrary.ProximiioFloor
import io.prinedex.proximiiolibrary.ProximiioGeofence
import io.prinedex.proximiiolibrary.ProximiioListener
import io.prinedex.proximiiolibrary.ProximiioOptions
import java.util.UUID

class NavigationService : LifecycleService() {
    private val TAG = NavigationService::class.java.simpleName
    /**
     * Seeded with 0 through postValue, so observers see the 0 only after the main thread
     * dispatches it; setDisplayLevel posts later levels the same way.
     */
    private var _displayLevel: MutableLiveData<Int> = MutableLiveData<Int>().apply { postValue(0) }
    val displayLevel: MutableLiveData<Int>
        get() = _displayLevel

    /**
     * Geofences keyed by id. The listener's add, update and remove callbacks maintain it, and
     * getPlaceIdGeofence scans it on every fix.
     */
    private val geofences = hashMapOf<String, ProximiioGeofence>()
    /**
     * Posted null at first; setupLocationSdk may replace that with the profile's last saved
     * coordinates before the first real fix.
     */
    private val userLocation: MutableLiveData<Location> = MutableLiveData<Location>().apply { postValue(null) }
    /**
     * Minimum gap between fixes that update the profile and BLE. onActivityPause and
     * onActivityResume switch it between 15000 and 5000.
     */
    private var updatePositionMilliseconds = FOREGROUND_UPDATE_POSITION_MILL

    fun getUserLocation(): MutableLiveData<Location> = userLocation
    private val isMapFullyLoadedLiveData = MutableLiveData<Boolean>().apply { postValue(false) }
    val mapFullyLoadedLiveData: LiveData<Boolean>
        get() = isMapFullyLoadedLiveData

    fun isMapFullyLoadedLiveData(): MutableLiveData<Boolean> = isMapFullyLoadedLiveData

    /**
     * The public getter reads this field each time, so replacing it through
     * setFloorPLaceIdLiveData changes what both getters return from then on, while observers
     * already attached keep the old object.
     */
    private var floorPLaceIdLiveData = MutableLiveData<ProximiioFloor?>().apply { postValue(null) }
    val currentFloorPLaceIdLiveData: LiveData<ProximiioFloor?>
        get() = floorPLaceIdLiveData

    fun getFloorPLaceIdLiveData(): MutableLiveData<ProximiioFloor?> = floorPLaceIdLiveData
    fun setFloorPLaceIdLiveData(floorPLaceIdLiveData: MutableLiveData<ProximiioFloor?>) {
        this.floorPLaceIdLiveData = floorPLaceIdLiveData
    }

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Set by changedFloor and cleared by position whenever a fix lies in no place geofence.
     */
    var currentFloor: ProximiioFloor? = null
    /**
     * Floors keyed by id, kept in step with the SDK's floor callbacks and read by the getFloor
     * overloads and getPlaceFloors.
     */
    private val floors = hashMapOf<String, ProximiioFloor>()
    private lateinit var proximiioAPI: ProximiioAPI
    /**
     * Registers a high-importance channel named and described by channelId before building the
     * notification; registering the same id again on later calls does not create a second channel.
     */
    private fun prominentNotification(title: String, subTitle: String, channelId: String): Notification {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannel = NotificationChannel(
                channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
        notificationChannel.description = channelId
        notificationManager.createNotificationChannel(notificationChannel)
        return NotificationCompat.Builder(this, channelId)
            .setColor(resources.getColor(R.color.color_notification_bg))
            .setSmallIcon(R.mipmap.notification_ic_launcher)
            .setContentTitle(title)
            .setContentText(subTitle)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setChannelId(NOTIFICATION_CHANNEL_LOCATION_REMINDER)
            .build()
    }

    private val LOCATION_NOTIFICATION_ID = 111
    private val NOTIFICATION_CHANNEL_LOCATION_REMINDER = "location"
    /**
     * The foreground notification goes up first, and a failure there is only logged, so
     * preferences and the SDK still start.
     */
    override fun onCreate() {
        super.onCreate()
        try {
            val title = getString(R.string.location_reminder_title)
            val subTitle = getString(R.string.location_reminder_subtitle)
            val notification = prominentNotification(title, subTitle, NOTIFICATION_CHANNEL_LOCATION_REMINDER)
            startForeground(LOCATION_NOTIFICATION_ID, notification)
        } catch (e: Exception) {
            Log.e(">>>>>", e.toString())
        }
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        setupLocationSdk()
    }

    private val apiListener = object : ProximiioListener() {
        // Time of the last fix that passed the throttle in position; starting at 0 lets the first
        // fix through.
        var lastCallingPosition: Long = 0L
        // The floor the SDK last reported; it reports again only when the floor changes.
        var lastChangedFloor: ProximiioFloor? = null
        override fun addedFloor(floor: ProximiioFloor?) {
            super.addedFloor(floor)
            floor?.let {
                floors[it.id] = it
            }
        }

        override fun updatedFloor(floor: ProximiioFloor?) {
            super.updatedFloor(floor)
            floor?.let {
                floors[it.id] = it
            }
        }

        override fun removedFloor(floor: ProximiioFloor?) {
            super.removedFloor(floor)
            floor?.let{
                floors.remove(it.id)
            }
        }

        // Logs FLOOR_CHANGE only when a previous floor exists and the new one has a different id,
        // so the first floor after null is never tracked. The floor is then stored in both
        // currentFloor and lastChangedFloor, and the display level follows its floorNumber when
        // one is set.
        override fun changedFloor(floor: ProximiioFloor?) {
            super.changedFloor(floor)
            Log.d(">>>>>> changedFloor", floor?.id.toString())

            currentFloor?.let{ f ->
                floor?.let{
                    if(f.id != it.id){
                        AnalyticsManager.trackEvent(AnalyticsManager.Event.FLOOR_CHANGE, bundleOf("floor" to it.name, "floor_id" to it.id))
                    }
                }
            }

            currentFloor = floor
            lastChangedFloor = floor
            currentFloor?.let{ current ->
                current.floorNumber?.let{
                    setDisplayLevel(it)
                }
            }
        }

        override fun addedGeofence(geofence: ProximiioGeofence?) {
            super.addedGeofence(geofence)
            geofence?.let{
                geofences[it.id] = it
            }
        }

        override fun updatedGeofence(geofence: ProximiioGeofence?) {
            super.updatedGeofence(geofence)
            geofence?.let{
                geofences[it.id] = it
            }
        }

        override fun removedGeofence(geofence: ProximiioGeofence?) {
            super.removedGeofence(geofence)
            geofence?.let{
                geofences.remove(it.id)
            }
        }

        // The place lookup, the UserModel update and the userLocation post run on every fix; only
        // the steps after the throttle check are rate-limited.
        override fun position(location: Location) {
            val placeIdGeofence = getPlaceIdGeofence(location, currentFloor)
            UserModel.setLocation(location, currentFloor, placeIdGeofence.first, placeIdGeofence.second)
            userLocation.postValue(location)
            // Example: with a 5000 ms interval and the last accepted fix at 10000, a fix at 12000
            // gives 2000 < 5000 and returns here.
            if(System.currentTimeMillis() - lastCallingPosition < updatePositionMilliseconds){
                return
            }
            lastCallingPosition = System.currentTimeMillis()

            // A fix inside no geofence with a place id clears currentFloor and publishes nothing.
            // Back inside a place, it is the floor the SDK last reported, or the next one it
            // reports.
            placeIdGeofence.first ?: run {
                currentFloor = null
                return
            }
            // Restores the floor cleared by an earlier out-of-place fix, using the last floor the
            // SDK reported.
            currentFloor = currentFloor ?: lastChangedFloor

            // The null place id has already returned above, so the non-null assertion holds here.
            GroupProfileModel.addTrigger(placeIdGeofence.first!!)

            val currentProfile = GroupProfileModel.currentProfile
            var shouldUpdateLocation = true
            // Ghost mode, like a null profile, skips both the profile write and the BLE send,
            // although the trigger above is still recorded.
            if (currentProfile?.ghostMode == true) {
                shouldUpdateLocation = false
            }

            if (shouldUpdateLocation && currentProfile != null) {
                // One timestamp serves both the profile and the BLE message, so the two carry the
                // same time in seconds.
                val timestamp = Timestamp.now()
                currentProfile.location = GeoPoint(location.latitude, location.longitude)
                currentProfile.locationTimestamp = timestamp
                currentProfile.floorId = currentFloor?.id
                GroupProfileModel.setCurrentProfile()
                val latitude = location.latitude
                val longitude = location.longitude
                BleConnector.send(timestamp.seconds, latitude, longitude, currentFloor?.id)
            }
        }
    }


    /**
     * START_STICKY is 1 and START_REDELIVER_INTENT is 3, so the bitwise or yields 3, which is
     * START_REDELIVER_INTENT.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        return START_REDELIVER_INTENT.or(START_STICKY)
    }

    override fun onDestroy() {
        proximiioAPI.destroyService(false)
        super.onDestroy()
    }

    /**
     * Each bind returns a new binder, but every binder exposes this same service instance.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return LocalBinder()
    }

    /**
     * Stops the service once no client remains bound. Returning false means onRebind will not be
     * called for later binds.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        super.onUnbind(intent)
        stopSelf()
        return false
    }

    fun setDisplayLevel(level: Int){
        _displayLevel.postValue(level)
    }

    /**
     * Falls back to level 0 when there is no current floor or it has no floorNumber.
     */
    fun resetDisplayLevel() {
        setDisplayLevel(currentFloor?.floorNumber ?: 0)
    }

    fun getPlaceId(location: Location, floor: ProximiioFloor?): String? {
        return getPlaceIdGeofence(location, floor).first
    }

    /**
     * Tests every geofence that has a non-empty place id by point-in-polygon, reading each polygon
     * point as [latitude, longitude] with geodesic set to false. Returns (null, null) when none
     * contain the fix. Otherwise it picks a place id and a geofence among the matches.
     */
    private fun getPlaceIdGeofence(location: Location, floor: ProximiioFloor?): Pair<String?, ProximiioGeofence?> {
        val matchedPlaceIds = hashSetOf<String>()
        val placeIdGeofences = hashSetOf<ProximiioGeofence>()
        for(entry in geofences.entries){
            val placeId = entry.value.getPlaceId()
            if(placeId?.isNotEmpty() == true){
                entry.value.polygon?.let{ polygon ->
                        var polygonPoints = arrayListOf<LatLng>()
                        for(point in polygon){
                            polygonPoints.add(LatLng(point[0], point[1]))
                        }
                        val result = PolyUtil.containsLocation(location.latitude, location.longitude, polygonPoints, false)
                        if(result){
                            matchedPlaceIds.add(placeId)
                            placeIdGeofences.add(entry.value)
                        }
                }
            }
        }
        if(matchedPlaceIds.isEmpty()){
            return Pair(null, null)
        }
        var chosenPlaceId: String? = null
        var chosenGeofence: ProximiioGeofence? = null
        // The floor's own place wins only if one of the matched geofences belongs to it. Example:
        // inside overlapping places A and B while on a floor of B, the result is B.
        floor?.let {
            it.place?.let {
                it.id?.let {
                    chosenPlaceId = if(it.isNotEmpty() && matchedPlaceIds.contains(it)) it else null
                    chosenPlaceId?.let{
                        // Prefer a department geofence on the current floor, then any on the floor,
                        // then the place's own geofence
                        chosenGeofence = placeIdGeofences.find{ geofence ->
                            geofence.floor?.id == floor?.id && geofence.department?.id?.isNotEmpty() == true
                        }
                        if(chosenGeofence == null){
                            chosenGeofence = placeIdGeofences.find{geofence ->
                                geofence.floor?.id == floor?.id}
                        }
                        if(chosenGeofence == null){
                            chosenGeofence = placeIdGeofences.find{ geofence ->
                                geofence.getPlaceId() == chosenPlaceId && geofence.department == null}
                        }
                    }
                }
            }
        }
        // With no floor match, the place is whichever matched id the HashSet yields first, an
        // order the code does not control.
        chosenPlaceId = chosenPlaceId ?: matchedPlaceIds.first()
        // Reached when the floor gave no geofence: prefer a department geofence of the chosen
        // place, then any geofence of that place.
        if(chosenGeofence == null){
            chosenGeofence = placeIdGeofences.find{ geofence ->
                geofence.getPlaceId() == chosenPlaceId && geofence.department?.id?.isNotEmpty() == true}
            if(chosenGeofence == null){
                chosenGeofence = placeIdGeofences.find{ geofence ->
                    geofence.getPlaceId() == chosenPlaceId }
            }
        }
        return Pair(chosenPlaceId, chosenGeofence)
    }

    fun getFloor(floorId: String?) : ProximiioFloor?{
        floorId?.let{ return floors[it] }
        return null
    }
    /**
     * Linear scan that converts each cached floor id with toUUID and compares it to the argument.
     */
    fun getFloor(floorId: UUID?) : ProximiioFloor?{
        floorId.let{
            for(floor in floors.values) {
                if (it == floor.id.toUUID()) {
                    return floor
                }
            }
        }
        return null
    }

    /**
     * Floors of the place, sorted from highest to lowest floorNumber, with null floorNumbers last.
     * A null placeId gives an empty list.
     */
    fun getPlaceFloors(placeId: String?): List<ProximiioFloor> {
        placeId?.let{ id ->
            return floors.values.filter{ id == it.place?.id}.sortedByDescending { it.floorNumber }
        }
        return arrayListOf()
    }

    /**
     * Forwards the permission result to the SDK, which needs it for the permissions it requests
     * itself.
     */
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        proximiioAPI.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Hands bound clients the service object itself, so they can call its public methods and
     * observe its LiveData directly.
     */
    inner class LocalBinder : Binder() {
        val service: NavigationService
            get() = this@NavigationService
    }

    /**
     * Seeds userLocation from the profile's saved latitude and longitude only; the resulting
     * Location has no time, accuracy or floor.
     */
    private fun setupLocationSdk() {
        val lastLocation = GroupProfileModel.currentProfile?.location
        if (lastLocation != null) {
            val location = Location(LocationManager.GPS_PROVIDER)
            location.latitude = lastLocation.latitude
            location.longitude = lastLocation.longitude
            userLocation.postValue(location)
        }
        startProximiio()

    }

    /**
     * The new API instance is attached to the same apiListener, so its throttle time and
     * lastChangedFloor carry over, as do the floor and geofence caches.
     */
    fun resetProximiio(){
        proximiioAPI.destroyService(false)
        startProximiio()
    }

    /**
     * Builds a new API instance on every call. Any earlier instance must already be destroyed, as
     * resetProximiio does, since the field is simply overwritten.
     */
    private fun startProximiio() {
        // options needed for starting the API service
        val options = ProximiioOptions()
        options.setNotificationMode(ProximiioOptions.NotificationMode.DISABLED)

        // create an API instance and provide it with the TAG for your app, this app Context and
        // the options you want to set
        proximiioAPI = ProximiioAPI(TAG, this, options)

        // set the Auth token into the api
        proximiioAPI.setAuth(ProximiioAuthToken.TOKEN, true)

        // set the listener to this Service
        proximiioAPI.setListener(apiListener)

        // set the snap to route configurations
        proximiioAPI.snapToRouteEnabled(true)
        proximiioAPI.snapToRouteThreshold(20.0)

        // PDR disabled
        proximiioAPI.pdrEnabled(false)
    }


    /**
     * Slows the profile and BLE updates to one per 15 s while the activity is paused; userLocation
     * still updates on every fix.
     */
    fun onActivityPause() {
        updatePositionMilliseconds = BACKGROUND_UPDATE_POSITION_MILL
    }

    fun onActivityResume() {
        updatePositionMilliseconds = FOREGROUND_UPDATE_POSITION_MILL
    }

    companion object {
        var instance: NavigationService? = null
        const val DISPLAY_HEADING = "display_heading"
        const val DISPLAY_HEADING_PATH = "path"
        const val DISPLAY_HEADING_COMPASS = "compass"
        const val FOREGROUND_UPDATE_POSITION_MILL = 5000
        const val BACKGROUND_UPDATE_POSITION_MILL = 15000

    }
}
