/*
 * Hosts the Mapbox map of the dashboard and builds per-venue map data from a cached GeoJSON
 * feature file. setupMap runs in onCreate and fills venuesSources, featuresTypes and mapImages.
 * Once onMapReady has set the style, onStyleLoaded adds those sources and images and copies every
 * style layer that reads the "main" source onto each matching venue source. It stores the copies
 * in venuesLayers, which setMapLevel re-filters whenever the navigation service's display level
 * changes. The activity-scoped view model drives the screen through LiveData observers. Because
 * the map arrives asynchronously, a location or point requested before `map` exists is held in a
 * field and replayed once the map or style is ready.
 */
package com.melmenia.whereyouatandroid.fragments.main

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Base64
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.GeometryAdapterFactory
import com.mapbox.geojson.gson.GeoJsonAdapterFactory
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.suke.widget.SwitchButton
import com.melmenia.whereyouatandroid.DashboardProfileActivity
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.WhereYouAtApplication
import com.melmenia.whereyouatandroid.api.OfflineDataManager
import com.melmenia.whereyouatandroid.api.WYAAPIClient
import com.melmenia.whereyouatandroid.ble.BleConnector
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.LocationPermissionsSharedPref
import com.melmenia.whereyouatandroid.data.conversation.venues.Venue
import com.melmenia.whereyouatandroid.data.conversation.venues.VenueModel
import com.melmenia.whereyouatandroid.data.floor.FloorTableAdapter
import com.melmenia.whereyouatandroid.data.friend.Friend
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.data.ping.PingModel
import com.melmenia.whereyouatandroid.data.ping.PingsModel
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.FragmentMapBinding
import com.melmenia.whereyouatandroid.dialogs.FeedbackFormBottomSheetDialog
import com.melmenia.whereyouatandroid.dialogs.MeetingPointInfoSheetDialog
import com.melmenia.whereyouatandroid.dialogs.PointFriendsSheetDialog
import com.melmenia.whereyouatandroid.dialogs.SendPingSheetDialog
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.proximiomap.CustomMarkerHelper
import com.melmenia.whereyouatandroid.proximiomap.MainActivityHelpersNew
import com.melmenia.whereyouatandroid.proximiomap.MapLayerUtils
import com.melmenia.whereyouatandroid.proximiomap.MapLocationEngine
import com.melmenia.whereyouatandroid.proximiomap.MapModeHelperNew
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp
import com.melmenia.whereyouatandroid.utils.goToSettings
import com.melmenia.whereyouatandroid.utils.hasLocationPermissions
import com.melmenia.whereyouatandroid.utils.toMD5
import com.melmenia.whereyouatandroid.viewmodels.MainActivityViewModel
import io.prinedex.proximiiolibrary.ProximiioFloor
import java.io.InputStreamReader
import java.util.UUID
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref

/**
 * Implements both map callbacks itself, so the fragment passes `this` to getMapAsync and to
 * setStyle instead of creating listener objects.
 */
class DashboardMapFragment : Fragment(), OnMapReadyCallback, Style.OnStyleLoaded {

    companion object {
        fun newInstance(): DashboardMapFragment {
            return DashboardMapFragment()
        }
    }

    /**
     * Assigned in onCreateView. Every lifecycle callback from onStart onwards reads it, so none of
     * them may run before the view exists.
     */
    private lateinit var binding: FragmentMapBinding
    /**
     * Null until onMapReady. showOnMap and the showPointOnMap observer test it to decide whether
     * to act now or store the request for later.
     */
    private var map: MapboxMap? = null
    /**
     * Taken from the activity's ViewModelProvider in onViewCreated, so it is the same instance the
     * activity and any other fragment of that activity get. It is null before that.
     */
    var viewModel: MainActivityViewModel? = null

    /**
     * Created in onMapReady. Until then loadMapCompassHeadingForNavigation and the stale-location
     * listener have no effect, because they call it through `?.`.
     */
    private var mapModeHelper: MapModeHelperNew? = null
    /**
     * Point id requested before the map existed. It is consumed at the end of onStyleLoaded rather
     * than in onMapReady, so the point is shown only after the venue layers and the marker helper
     * are in place.
     */
    private var pointShouldShowOnMap: String? = null
    /**
     * Only the latest coordinates requested before the map existed; an earlier pending request is
     * overwritten. onMapReady moves the camera there and clears the field.
     */
    private var locationShouldShowOnMap: LatLng? = null
    /**
     * Venue id of the badge now showing a floor dropdown; an empty value means none. It is set
     * only for venues with at least two floors and cleared by hideVenuesBadge.
     */
    private var showedBadgeVenueId = ""

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed, which the Activity Result API requires before the fragment starts.
     */
    val requestLocationPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissionsMap ->
            when {
                // Counts as granted when no entry is false, which includes an empty result map. It
                // then binds the service and reruns the permission flow so the next missing
                // permission is handled.
                permissionsMap.containsValue(false).not() -> {
                    viewModel?.initBindService()
                    with(MainActivityHelpersNew) { flowCheckOutPermissions() }
                }
                // A denial with no rationale to show usually means the user chose not to be asked
                // again, so the snackbar offers a shortcut to settings. Only the fine-location
                // permission is checked here, whichever entry was denied.
                !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION) -> {
                    showSnackBar(getString(R.string.must_allow_location_permission), true)
                }
                else -> {
                    showSnackBar(getString(R.string.permission_denied))
                }
            }
        }

    /**
     * Same structure as the launcher above. Full grant starts BleConnector and reruns the
     * permission flow, and the rationale check uses BLUETOOTH_CONNECT.
     */
    val requestLocationBluetoothLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissionsMap ->
            when {
                permissionsMap.containsValue(false).not() -> {
                    BleConnector.start()
                    with(MainActivityHelpersNew) { flowCheckOutPermissions() }
                }
                !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.BLUETOOTH_CONNECT) -> {
                    showSnackBar(getString(R.string.must_allow_bluetooth_permission), true)
                }
                else -> {
                    showSnackBar(getString(R.string.permission_denied))
                }
            }
        }

    /**
     * Single-permission request for POST_NOTIFICATIONS. A grant only hides the permission overlay;
     * denial is reported the same way as in the other launchers.
     */
    val requestLocationNotificationLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            when {
                isGranted -> {
                    hideAccessPermissionDialog()
                }
                !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.POST_NOTIFICATIONS) -> {
                    showSnackBar(getString(R.string.must_allow_notification_permission), true)
                }
                else -> {
                    showSnackBar(getString(R.string.permission_denied))
                }
            }
        }

    /**
     * Forwards the lifecycle to the MapView. It then reruns the permission flow on every start, so
     * permissions granted in system settings are picked up on return.
     */
    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
        with(MainActivityHelpersNew) { flowCheckOutPermissions() }
    }

    /**
     * Refreshes the cached style and feature files in the background on every resume. setupMap
     * reads the feature cache only in onCreate, so new features reach the map the next time this
     * fragment is created.
     */
    override fun onResume() {
        super.onResume()
        fetchData("/map/style")
        fetchData("/map/features")
        binding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    /**
     * Builds the venue sources before any view exists. It needs only context and resources, and it
     * must finish before onStyleLoaded reads the maps it fills. The file is read and parsed
     * synchronously on the calling thread.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupMap()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The activity scope lets this fragment, the activity and sheet dialogs exchange events
        // through one view model.
        viewModel = ViewModelProvider(requireActivity()).get(MainActivityViewModel::class.java)
        initFragmentResultListener()
        initClickListeners()

        // MapView.onCreate must receive the saved state before getMapAsync. onMapReady then runs
        // asynchronously with `this` as the callback.
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync(this)

        // Observers are bound to viewLifecycleOwner, so they stop at onDestroyView and are not
        // registered twice when the view is recreated.
        viewModel?.apply {
            publicUserProfile.observe(viewLifecycleOwner) {
                initPublicUserProfile(it)
            }
            updateMapGhostMode.observe(viewLifecycleOwner) {
                updateGhostMode()
            }
            invokeMapTask.observe(viewLifecycleOwner) {
                onNavigationServiceStarted()
            }
            updateMarkersInMarkerHelperMap.observe(viewLifecycleOwner) {
                updateMarkersInMarkerHelper(it)
            }
            updatePointsInMarkerHelperMap.observe(viewLifecycleOwner) {
                // Points are redrawn for the navigation service's current display level, or level
                // 0 when the service or its level is not yet available.
                this@DashboardMapFragment.viewModel?.customMarkerHelper?.value?.updatePointsMarkers(it, navigationService.value?.displayLevel?.value ?: 0)
            }
            startMap.observe(viewLifecycleOwner) {
                initMap()
            }
            addPingToMarkerHelper.observe(viewLifecycleOwner) {
                addPingToMarkerHelper(it)
            }
            hideVenuesBadge.observe(viewLifecycleOwner) {
                hideVenuesBadge()
            }
            onVenueSelected.observe(viewLifecycleOwner) {
                onVenueSelected(it)
            }
            onFriendSelected.observe(viewLifecycleOwner) {
                onFriendSelected(it)
            }
            showOnMap.observe(viewLifecycleOwner) {
                // Goes through showOnMap, which stores the coordinates instead of moving when the
                // map is not ready.
                showOnMap(it.latitude, it.longitude)
            }
            // The point id is stored while `map` is null and replayed at the end of onStyleLoaded.
            showPointOnMap.observe(viewLifecycleOwner) { pointId ->
                if (map == null) pointShouldShowOnMap = pointId
                else showPoint(pointId)
            }
        }


    }

    /**
     * Returns without effect when the point is unknown or has no geopoint. When the point's floor
     * belongs to a place that matches a known venue, the badge is shown for that floor, which also
     * switches the display level if the venue has several floors. The camera then moves to the
     * point either way.
     */
    private fun showPoint(pointId: String) {
        val point = PointsModel.getPoint(pointId) ?: return
        val geoPoint = point.geopoint ?: return
        val floor = viewModel?.navigationService?.value?.getFloor(point.floorID)
        val placeId = floor?.place?.id
        if (floor != null && placeId != null) {
            VenueModel.findVenueByPlaceId(placeId)?.let {
                displayVenueBadge(it, floor)
            }
        }
        showOnMap(geoPoint.latitude, geoPoint.longitude)
    }

    /**
     * All listeners are set once per view creation from onViewCreated.
     */
    private fun initClickListeners() {
        binding.onlineButton.setOnClickListener {
            showOnlineStatus()
        }

        binding.profileButtonContainer.setOnClickListener {
            Intent(requireActivity(), DashboardProfileActivity::class.java).also {
                startActivity(it)
            }
        }

        binding.tvBeta.setOnClickListener {
            openDialogFeedbackForm()
        }

        binding.pingBtn.setOnClickListener {
            // Falls back to empty strings while the public profile has not yet arrived from the
            // view model.
            val userName = publicUserProfile?.fullName ?: ""
            val url = publicUserProfile?.profilePicture ?: ""
            SendPingSheetDialog.newInstance(url, userName).show(requireActivity().supportFragmentManager, "SendPingSheetDialog")
        }

        // Toggles the meeting-point panel. The button styling must follow the new visibility, so
        // changePointButtonBackground runs after the toggle.
        binding.pointBtn.setOnClickListener {
            binding.meetingPointLayout.visibility = if (binding.meetingPointLayout.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
            changePointButtonBackground()
        }

        binding.setPointButton.setOnClickListener {
            createMeetingPoint()
        }
    }

    /**
     * Creates a meeting point at the camera's centre, not at the user's location. It requires at
     * least one friend and a centre that NavigationService resolves to a place; each failed check
     * shows a message and stops.
     */
    private fun createMeetingPoint() {
        if (FriendModel.currentFriends.isEmpty()) {
            showDialogFailed(getString(R.string.oops), getString(R.string.no_friends))
            return
        }

        val target = map?.cameraPosition?.target ?: return

        val location = Location("")
        location.latitude = target.latitude
        location.longitude = target.longitude

        val placeId = NavigationService.instance?.getPlaceId(location, null) ?: run {
            showSnackBar(getString(R.string.create_meeting_points_inside_venues))
            return
        }

        // Every floor of the place is loaded only to find the ground floor.
        val placesFloors: List<ProximiioFloor>? = NavigationService.instance?.getPlaceFloors(placeId)
        // The ground floor is the one numbered 0. If the place has none, the dialog receives a
        // null floor id.
        val groundedFloor: ProximiioFloor? = placesFloors?.firstOrNull { it.floorNumber == 0 }

        val pointFriendsSheetDialog = PointFriendsSheetDialog(target.latitude, target.longitude, groundedFloor?.id, placeId)
        pointFriendsSheetDialog.show(requireActivity().supportFragmentManager, "PointFriendsSheetDialog")
    }

    /**
     * An open panel gets the purple circle with a white icon, and a closed panel gets the other
     * drawable with a purple icon. It is called after every visibility change of
     * meetingPointLayout.
     */
    private fun changePointButtonBackground() {
        if (binding.meetingPointLayout.visibility == View.VISIBLE) {
            binding.pointBtn.background =
                ResourcesCompat.getDrawable(resources, R.drawable.circle_nav_purple, null)
            binding.pointBtn.setColorFilter(resources.getColor(R.color.white, null))
        } else {
            binding.pointBtn.background =
                ResourcesCompat.getDrawable(resources, R.drawable.sos_button_new, null)
            binding.pointBtn.setColorFilter(resources.getColor(R.color.nav_purple, null))
        }
    }


    /**
     * The callbacks object receives the Ref before the client is built. Assigning `element` right
     * after lets those callbacks reach the client, which could not be passed directly before it
     * existed. It runs when MapModeHelperNew invokes the lambda given in onMapReady.
     */
    private fun checkPhoneLocationEnabled() {
        val googleApiClient = Ref.ObjectRef<GoogleApiClient>()
        googleApiClient.element = GoogleApiClient.Builder(requireContext())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(LocationConnectionCallbacks(googleApiClient, this))
            .build()

        googleApiClient.element?.connect()
    }

    private fun showMeetingPointInfo(pointId: String) {
        val meetingPointInfoSheetDialog = MeetingPointInfoSheetDialog(pointId)
        meetingPointInfoSheetDialog.show(requireActivity().supportFragmentManager, "MeetingPointInfoSheetDialog")
    }

    /**
     * Passes the display level as is, possibly null, unlike the points update, which defaults to
     * level 0.
     */
    private fun updateMarkersInMarkerHelper(friends: Collection<Friend>) {
        viewModel?.customMarkerHelper?.value?.updateMarkers(friends, viewModel?.navigationService?.value?.displayLevel?.value)
    }

    private fun addPingToMarkerHelper(pingModel: PingModel) {
        viewModel?.customMarkerHelper?.value?.addPing(pingModel)
    }

    /**
     * Does nothing when there is no current group profile. Otherwise it opens a sheet whose icon
     * and switch start from the profile's ghost-mode flag.
     */
    private fun showOnlineStatus() {
        GroupProfileModel.currentProfile?.let { currentProfile ->
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.sos_sheet, null)
            val dialog = BottomSheetDialog(requireContext())
            val onlineStatus = view.findViewById<ImageView>(R.id.online_status)

            if (currentProfile.ghostMode) onlineStatus?.setImageResource(R.drawable.offline)
            else onlineStatus?.setImageResource(R.drawable.online)

            dialog.setContentView(view)
            dialog.show()

            val switchButton = view.findViewById<SwitchButton>(R.id.ghost_mode_switch)
            switchButton.isChecked = currentProfile.ghostMode

            // The switch flips visually even when retrieveUserId returns null, but then no profile
            // change, analytics event or icon update happens.
            switchButton.setOnCheckedChangeListener{ _, isChecked ->
                UserModel.retrieveUserId()?.let {
                    GroupProfileModel.currentProfile?.let { profileCache ->
                        AnalyticsManager.trackEvent(AnalyticsManager.Event.TOGGLE_GHOST_MODE)

                        // Turning ghost mode on also clears the cached location and its timestamp.
                        // Turning it off restores neither, so they stay null until something else
                        // sets them.
                        if (isChecked) {
                            profileCache.ghostMode = true
                            profileCache.location = null
                            profileCache.locationTimestamp = null
                            onlineStatus?.setImageResource(R.drawable.offline)
                            binding.onlineButton.setBackgroundResource(R.drawable.offline)
                        } else {
                            profileCache.ghostMode = false
                            onlineStatus?.setImageResource(R.drawable.online)
                            binding.onlineButton.setBackgroundResource(R.drawable.online)
                        }
                        // Called after every toggle so the modified cached profile is passed on by
                        // GroupProfileModel.
                        GroupProfileModel.setCurrentProfile()
                    }
                }
            }

            view.findViewById<ImageView>(R.id.close_button).setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * Registered on the activity's fragment manager with the activity as lifecycle owner, matching
     * where the dialogs are shown. A later registration for the same key replaces the earlier
     * listener, so a recreated view does not add a second one.
     */
    private fun initFragmentResultListener() {
        requireActivity().supportFragmentManager.setFragmentResultListener(
            SendPingSheetDialog.SEND_PING_REQUEST_KEY,
            requireActivity()
        ) { _, bundle ->
            if (bundle.getBoolean(SendPingSheetDialog.SEND_PING_EXTRA_KEY)) {
                // Without a current place no ping is created; the ping sheet closes and a failure
                // dialog is shown instead.
                if (UserModel.placeId == null) {
                    hidePingDialog()
                    showDialogFailed("Not Sent", "This feature works best when you're at a venue during your night out.")
                } else {
                    sendPing()
                }
            }
        }

        // The result bundle is not read; any result on this key is treated as a successful send,
        // and the panel is closed.
        requireActivity().supportFragmentManager.setFragmentResultListener(PointFriendsSheetDialog.SEND_POINT_KEY, requireActivity()) { _, _ ->
            val pointFriendsSheetDialog = requireActivity().supportFragmentManager.findFragmentByTag("PointFriendsSheetDialog") as? PointFriendsSheetDialog
            pointFriendsSheetDialog?.dialog?.dismiss()
            showDialogSuccessful(resources.getString(R.string.point_sent), resources.getString(R.string.point_sent_message))
            binding.meetingPointLayout.visibility = View.GONE
            changePointButtonBackground()
        }
    }

    /**
     * One random UUID ties together the stored ping, the BLE broadcast and both analytics events.
     * When addPing returns null, only the failure event and dialog follow.
     */
    private fun sendPing() {
        val actionId = UUID.randomUUID()
        val ping = PingsModel.addPing(actionId.toString())
        if (ping != null) {
            // createdAt is in milliseconds and the BLE message takes whole seconds, so integer
            // division truncates, for example 12345678 ms to 12345 s.
            BleConnector.sendPing(
                actionId,
                (ping.createdAt.time) / 1000,
                ping.geopoint.latitude,
                ping.geopoint.longitude,
                ping.floorID
            )

            val analyticsBundle = Bundle()
            analyticsBundle.putString("action_id", actionId.toString())
            AnalyticsManager.trackEvent("ping_send", analyticsBundle)

            // The venue name falls back to an empty string when there is no place id or no venue
            // matches it.
            val venueName = UserModel.placeId?.let { placeId ->
                VenueModel.findVenueByPlaceId(placeId)?.name
            } ?: ""

            hidePingDialog()
            showDialogSuccessful(
                title = resources.getString(R.string.ping_sent),
                subtitle = resources.getString(R.string.ping_sent_subtitle, venueName)
            )
        } else {
            val analyticsBundle = Bundle()
            analyticsBundle.putString("action_id", actionId.toString())
            AnalyticsManager.trackEvent("ping_send_failure", analyticsBundle)

            hidePingDialog()
            showDialogFailed(
                titleText = resources.getString(R.string.not_sent),
                subTitleText = resources.getString(R.string.not_sent_subtitle)
            )
        }
    }

    /**
     * The default title and subtitle come from string resources, evaluated at each call that omits
     * them.
     */
    private fun showDialogFailed(titleText: String = getString(R.string.something_went_wrong),
                                 subTitleText: String = getString(R.string.try_again_later)) {
        showDialogIsSuccessful(requireActivity(),
            ResourcesCompat.getDrawable(resources, R.drawable.ic_error, null),
            titleText,
            subTitleText
        )
    }

    private fun showDialogSuccessful(title: String, subtitle: String) {
        showDialogIsSuccessful(requireActivity(),
            ResourcesCompat.getDrawable(resources, R.drawable.ic_done, null),
            title,
            subtitle
        )
    }

    /**
     * Finds the sheet by the same tag used when it was shown in initClickListeners, and does
     * nothing if it is not present.
     */
    private fun hidePingDialog() {
        val sendPingSheetDialog = requireActivity().supportFragmentManager.findFragmentByTag("SendPingSheetDialog") as? SendPingSheetDialog
        sendPingSheetDialog?.dialog?.dismiss()
    }


    /**
     * Reads the default shared preferences and applies the compass setting. It runs from initMap.
     */
    private fun loadUserInterfaceSettings() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        loadMapCompassHeadingForNavigation(prefs)
    }

    /**
     * Stores the profile so the ping button and profile button can use its name and picture.
     */
    fun initPublicUserProfile(profile: PublicProfile) {
        publicUserProfile = profile
        updateUsersImage()
    }

    private fun updateUsersImage() {
        binding.profileButton.setData(
            publicUserProfile?.profilePicture,
            publicUserProfile?.fullName,
            resources.getRawDimensionInDp(R.dimen.profile_icon_text_size_small),
            resources.getDimensionPixelSize(R.dimen.profile_icon_size_small),
            0
        )
    }

    /**
     * Compass heading is used only when "display_heading" equals "compass"; a missing preference
     * reads as "path" and turns it off. Has no effect while mapModeHelper is null.
     */
    private fun loadMapCompassHeadingForNavigation(
        prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context),
    ) {
        mapModeHelper?.setUseCompassHeadingForNavigation(prefs.getString("display_heading", "path") == "compass")
    }

    /**
     * Null until the view model publishes the profile. Click handlers read it with empty-string
     * fallbacks.
     */
    private var publicUserProfile: PublicProfile? = null

    /**
     * Runs when startMap fires. When location permissions are held, a stored flag that is null or
     * false becomes true and a true flag is left alone; without permissions nothing is stored.
     */
    private fun initMap() {
        loadUserInterfaceSettings()
        if (requireActivity().hasLocationPermissions()) {
            val state = LocationPermissionsSharedPref.getLocationPermissions(requireContext())
            when {
                state == null -> {
                    LocationPermissionsSharedPref.setLocationPermissions(requireContext(), true)
                }
                state -> {
                }
                else -> {
                    LocationPermissionsSharedPref.setLocationPermissions(requireContext(), true)
                }
            }
        }
    }

    /**
     * The MapView is destroyed in onDestroyView, but the fragment can still receive this callback
     * afterwards, so the guard skips forwarding to a destroyed view.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if (binding.mapView.isDestroyed.not()) {
            binding.mapView.onLowMemory()
        }
    }

    /**
     * A fragment can save state after its view is gone, for example while on the back stack, hence
     * the same isDestroyed guard.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (binding.mapView.isDestroyed.not()) {
            binding.mapView.onSaveInstanceState(outState)
        }
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    /**
     * Destroys the MapView together with the view. `binding` keeps pointing at it until
     * onCreateView runs again, which is why later callbacks check isDestroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding.mapView.onDestroy()
    }

    private fun openDialogFeedbackForm() {
            val feedbackFormBottomSheetDialog = FeedbackFormBottomSheetDialog.newInstance()
            feedbackFormBottomSheetDialog.show(requireActivity().supportFragmentManager, "FeedbackFormBottomSheetDialog")
    }

    /**
     * A missing profile shows the online drawable, the same as ghost mode being off.
     */
    private fun updateGhostMode() {
        val ghostMode = GroupProfileModel.currentProfile?.ghostMode

        if (ghostMode == true) {
           binding.onlineButton.setBackgroundResource(R.drawable.offline)
        } else {
            binding.onlineButton.setBackgroundResource(R.drawable.online)
        }
    }

    /**
     * Moves to the friend's cached location. A missing cached profile or a null location shows the
     * generic failure dialog instead.
     */
    private fun onFriendSelected(user: FriendRequestPublicProfile) {
        updateGhostMode()

        GroupProfileModel.getCachedProfile(user.userId)?.location?.let {
            showOnMap(it.latitude, it.longitude)
        } ?: let {
            showDialogFailed()
        }

    }

    /**
     * The camera moves first, then the badge is drawn for the venue's default floor.
     */
    private fun onVenueSelected(venue: Venue) {
        updateGhostMode()
        showOnMap(venue.coordinate.latitude, venue.coordinate.longitude)
        displayVenueBadge(venue)
    }

    /**
     * The badge always becomes visible. With fewer than two floors, it returns early: clicks are
     * disabled, the dropdown is hidden, the display level is untouched and showedBadgeVenueId
     * keeps its old value. Floors are looked up by venue.externalId.
     */
    private fun displayVenueBadge(venue: Venue, floor: ProximiioFloor? = null) {
        binding.venueBadgeRoot.visibility = View.VISIBLE

        val venueNameFloor = binding.venueBadgeRoot.findViewById<TextView>(R.id.venue_name_floor)
        venueNameFloor?.text = venue.name

        val venueAddress = binding.venueBadgeRoot.findViewById<TextView>(R.id.venue_address)
        venueAddress.text = venue.address
        val placeFloors = viewModel?.navigationService?.value?.getPlaceFloors(venue.externalId) ?: arrayListOf()
        val venueDropdown = binding.venueBadgeRoot.findViewById<ImageView>(R.id.venue_dropdown)
        if (placeFloors.size < 2) {
            binding.venueBadgeRoot.setOnClickListener(null)
            // INVISIBLE rather than GONE keeps the badge's layout width unchanged.
            venueDropdown.visibility = View.INVISIBLE
            return
        }

        venueDropdown.visibility = View.VISIBLE

        showedBadgeVenueId = venue.id

        // A given floor is named in the title and becomes the display level, which triggers the
        // displayLevel observer and re-filters the venue layers.
        if (floor != null) {
            venueNameFloor?.text = "${venue.name} • ${floor.name}"
            floor.floorNumber?.let {
                viewModel?.navigationService?.value?.setDisplayLevel(it)
            }
        } else {
            // Without a floor, the title names the floor matching venue.defaultFloor. If none
            // matches, the plain venue name set above remains.
            placeFloors.forEach { f ->
                if (f.floorNumber == venue.defaultFloor) {
                    venueNameFloor?.text = "${venue.name} • ${f.name}"
                }
            }
        }

        // The listener and adapter are created once per badge display and reused each time the
        // floor sheet is opened.
        val floorSelectedListener = VenueBadgeFloorListener(venueNameFloor, venue, this)
        val floorsAdapter = FloorTableAdapter(placeFloors, venue.defaultFloor, floorSelectedListener)

        // Each click inflates a fresh floor sheet, but the sheets share the adapter built above.
        binding.venueBadgeRoot.setOnClickListener {
            val view = LayoutInflater.from(requireContext()).inflate(R.layout.floor_selector, null)
            val venueName = view.findViewById<TextView>(R.id.sheet_venue_name)
            val venueAddress = view.findViewById<TextView>(R.id.sheet_venue_address)
            venueName.text = venue.name
            venueAddress.text = venue.address
            val dialog = BottomSheetDialog(requireContext())

            dialog.setContentView(view)

            view.findViewById<RecyclerView>(R.id.floor_selector_recycler).adapter = floorsAdapter
            dialog.show()
        }
    }

    /**
     * Public entry point. Before the map exists, only the latest coordinates are kept, and
     * onMapReady applies them.
     */
    fun showOnMap(latitude: Double, longitude: Double) {
        if (map == null) {
            locationShouldShowOnMap = LatLng(latitude, longitude)
            return
        }

        moveCamera(latitude, longitude)
    }

    /**
     * Zooms to 17 by default and animates over 2000 ms. It does nothing while `map` is null.
     */
    private fun moveCamera(latitude: Double, longitude: Double,
                           zoom: Double = 17.0) {
        val position = CameraPosition.Builder()
            .target(LatLng(latitude, longitude))
            .zoom(zoom)
            .build()
        map?.animateCamera(CameraUpdateFactory.newCameraPosition(position), 2000)

    }

    /**
     * True only when the user's place id is non-blank and equals the venue id stored by
     * displayVenueBadge. An empty or blank place id always gives false.
     */
    private fun isUserInBadgesVenue(): Boolean {
        val userPlaceId = UserModel.placeId
        return !userPlaceId.isNullOrBlank() && userPlaceId == showedBadgeVenueId
    }

    /**
     * Acts only while the badge is visible. Hiding it resets the navigation service's display
     * level and forgets the badge venue.
     */
    private fun hideVenuesBadge() {
        if (binding.venueBadgeRoot.visibility == View.VISIBLE) {
            binding.venueBadgeRoot.visibility = View.GONE
            viewModel?.navigationService?.value?.resetDisplayLevel()
            showedBadgeVenueId = ""
        }
    }

    /**
     * Anchored to layoutRoot for the long duration. The settings action is added only when
     * requested.
     */
    private fun showSnackBar(title: String, isGoToSetting: Boolean = false) {
        val snackBar = Snackbar.make(binding.layoutRoot, title, Snackbar.LENGTH_LONG)

        if (isGoToSetting) {
            snackBar.setAction(getString(R.string.to_setting)) {
                requireActivity().goToSettings()
            }
        }

        snackBar.show()
    }

    /**
     * Public so code outside this fragment can show the overlay. The hide button runs the caller's
     * listener before hiding, while the settings button leaves the overlay open.
     */
    fun showAccessPermissionDialog(title: String, subTitle: String, hideListener: () -> Unit) {
        binding.layoutPermission.rootView.visibility = View.VISIBLE
        binding.layoutPermission.tvTitle.text = title
        binding.layoutPermission.tvSubtitle.text = subTitle

        binding.layoutPermission.btnHide.setOnClickListener {
            hideListener.invoke()
            hideAccessPermissionDialog()
        }

        binding.layoutPermission.btnSetting.setOnClickListener {
            requireActivity().goToSettings()
        }
    }

    fun hideAccessPermissionDialog() {
        binding.layoutPermission.rootView.visibility = View.GONE
    }

    private fun fetchData(url: String) {
        // Conditional download using the stored ETag. The cache is replaced only when there is no
        // error and both a stream and an ETag arrived. The body is read off the main thread, and
        // into the app's files, so it is kept even when this screen has closed meanwhile.
        WYAAPIClient.getFile(url, OfflineDataManager.getEtag(url)) { _, t, payload ->
            val (etag, stream) = payload ?: return@getFile
            if (t == null && stream != null && etag != null) {
                thread { OfflineDataManager.updateFile(WhereYouAtApplication.appContext, url, etag, stream) }
            }
        }
    }

    /**
     * Keyed by place_id. Each source's id is also that place id, which the layer copies in
     * onStyleLoaded use as their source.
     */
    private val venuesSources = HashMap<String, GeoJsonSource>()
    /**
     * Per place, the distinct "type" property values of its features. onStyleLoaded matches these
     * against style layer filters.
     */
    private val featuresTypes = HashMap<String, HashSet<String>>()
    /**
     * Per place, the layer copies added in onStyleLoaded. setMapLevel rewrites their filters.
     */
    private val venuesLayers = HashMap<String, ArrayList<Layer>>()
    /**
     * Decoded icons keyed by the MD5 of the icon string. The same key is written into each
     * feature's "amenity" property, and the bitmaps are added to the style under these keys.
     */
    private val mapImages = HashMap<String, Bitmap>()

    /**
     * Without a cached feature file, all three maps stay empty and the style loads with no venue
     * layers.
     */
    private fun setupMap() {
        val inputStream = OfflineDataManager.openFile(requireContext(), "/map/features")
        if (inputStream != null) {
            // The GeoJSON type adapters let Gson build Feature and Geometry objects from the
            // stream.
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapterFactory(GeoJsonAdapterFactory.create())
            gsonBuilder.registerTypeAdapterFactory(GeometryAdapterFactory.create())
            val featureCollection = JsonReader(InputStreamReader(inputStream))
                .use { FeatureCollection.typeAdapter(gsonBuilder.create()).read(it) }

            val sortedFeatureCollection = HashMap<String, ArrayList<Feature>>()

            // Group the features by the venue they belong to
            featureCollection?.features()?.let { features ->
                for (feature in features) {
                    // Features without geometry or without a place_id are skipped and belong to no
                    // venue.
                    if (feature.geometry() == null) {
                        Log.d(">>>map", "empty feature ${feature.id()}")
                        continue
                    }

                    val placeId = feature.getStringProperty("place_id") ?: continue

                    val venueFeatures =
                        sortedFeatureCollection.getOrPut(placeId, { ArrayList() })
                    venueFeatures.add(feature)

                    val iconString = feature.getStringProperty("icon")
                    if (iconString != null) {
                        // An empty icon string is treated the same as no icon.
                        val icon = iconString.ifEmpty { null }
                        if (icon != null) {
                            // Hashing deduplicates icons, so forty features sharing one icon
                            // string decode it once.
                            val key = icon.toMD5()
                            if (!mapImages.containsKey(key)) {
                                // Keeps only the text after the first comma; a string without a
                                // comma is decoded whole.
                                val imageString = icon.substringAfter(",")
                                // Malformed input throws IllegalArgumentException, which is not
                                // caught in this method.
                                val imageBytes = Base64.decode(imageString, Base64.DEFAULT)
                                // With inDensity equal to inTargetDensity, BitmapFactory does not
                                // scale, so the bitmap keeps its encoded pixel size.
                                val options = BitmapFactory.Options()
                                options.inScreenDensity = resources.displayMetrics.densityDpi
                                options.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT
                                options.inDensity = DisplayMetrics.DENSITY_DEFAULT
                                // When decoding returns null, nothing is cached and the feature
                                // gets no "amenity". Later features with the same icon try
                                // decoding again.
                                BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, options)
                                    ?.also {
                                        mapImages[key] = it
                                        feature.addStringProperty("amenity", key)
                                    }
                            } else {
                                feature.addStringProperty("amenity", key)
                            }
                        }
                    }
                }
            }

            // For each place, records its feature types and wraps its features in one
            // GeoJsonSource.
            for (entry in sortedFeatureCollection) {
                val venueFeatureTypes = HashSet<String>()
                for (feature in entry.value) {
                    val type = feature.getStringProperty("type") ?: continue
                    venueFeatureTypes.add(type)
                }
                featuresTypes[entry.key] = venueFeatureTypes
                venuesSources[entry.key] = GeoJsonSource(
                    entry.key,
                    FeatureCollection.fromFeatures(entry.value)
                )
            }
        }
    }

    /**
     * Given to the location component in place of the default engine. onNavigationServiceStarted
     * calls updateLocation whenever the navigation service reports a new user location.
     */
    private val locationEngine = MapLocationEngine()

    /**
     * Called from invokeMapTask, onMapReady and onStyleLoaded, because the service and the
     * activated location component can become available in either order.
     */
    private fun onNavigationServiceStarted() {
        val navigationService = viewModel?.navigationService?.value ?: return
        val map = this.map?.takeIf { it.locationComponent.isLocationComponentActivated } ?: return
        // Returns early until the navigation service exists and the map's location component is
        // activated. invokeMapTask and onStyleLoaded call this again later.
        map.locationComponent.isLocationComponentEnabled = true
        mapModeHelper?.setLocationComponentActivated(true)
        navigationService.getUserLocation().observe(
            viewLifecycleOwner
        ) {
            Log.d(">>>loc", "MapFrag:observe $it")
            locationEngine.updateLocation()
        }
        map.locationComponent.addOnLocationStaleListener {
            mapModeHelper?.setStale(it)
        }
        // On every level change, it re-filters the venue layers. It then redraws points and friend
        // markers from the last values those LiveData hold.
        navigationService.displayLevel.observe(
            viewLifecycleOwner
        ) { level ->
            setMapLevel(level)
            viewModel?.updatePointsInMarkerHelperMap?.value?.let {
                this.viewModel?.customMarkerHelper?.value?.updatePointsMarkers(it, level)
            }
            viewModel?.updateMarkersInMarkerHelperMap?.value?.let {
                updateMarkersInMarkerHelper(it)
            }
        }
    }

    /**
     * Rewrites the number compared with the "level" property in the expression's text form, then
     * parses it back. For example, ["==", ["to-number", ["get", "level"]], 0] with level 2 becomes
     * the same text ending in 2. The greedy match runs to the last character that is not "]" in
     * the whole text, so the level comparison must be the final clause. Text with no match is
     * parsed back unchanged.
     */
    private fun createLevelExpression(expression: Expression, level: Int): Expression  {
        val expressionText = expression.toString()
        val levelComparison = Regex("\\[\"==\", \\[\"to-number\", \\[\"get\", \"level\"]],.*[^]]")
        val levelExpressionText = levelComparison.replace(
            expressionText,
            "[\"==\", [\"to-number\", [\"get\", \"level\"]], $level"
        )
        return Expression.Converter.convert(levelExpressionText)
    }

    /**
     * Only fill, symbol and line layers with a filter are changed. The three branches are separate
     * because each layer class declares its own filter accessors.
     */
    private fun setMapLevel(level: Int) {
        for (layers in venuesLayers.values) {
            for (layer in layers) {
                if (layer is FillLayer) {
                    layer.filter?.let {
                        val filter = createLevelExpression(it, level)
                        layer.setFilter(filter)
                    }
                }
                if (layer is SymbolLayer) {
                    layer.filter?.let {
                        val filter = createLevelExpression(it, level)
                        layer.setFilter(filter)
                    }
                }
                if (layer is LineLayer) {
                    layer.filter?.let {
                        val filter = createLevelExpression(it, level)
                        layer.setFilter(filter)
                    }
                }
            }
        }
    }

    /**
     * Builds the mode helper with callbacks into this fragment, then requests the style
     * asynchronously. onStyleLoaded continues the setup.
     */
    override fun onMapReady(mapboxMap: MapboxMap) {
        map = mapboxMap
        mapModeHelper = MapModeHelperNew(
            mapboxMap,
            binding.locationBtn,
            { isUserInBadgesVenue() },
            { hideVenuesBadge() },
            { checkPhoneLocationEnabled() },
            { venue, floor -> displayVenueBadge(venue, floor) }
        )

        val styleBuilder = Style.Builder().fromUri("asset://map/wya_style.json")
        mapboxMap.setStyle(styleBuilder, this)

        mapboxMap.uiSettings.isAttributionEnabled = false
        mapboxMap.uiSettings.isLogoEnabled = false

        // Mapbox stops offering a click to later listeners once one returns true. So friend
        // markers win, then meeting points, then venues; a click on none of them hides the badge.
        // The marker helper receives every click that reaches this listener, with a null id when
        // no friend feature is hit.
        mapboxMap.addOnMapClickListener {
            val screenLoc = mapboxMap.projection.toScreenLocation(it)
            val features = mapboxMap.queryRenderedFeatures(screenLoc, "wya-friends-layer")
            val feature = features.firstOrNull()
            viewModel?.customMarkerHelper?.value?.mapClicked(feature?.id())

            feature?.id() != null
        }

        mapboxMap.addOnMapClickListener {
            val screenLoc = mapboxMap.projection.toScreenLocation(it)
            val features = mapboxMap.queryRenderedFeatures(screenLoc, "wya-points-layer")
            val feature = features.firstOrNull()

            feature?.id()?.let {
                showMeetingPointInfo(it)
            }

            feature?.id() != null
        }

        // Queries every rendered layer and takes the first feature with a non-empty place_id.
        // Matching is against a venue's externalId or id; with no match, the click falls through
        // to hiding the badge.
        mapboxMap.addOnMapClickListener {
            val screenLoc = mapboxMap.projection.toScreenLocation(it)
            val features = mapboxMap.queryRenderedFeatures(screenLoc)
            Log.d("MapClick", "Found features: $features") // See all features at this point
            
            val feature = features.firstOrNull { feature ->
                val placeId = feature.getStringProperty("place_id")
                placeId != null && placeId.isNotEmpty()
            }
            
            if (feature != null) {
                val placeId = feature.getStringProperty("place_id")
                
                placeId?.let { id ->
                    VenueModel.getPublicVenues().find { venue -> 
                        venue.externalId == id || venue.id == id 
                    }?.let { venue ->
                        displayVenueBadge(venue)
                        return@addOnMapClickListener true
                    }
                }
            }
            
            hideVenuesBadge()
            false
        }

        // Replays only the pending location here. A pending point waits for onStyleLoaded.
        locationShouldShowOnMap?.let {
            moveCamera(it.latitude, it.longitude)
            locationShouldShowOnMap = null
        }

        // Usually returns early at this stage, since the location component is activated only in
        // onStyleLoaded.
        onNavigationServiceStarted()
    }

    /**
     * Activating the component with the custom engine is what lets the onNavigationServiceStarted
     * call below get past its early return.
     */
    override fun onStyleLoaded(style: Style) {
        val activationOptions =
            LocationComponentActivationOptions.builder(requireContext(), style)
                .locationEngine(locationEngine)
                .useDefaultLocationEngine(false)
                .build()
        map?.locationComponent?.activateLocationComponent(activationOptions)
        onNavigationServiceStarted()

        // Collect the style layers that use the main source
        val wyaLayers = ArrayList<Layer>()
        for (layer in style.layers) {
            // The base Layer class does not expose a source id, so reflection is used. Layers
            // without getSourceId throw and count as not using "main".
            val usesMainSource = try {
                val method = layer.javaClass.getMethod("getSourceId")
                method?.invoke(layer) == "main"
            } catch (e: Exception) {
                false
            }
            if (usesMainSource) {
                wyaLayers.add(layer)
            }
        }

        // Sources are added before any layer copy that refers to them.
        for (sourcesEntry in venuesSources) {
            style.addSource(sourcesEntry.value)
        }

        // Registers the decoded icons under their MD5 keys.
        style.addImages(mapImages)

        // Copy every layer whose filter matches a venue's feature type onto that venue's source
        for (layer in wyaLayers) {
            try {
                val method = layer.javaClass.getMethod("getFilter")
                (method?.invoke(layer) as? Expression)?.let {
                    val expression = it.toString()

                    // A venue matches when any of its types appears quoted in the filter text; for
                    // example, a type "room" matches a filter containing "room" in quotes. Each
                    // venue gets at most one copy per style layer, named "<layer id>-<place id>"
                    // and drawn just above the original.
                    for (venueTypes in featuresTypes) {
                        val matchingType = venueTypes.value.firstOrNull {type ->
                            expression.contains("\"$type\"")
                        }

                        matchingType ?: continue

                        var venueLayer: Layer? = null

                        if (layer is FillLayer) {
                            venueLayer = MapLayerUtils.copyLayer(
                                "${layer.id}-${venueTypes.key}",
                                venueTypes.key,
                                layer
                            )
                            style.addLayerAbove(venueLayer, layer.id)
                        } else if (layer is SymbolLayer) {
                            venueLayer = MapLayerUtils.copyLayer(
                                "${layer.id}-${venueTypes.key}",
                                venueTypes.key,
                                layer
                            )
                            style.addLayerAbove(venueLayer, layer.id)
                        } else if (layer is LineLayer) {
                            venueLayer = MapLayerUtils.copyLayer(
                                "${layer.id}-${venueTypes.key}",
                                venueTypes.key,
                                layer
                            )
                            style.addLayerAbove(venueLayer, layer.id)
                        }

                        // Any other layer class, for example circle layers, gets no copy.
                        if (venueLayer == null) {
                            Log.d(">>>map", "Unknown layer type $layer")
                        }

                        venueLayer?.let {
                            venuesLayers.getOrPut(venueTypes.key, { ArrayList() }).add(it)
                        }
                    }
                }
            } catch (e:Exception) {
                // An exception skips the rest of this style layer only; the loop continues with
                // the next one.
                Log.e(">>>map", e.toString())
            }

        }

        // The loading overlay is hidden only after the venue layers exist.
        binding.mapLoadingView.visibility = View.GONE

        // `map` is set in onMapReady before setStyle is called, so it is non-null by the time this
        // callback runs.
        viewModel?.setCustomMarkerHelper(CustomMarkerHelper(requireContext(), map!!))

        // Tells the view model that the map is fully loaded.
        viewModel?.onMapFullyLoaded?.invoke()
        // Clears the pending id before showing the point, so it is shown only once.
        pointShouldShowOnMap?.let {
            pointShouldShowOnMap = null
            showPoint(it)
        }
    }

}
