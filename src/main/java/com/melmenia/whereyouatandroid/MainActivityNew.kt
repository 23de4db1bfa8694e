/*
 * Hosts the main dashboard: a bottom-navigation screen with map, friends and venues tabs that
 * feeds friend, request, ping, point and profile data into MainActivityViewModel. onCreate starts
 * Mapbox and the view model, inflates the layout and hooks up notifications, receivers and back
 * handling. onStart binds NavigationService, registers the receivers and calls setup. onResume
 * adds the model listeners, and onPause removes them and clears all data when no user id is left.
 * The model listeners write into friendRequests, publicProfileUserFriends and the view model's
 * friendsMap, then setUpFriendMarkers and updateFriendsRvList rebuild the markers and the friends
 * list from those maps. Map-dependent work waits for onMapFullyLoaded.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.firestore.FirebaseFirestore
import com.loopj.android.http.AsyncHttpClient
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.WellKnownTileServer
import com.onesignal.OneSignal
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.notifications.INotificationLifecycleListener
import com.onesignal.notifications.INotificationWillDisplayEvent
import com.melmenia.whereyouatandroid.ble.BleConnector
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.LocationPermissionsSharedPref
import com.melmenia.whereyouatandroid.data.conversation.coupons.CouponModel
import com.melmenia.whereyouatandroid.data.conversation.venues.Venue
import com.melmenia.whereyouatandroid.data.conversation.venues.VenueModel
import com.melmenia.whereyouatandroid.data.friend.ContactFriendModel
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import com.melmenia.whereyouatandroid.data.friend.FriendRequest
import com.melmenia.whereyouatandroid.data.friend.FriendRequestModel
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.data.ping.PingModel
import com.melmenia.whereyouatandroid.data.ping.PingsModel
import com.melmenia.whereyouatandroid.data.point.PointModel
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.user.GroupProfile
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityMainNewBinding
import com.melmenia.whereyouatandroid.dialogs.TurnOnBluetoothBottomSheetDialog
import com.melmenia.whereyouatandroid.fragments.main.DashboardFriendsFragment
import com.melmenia.whereyouatandroid.fragments.main.DashboardMapFragment
import com.melmenia.whereyouatandroid.fragments.main.DashboardVenuesFragment
import com.melmenia.whereyouatandroid.navigations.goToMapFragment
import com.melmenia.whereyouatandroid.navigations.initBottomNavigationListener
import com.melmenia.whereyouatandroid.proximiomap.MainActivityHelpersNew
import com.melmenia.whereyouatandroid.proximiomap.ProximiioAuthToken
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import com.melmenia.whereyouatandroid.utils.GeoFenceHelper
import com.melmenia.whereyouatandroid.utils.RemoteConfig
import com.melmenia.whereyouatandroid.utils.hasLocationServicePermission
import com.melmenia.whereyouatandroid.utils.loadNotifications
import com.melmenia.whereyouatandroid.viewmodels.MainActivityViewModel

/**
 * Implements the venue and friend selection callbacks of the dashboard fragments; both switch the
 * bottom bar to the map tab before handing the selection to the view model.
 */
class MainActivityNew : AppCompatActivity(),
    DashboardVenuesFragment.OnVenueSelectedListener,
    DashboardFriendsFragment.OnFriendSelectedListener {

    /**
     * Assigned in onCreate; every use goes through a safe call, so calls made before that do
     * nothing.
     */
    private var viewModel: MainActivityViewModel? = null

    var friendsFragment: DashboardFriendsFragment? = null
    var mapFragment: DashboardMapFragment? = null
    var venuesFragment: DashboardVenuesFragment? = null

    /**
     * Pending friend requests keyed by invitedByUserId, kept in step with the stream by
     * friendRequestsListener; each key also has publicProfileUserListener attached.
     */
    private val friendRequests: HashMap<String, FriendRequest> = HashMap()
    /**
     * Profiles delivered to publicProfileUserListener, keyed by userId; setUpFriendMarkers leaves
     * out any friend without an entry here.
     */
    private val publicProfileUserFriends: HashMap<String, PublicProfile?> = HashMap()
    /**
     * Rebuilt from scratch by each setUpFriendMarkers call; its entries carry false as the last
     * flag, while request rows built in updateFriendsRvList carry true.
     */
    private val friendsList: ArrayList<FriendRequestPublicProfile> = ArrayList()

    /**
     * The signed-in user's profile, set by publicProfileListener; updateUsersImage pushes it to
     * the view model only when it is not null.
     */
    internal var publicUserProfile: PublicProfile? = null

    /**
     * Created together by initGeofenceClient; setup checks geofencingClient for null so geofences
     * are registered at most once per activity, and onDestroy removes them through the helper's
     * pending intent.
     */
    private var geoFenceHelper: GeoFenceHelper? = null
    private var geofencingClient: GeofencingClient? = null

    /**
     * Both receivers are built in onCreate, registered in onStart and unregistered in onStop.
     */
    private var bluetoothReceiver: BroadcastReceiver? = null
    private var powerSavingReceiver: BroadcastReceiver? = null
    /**
     * Created on first use and reused afterwards, so one dialog instance serves every
     * Bluetooth-off event.
     */
    private var dialogBluetoothBottomSheetDialog: TurnOnBluetoothBottomSheetDialog? = null

    /**
     * Exit needs two back presses within BACK_PRESS_INTERVAL ms. Example: presses at 0 ms and 1500
     * ms exit; a second press at 2500 ms comes after resetBackPressedRunnable has cleared the
     * flag, so it only shows the toast again.
     */
    private var doubleBackPressed = false
    private val BACK_PRESS_INTERVAL = 2000L
    private val handler = Handler(Looper.getMainLooper())
    private val resetBackPressedRunnable = Runnable { doubleBackPressed = false }

    lateinit var binding: ActivityMainNewBinding

    private var started = false
    private var activityCreated = false

    /**
     * Tab id to select once the activity is resumed; the notification click handler sets it when
     * it arrives while the activity is not resumed, and onResume applies and clears it.
     */
    private var pendingTabId: Int? = null
    /**
     * Written on every addListeners call, including with null, so removeListeners always works
     * with the id from the most recent registration.
     */
    private var listenersUserId: String? = null

    /**
     * Registered as enabled, so it replaces the default back behaviour for the whole activity.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (doubleBackPressed) {
                finishAffinity()
            } else {
                doubleBackPressed = true
                Toast.makeText(baseContext, "Press back again to exit", Toast.LENGTH_SHORT).show()
                handler.postDelayed(resetBackPressedRunnable, BACK_PRESS_INTERVAL)
            }
        }
    }

    /**
     * When the stream delivers null, falls back to a one-off fetch by the current user id.
     * updateUsersImage runs on every path but only sends a non-null profile, so a failed fetch
     * leaves the last known profile in place.
     */
    private val publicProfileListener: (PublicProfile?, Exception?) -> Unit = { profile, _ ->
        if (profile != null) {
            publicUserProfile = profile

            updateGhostMode()

            updateUsersImage()
        } else {
            val userId = UserModel.retrieveUserId()

            if (userId != null) {
                PublicProfileModel.getPublicProfileUser(userId) { profile, _ ->
                    if (profile != null) {
                        publicUserProfile = profile

                        updateGhostMode()

                        updateUsersImage()
                    } else {
                        updateUsersImage()
                    }
                }
            } else {
                updateUsersImage()
            }
        }
    }

    /**
     * Handles taps on OneSignal notifications by their "type" field; every tap, including one with
     * an unknown or missing type, reloads the notifications list afterwards.
     */
    private val notificationClickListener: INotificationClickListener = object : INotificationClickListener {
        override fun onClick(event: INotificationClickEvent) {
            val notificationData = event.notification.additionalData
            val notificationType = notificationData?.optString("type")

            when (notificationType) {
                "ping" -> {
                    // notificationType can only equal "ping" if notificationData was not null, so
                    // the non-null assertion cannot fail here.
                    val senderId = notificationData!!.optString("sender_id")

                    if (senderId.isNotEmpty()) {
                        // Only a cached group profile is used; without a cached profile, or with
                        // one that has no location, the tap only reloads notifications.
                        val groupProfile = GroupProfileModel.getCachedProfile(senderId)

                        if (groupProfile != null) {
                            val location = groupProfile.location
                            if (location != null) {
                                viewModel?.showOnMapFragment(location)
                            }
                        }
                    }
                }
                "friend_request" -> {
                    pendingOpenFriendRequests = true
                    openFriendsRequests()
                }
                "point_create" -> {
                    val pointId = notificationData!!.optString("point_id")

                    // Before the activity is resumed the tab change is stored in pendingTabId for
                    // onResume to apply. The point is passed to the view model straight away in
                    // both cases.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        binding.bottomNavigationView.selectedItemId = R.id.mapFragment
                    } else {
                        pendingTabId = R.id.mapFragment
                    }

                    viewModel?.showPointOnMapFragment(pointId)
                }
            }

            loadNotifications()
        }
    }

    private val notificationLifecycleListener: INotificationLifecycleListener = object : INotificationLifecycleListener {
        override fun onWillDisplay(event: INotificationWillDisplayEvent) {
            loadNotifications()
        }
    }

    /**
     * Mapbox must be initialised before the layout that holds the map is inflated, which is why
     * getInstance runs ahead of setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Mapbox.getInstance(this, ProximiioAuthToken.TOKEN, WellKnownTileServer.MapLibre)
        viewModel = ViewModelProvider(this).get(MainActivityViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_new)
        setContentView(binding.root)

        activityCreated = true

        MainActivityHelpersNew.onCreate()
        BleConnector.start()
        CouponModel.setup()

        // Runs once per activity creation, before onStart calls setup, so checkMarketingPrompt
        // always sees the already increased count.
        val count = AuthSharedPref.getCountOfSessions(this)
        AuthSharedPref.setCountOfSessions(this, count + 1)

        OneSignal.Notifications.addClickListener(notificationClickListener)
        OneSignal.Notifications.addForegroundLifecycleListener(notificationLifecycleListener)

        loadNotifications()

        // A launch intent carrying a groupId, or a positive int under "mParcelledData.dataSize",
        // opens the friends tab instead of the default.
        if (intent.extras != null) {
            if (intent.getStringExtra("groupId") != null) {
                binding.bottomNavigationView.selectedItemId = R.id.friendsFragment
            } else if (intent.getIntExtra("mParcelledData.dataSize", 0) > 0) {
                binding.bottomNavigationView.selectedItemId = R.id.friendsFragment
            }
        }

        updateGhostMode()
        initReceivers()

        // The navigation listener is installed before goToMapFragment selects the start tab.
        initBottomNavigationListener()
        goToMapFragment()

        // Add a callback for handling the back button
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // Each value posted to bindService tries the binding again; the call does nothing once a
        // service is stored or while location permission is missing.
        viewModel?.bindService?.observe(this) {
            bindService()
        }

        // Friends, pings and points are first processed when the map reports it is fully loaded;
        // checkPings and checkPoints return early while the view model has no customMarkerHelper.
        viewModel?.onMapFullyLoaded = {
            friendsListener()
            checkPings()
            checkPoints()
        }
    }

    /**
     * Selects the friends tab and asks the view model to open its requests sub-tab.
     */
    private fun openFriendsRequests() {
        binding.bottomNavigationView.selectedItemId = R.id.friendsFragment
        viewModel?.doOpenFriendsRequestsTab(true)
    }

    /**
     * Acts only while UserModel.placeId is set: with power saving on it posts a prominent
     * notification under the id "low_power_mode", and with it off it removes that same id. With
     * placeId null an earlier notification is left as it is.
     */
    private fun checkPowerSaveMode() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager

        if (UserModel.placeId != null) {
            if (pm.isPowerSaveMode) {
                with(MainActivityHelpersNew) { prominentNotification(
                    getString(R.string.turn_of_low_power_mode_title),
                    getString(R.string.turn_of_low_power_mode_subtitle),
                    "low_power_mode"
                ) }
            } else {
                with(MainActivityHelpersNew) { removeNotificationsById("low_power_mode") }
            }
        }
    }

    /**
     * Registered in onStart for ACTION_POWER_SAVE_MODE_CHANGED, so every mode switch while started
     * re-runs checkPowerSaveMode.
     */
    private fun initPowerSavingReceiver() {
        powerSavingReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                checkPowerSaveMode()
            }
        }
    }

    /**
     * Reacts only to the final STATE_OFF and STATE_ON values of ACTION_STATE_CHANGED; the
     * turning-on and turning-off states and the ERROR default are ignored.
     */
    private fun initBluetoothBroadcastReceiver() {
        bluetoothReceiver = object : BroadcastReceiver() {
            @SuppressLint("MissingPermission")
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action

                action?.let {
                    if (it == BluetoothAdapter.ACTION_STATE_CHANGED) {
                        when (intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR
                        )) {
                            BluetoothAdapter.STATE_OFF -> showSwitchedOffBluetoothDialog()

                            BluetoothAdapter.STATE_ON -> hideSwitchedOffBluetoothDialog()
                        }
                    }
                }
            }
        }
    }

    fun showSwitchedOffBluetoothDialog() {
        if (dialogBluetoothBottomSheetDialog == null)
            dialogBluetoothBottomSheetDialog = TurnOnBluetoothBottomSheetDialog.newInstance()

        // The isAdded check keeps repeated STATE_OFF broadcasts from showing the same dialog
        // fragment twice.
        if (dialogBluetoothBottomSheetDialog?.isAdded != true) {
            dialogBluetoothBottomSheetDialog?.show(
                supportFragmentManager,
                "TurnOnBluetoothBottomSheetDialog"
            )
        }
    }

    fun hideSwitchedOffBluetoothDialog() {
        if (dialogBluetoothBottomSheetDialog != null) {
            // Dismisses only a dialog that is currently attached, so a STATE_ON broadcast with no
            // dialog showing does nothing.
            if (dialogBluetoothBottomSheetDialog?.isAdded == true)
                dialogBluetoothBottomSheetDialog?.dismiss()
        }
    }

    /**
     * Resets all friend state after the user is gone. removeListeners runs before the maps are
     * cleared because it walks friendsMap and friendRequests to find the ids it must detach. The
     * Firestore local cache is then cleared and the navigation service unbound.
     */
    private fun clearData() {
        setUpFriendMarkers()

        removeListeners()

        this.viewModel?.friendsMap?.value?.clear()
        this.friendRequests.clear()
        this.publicProfileUserFriends.clear()
        this.friendsList.clear()

        FirebaseFirestore.getInstance().clearPersistence()

        onActivityStop()

        started = false
    }

    internal fun updateUsersImage() {
        if (publicUserProfile != null)
            this.viewModel?.updatePublicUserProfile(publicUserProfile!!)
    }

    /**
     * The receivers only report later changes, so the current power-save and Bluetooth states are
     * checked once here; a Bluetooth adapter that is already off shows the dialog right away.
     */
    private fun initReceivers() {
        initBluetoothBroadcastReceiver()
        initPowerSavingReceiver()
        checkPowerSaveMode()

        if (!MainActivityHelpersNew.isBluetoothEnabled())
            showSwitchedOffBluetoothDialog()
    }

    /**
     * A new intent that carries a "regards" extra opens the friends tab; other extras are only
     * printed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent?.extras != null) {
            println("intent.extras " + intent.extras)
            if (intent.extras!!.getString("regards") != null) {
                binding.bottomNavigationView.selectedItemId = R.id.friendsFragment
            }
        }
    }

    /**
     * Builds the friends tab list with request rows first (last flag true), then the friends from
     * friendsList. A request whose requester profile is not cached yet is left out until
     * publicProfileUserListener delivers it and triggers a rebuild. Example: two requests with one
     * cached profile plus three friends give four rows, the request first.
     */
    fun updateFriendsRvList() {
        val list: ArrayList<FriendRequestPublicProfile> = ArrayList()

        for (entry in this.friendRequests) {
            val publicProfile = PublicProfileModel.getCachedProfile(entry.key)

            if (publicProfile != null) {
                list.add(
                    FriendRequestPublicProfile(
                        entry.key,
                        publicProfile.fullName,
                        publicProfile.username,
                        publicProfile.profilePicture,
                        publicProfile.isAdded,
                        entry.value.groupId,
                        true
                    )
                )
            }
        }

        list.addAll(this.friendsList)

        viewModel?.setFriendsList(list)
    }

    internal fun updateGhostMode() {
        viewModel?.updateMapGhostMode()
    }

    /**
     * A friend is skipped when its userId or groupId is null or its profile has not arrived in
     * publicProfileUserFriends; the markers, ghost mode and friends list are then refreshed from
     * the rebuilt list.
     */
    private fun setUpFriendMarkers() {
        friendsList.clear()

        viewModel?.friendsMap?.value?.values?.forEach {
            val userId = it.userId ?: return@forEach
            val groupId = it.groupId ?: return@forEach

            val publicProfile = publicProfileUserFriends[userId] ?: return@forEach

            val friendRequestPublicProfile =
                FriendRequestPublicProfile(
                    userId,
                    publicProfile.fullName,
                    publicProfile.username,
                    publicProfile.profilePicture,
                    publicProfile.isAdded,
                    groupId,
                    false
                )

            friendsList.add(friendRequestPublicProfile)
        }

        viewModel?.updateMarkersInMarkerHelperMap()

        updateGhostMode()

        // The Friends tab shows the rebuilt list too.
        updateFriendsRvList()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwards only when no permission was denied; an empty result array, as sent for a
        // cancelled request, contains no DENIED value and is forwarded as well.
        if (!grantResults.contains(PackageManager.PERMISSION_DENIED)) {
            onRequestPermissionsResultNavigation(requestCode, permissions, grantResults)
        }
    }

    private fun onRequestPermissionsResultNavigation(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        this.viewModel?.navigationService?.value?.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    /**
     * Runs on every start, so the binding, the receiver registration and setup are repeated after
     * each return from the background.
     */
    override fun onStart() {
        super.onStart()

        started = true

        bindService()

        registerReceiver(powerSavingReceiver, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        registerReceiver(bluetoothReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))

        setup()
    }

    /**
     * The receivers are created in onCreate, so both are registered by onStart whenever this runs.
     */
    override fun onStop() {
        super.onStop()

        if (this.powerSavingReceiver != null) this.unregisterReceiver(powerSavingReceiver)
        if (this.bluetoothReceiver != null) this.unregisterReceiver(bluetoothReceiver)
    }

    /**
     * Starts NavigationService in the foreground and binds with BIND_AUTO_CREATE. The check reads
     * the service stored by onServiceConnected, which arrives asynchronously.
     */
    private fun bindService() {
        if (hasLocationServicePermission()) {
            if (this.viewModel?.navigationService?.value == null) {
                val mServiceIntent = Intent(this, NavigationService::class.java)
                startForegroundService(mServiceIntent)

                bindService(mServiceIntent, this.connection, BIND_AUTO_CREATE)
            }
        } else {
            Log.e("MyService", "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!")
        }
    }

    /**
     * The navigation service is told about the resume before the listeners are attached, and a tab
     * deferred by a notification tap is applied last.
     */
    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()

        viewModel?.navigationService?.value?.onActivityResume()
        addListeners()

        if (pendingTabId != null) {
            binding.bottomNavigationView.selectedItemId = pendingTabId!!
            pendingTabId = null
        }
    }

    /**
     * Runs from every onStart. Geofences are set up only after venues load, no client exists yet,
     * and both location-service and always-track permissions are present. The data models are then
     * set up, the marketing prompt is checked and the map is started.
     */
    @SuppressLint("MissingPermission")
    fun setup() {
        VenueModel.getVenues {
            if (geofencingClient == null) {
                if (hasLocationServicePermission()) {
                    if (MainActivityHelpersNew.hasAlwaysTrackLocationPermission(this))
                        initGeofenceClient()
                }
            }
        }

        FriendModel.setup()
        ContactFriendModel.setup()
        PingsModel.setup()
        PointsModel.setup()

        checkMarketingPrompt()

        viewModel?.startMap()
    }

    /**
     * Shows the marketing screen only when the user's notification fields are empty and the prompt
     * was not allowed before. If the user never skipped it, it shows at once; after a skip it
     * shows only when the session count is a multiple of ten. Example: a count of 20 shows it, 21
     * does not.
     */
    private fun checkMarketingPrompt() {
        val user = UserModel.currentUser ?: return

        val isInfoEmpty = user.isNotificationFieldsEmpty()

        if (isInfoEmpty) {
            if (!AuthSharedPref.isAllowedMarketingPrompt(this)) {
                if (!AuthSharedPref.isUserSkippedMarketingPrompt(this)) {
                    startActivity(Intent(this, MarketingPromotionActivity::class.java))
                } else {
                    val count = AuthSharedPref.getCountOfSessions(this)
                    val countIsPossible = count % 10 == 0L


                    if (countIsPossible) {
                        startActivity(Intent(this, MarketingPromotionActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * Keeps pings created after PingModel.cutoffDate that are not yet received, newest first.
     * Example: sender A with pings at t=5 and t=3 gets a map marker for t=5, while t=3 is marked
     * received and will not be shown.
     */
    private fun checkPings() {
        if (this.viewModel?.customMarkerHelper == null) {
            return
        }

        val cutoffTime = PingModel.cutoffDate.time

        val filteredPings = PingsModel.currentPings
                .filter { it.createdAt.time > cutoffTime && it.receivedAt == null }
                .sortedByDescending { it.createdAt }

        val alreadyProcessedSenderIds = mutableSetOf<String>()

        // Only the newest ping per sender is shown; older ones are marked as received
        filteredPings.forEach {
            if (alreadyProcessedSenderIds.contains(it.senderID)) {
                PingsModel.setPingReceived(it.docID)
            } else {
                alreadyProcessedSenderIds.add(it.senderID)

                this.viewModel?.addPingToMarkerHelperForMap(it)
            }
        }
    }

    /**
     * Collects the doc ids of the user's own and friends' points created after the cutoff; points
     * with no createdAt are dropped, and a deleted value of null counts as not deleted. The set
     * merges an id that is in both lists, and the view model's set is refilled in place before the
     * markers update.
     */
    private fun checkPoints() {
        if (this.viewModel?.customMarkerHelper == null) {
            return
        }

        val filteredPoints = mutableSetOf<String>()
        val cutoffTime = PointModel.getCutoffDate().time

        val myPoints  = PointsModel.getMyPoints()
            .filter { it.createdAt != null && it.createdAt!!.time > cutoffTime && !(it.deleted == true) }

        for (myPoint in myPoints) {
            filteredPoints.add(myPoint.docID)
        }

        val friendsPoints  = PointsModel.getFriendsPoints()
            .filter { it.createdAt != null && it.createdAt!!.time > cutoffTime && !(it.deleted == true) }

        for (friendPoint in friendsPoints) {
            filteredPoints.add(friendPoint.docID)
        }

        this.viewModel?.points?.value?.clear()
        this.viewModel?.points?.value?.addAll(filteredPoints)

        this.viewModel?.updatePointsInMarkerHelperMap()
    }

    /**
     * The navigation service is notified before super.onPause. With the user id gone the listeners
     * are removed twice, once here and once inside clearData.
     */
    override fun onPause() {
        viewModel?.navigationService?.value?.onActivityPause()

        LocationPermissionsSharedPref.clearData(this)

        removeListeners()

        val userID = UserModel.retrieveUserId()

        if (userID == null)
            clearData()

        super.onPause()
    }

    /**
     * Per-friend listeners cover only friends already in friendsMap; friends added later are
     * hooked up by friendsListener. publicProfileUserListener is also attached to the user's own
     * id, so the own profile is stored in publicProfileUserFriends as well.
     */
    private fun addListeners() {
        FriendModel.addFriendsListener(friendsListener)
        PingsModel.addPingsListener(pingsListener)
        PointsModel.addPointsListener(pointsListener)

        val userID = UserModel.retrieveUserId()
        listenersUserId = userID
        if (userID != null) {
            FriendRequestModel.addUserFriendRequestsListener(
                userID,
                friendRequestsListener
            )

            PublicProfileModel.addPublicProfileListener(
                userID,
                publicProfileUserListener
            )

            PublicProfileModel.addPublicProfileListener(
                userID,
                publicProfileListener
            )
        }

        viewModel?.friendsMap?.value?.forEach {
            // Add Listeners For Friend's Group For Location
            if (it.value.groupId != null) {
                GroupProfileModel.addGroupProfileListener(
                    it.value.groupId!!,
                    it.key,
                    groupUserListener
                )
            }

            // Add Listeners For Friend's Profile
            PublicProfileModel.addPublicProfileListener(
                it.key,
                publicProfileUserListener
            )
        }

        friendRequests.forEach {
            // Add Listeners For Requester Profile
            PublicProfileModel.addPublicProfileListener(it.key, publicProfileUserListener)
        }
    }

    /**
     * Mirrors addListeners and detaches per-friend and per-request listeners for whatever
     * friendsMap and friendRequests hold at the moment of the call.
     */
    private fun removeListeners() {
        FriendModel.removeFriendsListener(friendsListener)
        PingsModel.removePingsListener(pingsListener)
        PointsModel.removePointsListener(pointsListener)

        // The id they were added under, which is still known after a log-out.
        val userID = listenersUserId

        if (userID != null) {
            // Remove Listener for User's Friend Requests
            FriendRequestModel.removeUserFriendRequestsListener(
                userID,
                friendRequestsListener
            )

            // Remove Listener User's Profile
            PublicProfileModel.removePublicProfileListener(
                userID,
                publicProfileUserListener
            )

            PublicProfileModel.removePublicProfileListener(
                userID,
                publicProfileListener
            )
        }

        viewModel?.friendsMap?.value?.forEach {
            // Remove Listeners For Friend's Group For Location
            if (it.value.groupId != null) {
                GroupProfileModel.removeGroupProfileListener(
                    it.value.groupId!!,
                    it.key,
                    groupUserListener
                )
            }

            // Remove Listeners For User's Friend Profile
            PublicProfileModel.removePublicProfileListener(
                it.key,
                publicProfileUserListener
            )
        }

        friendRequests.forEach {
            // Remove Listeners For Requester Profile
            PublicProfileModel.removePublicProfileListener(it.key, publicProfileUserListener)
        }
    }

    private fun onActivityStop() {
        unbindService()
    }

    /**
     * onServiceDisconnected also clears the stored service, which makes this call a no-op
     * afterwards.
     */
    private fun unbindService() {
        // Unbinding happens only once a service has been stored by onServiceConnected. The stored
        // service is dropped with it, so the next start binds again.
        if (this.viewModel?.navigationService?.value != null) {
            unbindService(this.connection)
            this.viewModel?.setNavigationService(null)
        }
    }

    /**
     * Undoes onCreate's registrations: geofences if any were added, both OneSignal listeners, and
     * the map-loaded flag on a still-bound service, posted as false.
     */
    override fun onDestroy() {
        geoFenceHelper?.pendingIntent?.let { geofencingClient?.removeGeofences(it) }

        activityCreated = false

        OneSignal.Notifications.removeClickListener(notificationClickListener)
        OneSignal.Notifications.removeForegroundLifecycleListener(notificationLifecycleListener)

        this.viewModel?.navigationService?.value?.isMapFullyLoadedLiveData()?.postValue(false)

        // The service bound in onStart is let go, also when only the configuration changes.
        unbindService()

        super.onDestroy()
    }

    override fun onHideElement() {
        this.viewModel?.onHideElement()
    }

    /**
     * The service's display level is set to the venue's default floor before the view model moves
     * the map to the venue.
     */
    override fun onVenueSelected(venue: Venue) {
        binding.bottomNavigationView.selectedItemId = R.id.mapFragment
        viewModel?.navigationService?.value?.setDisplayLevel(venue.defaultFloor)
        viewModel?.onVenueSelectedOnMap(venue)
    }

    override fun onFriendSelected(profile: FriendRequestPublicProfile) {
        binding.bottomNavigationView.selectedItemId = R.id.mapFragment
        viewModel?.onFriendSelectedOnMap(profile)
    }

    /**
     * Only the critical level resets the service's Proximiio state; every level is still passed to
     * super.
     */
    override fun onTrimMemory(level: Int) {
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            this.viewModel?.navigationService?.value?.resetProximiio()

        super.onTrimMemory(level)
    }

    /**
     * Adds one geofence per public venue at its coordinate, with the radius from RemoteConfig,
     * reporting enter, exit and dwell. With no public venues nothing is created. The client and
     * helper are assigned before the fine-location check, so a run that returns at that check
     * still keeps setup from calling this again.
     */
    @SuppressLint("MissingPermission")
    private fun initGeofenceClient() {
        val venues = VenueModel.getPublicVenues()

        if (venues.count() > 0) {
            geofencingClient = LocationServices.getGeofencingClient(this)
            geoFenceHelper = GeoFenceHelper(this)
            val geoFenceList = ArrayList<Geofence>()

            for (venue in venues) {
                val location = Location("")
                location.latitude = venue.coordinate.latitude
                location.longitude = venue.coordinate.longitude

                val geoFence: Geofence =
                    geoFenceHelper!!.getGeofence(
                        venue.externalId,
                        location,
                        RemoteConfig.venueNotificationsRadius,
                        Geofence.GEOFENCE_TRANSITION_ENTER
                                or Geofence.GEOFENCE_TRANSITION_EXIT
                                or Geofence.GEOFENCE_TRANSITION_DWELL
                    )

                geoFenceList.add(geoFence)
            }

            if (geoFenceList.isNotEmpty()) {
                val geofencingRequest = geoFenceHelper!!.getGeofencingRequest(geoFenceList)
                val pendingIntent = geoFenceHelper!!.pendingIntent

                if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }

                geofencingClient!!.addGeofences(geofencingRequest, pendingIntent!!)
                    .addOnSuccessListener {
                        Log.d(TAG, "onSuccess: Geofence Added...")
                    }
                    .addOnFailureListener { e ->
                        val errorMessage: String = geoFenceHelper!!.getErrorString(e)
                        Log.d(TAG, "onFailure: $errorMessage")
                    }
            }
        }
    }

    /**
     * On connection the binder is cast to NavigationService.LocalBinder, and the service is stored
     * both in NavigationService.instance and in the view model before the map task is refreshed.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // get service instance
            val navigationService = (service as NavigationService.LocalBinder).service
            NavigationService.instance = navigationService
            viewModel?.setNavigationService(navigationService)
            viewModel?.updateInvokeMapTask()
        }

        override fun onServiceDisconnected(className: ComponentName) {
            viewModel?.setNavigationService(null)
        }
    }

    /**
     * Shared by the friend, own-profile and requester subscriptions: each delivered profile is
     * stored under its userId and the markers and list are rebuilt; a null profile only logs the
     * error message.
     */
    private val publicProfileUserListener: (PublicProfile?, Exception?) -> Unit =
        { publicProfile, e ->
            if (publicProfile != null) {
                this.publicProfileUserFriends[publicProfile.userId] = publicProfile
                setUpFriendMarkers()
            } else {
                AsyncHttpClient.log.v(TAG, e?.message.orEmpty())
            }
        }

    /**
     * Ignores its arguments and rebuilds the markers from the current maps on any group change.
     */
    private val groupUserListener: (GroupProfile?, Exception?) -> Unit = { groupProfile, e ->
        setUpFriendMarkers()
    }

    private val pingsListener: () -> Unit = {
        checkPings()
    }

    private val pointsListener: () -> Unit = {
        checkPoints()
    }

    /**
     * Syncs friendsMap with FriendModel.currentFriends. Example: the map holds A and B and current
     * friends are B and C, so A is removed with its listeners and cached profile, and B and C are
     * put, which overwrites B, with listeners attached.
     */
    private val friendsListener: () -> Unit = {
        val currentFriendIds = FriendModel.currentFriends.map { it.userId }

        // Delete Friend Locations that are not Friends anymore
        viewModel?.friendsMap?.value?.filterKeys { it !in currentFriendIds }?.forEach {
            val friendID = it.key

            // Delete Friend Location
            viewModel?.friendsMap?.value?.remove(friendID)

            if (it.value.groupId != null)
                GroupProfileModel.removeGroupProfileListener(
                    it.value.groupId!!,
                    friendID,
                    groupUserListener
                )

            PublicProfileModel.removePublicProfileListener(
                friendID,
                publicProfileUserListener
            )

            publicProfileUserFriends.remove(friendID)
        }

        FriendModel.currentFriends
            .forEach { friend ->
                val userId = friend.userId
                if (userId != null) {
                    viewModel?.friendsMap?.value?.put(userId, friend)

                    if (friend.groupId != null)
                        GroupProfileModel.addGroupProfileListener(
                            friend.groupId!!,
                            userId,
                            groupUserListener
                        )

                    PublicProfileModel.addPublicProfileListener(
                        userId,
                        publicProfileUserListener
                    )
                }
            }
        setUpFriendMarkers()        // this will update markers if the order changes
    }

    /**
     * A null iterable, as on a failed delivery, changes nothing. A request whose inviter is no
     * longer listed is dropped together with its profile listener; for an inviter already present
     * the existing entry is kept and not replaced.
     */
    private val friendRequestsListener: (Iterable<FriendRequest>?, Exception?) -> Unit =
        { friendRequestsIterable, _ ->
            if (friendRequestsIterable != null) {
                val invitedByUserIds = friendRequestsIterable.mapNotNull { it.invitedByUserId }

                // filterKeys returns a new map, so removing from friendRequests inside this loop
                // is allowed; the destructuring takes each entry's key.
                for ((requestedUserId) in this.friendRequests.filterKeys { !invitedByUserIds.contains(it) }) {
                    friendRequests.remove(requestedUserId)
                    PublicProfileModel.removePublicProfileListener(
                        requestedUserId,
                        publicProfileUserListener
                    )
                }

                for (friendRequest in friendRequestsIterable) {
                    val requestedUserId = friendRequest.invitedByUserId
                    if (requestedUserId != null && !friendRequests.containsKey(requestedUserId)) {
                        friendRequests[requestedUserId] = friendRequest
                        PublicProfileModel.addPublicProfileListener(
                            requestedUserId,
                            publicProfileUserListener
                        )
                    }
                }

                println("friendsList.count - friendRequests " + friendRequests.size)

                updateFriendsRvList()
            }
        }

    companion object {
        internal const val TAG = "MainActivityNew"

        const val REQUEST_CHECK_LOCATION_SETTINGS = 789

        /**
         * As a companion property its value is shared by all instances of this activity in the
         * process.
         */
        private var pendingOpenFriendRequests = false
    }
}
