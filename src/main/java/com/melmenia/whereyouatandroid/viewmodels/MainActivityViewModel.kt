/*
 * Relays UI events between the activity and its map and list screens, each held in a private
 * SingleLiveEvent and exposed read-only as LiveData. Screens call the setter-style methods to push
 * a value, and observers of the matching LiveData react. The friends map, points and navigation
 * service are the shared state; updateMarkersInMarkerHelperMap, updatePointsInMarkerHelperMap and
 * getAllGroupIds read them rather than taking arguments. getAllGroupIds gives no venue matches
 * until setNavigationService has supplied a service.
 */
package com.melmenia.whereyouatandroid.viewmodels

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.GeoPoint
import com.melmenia.whereyouatandroid.data.conversation.venues.Venue
import com.melmenia.whereyouatandroid.data.friend.Friend
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.data.ping.PingModel
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.proximiomap.CustomMarkerHelper
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import com.melmenia.whereyouatandroid.utils.SingleLiveEvent

class MainActivityViewModel: ViewModel() {

    var onMapFullyLoaded: (() -> Unit)? = null

    private val _navigationService = SingleLiveEvent<NavigationService>()
    private val _friendsMap = SingleLiveEvent<HashMap<String, Friend>>()
    private val _publicUserProfile = SingleLiveEvent<PublicProfile>()

    private val _points = SingleLiveEvent<HashSet<String>>() // to show points of interest on the map
    private val _updateMarkersInMarkerHelperMap = SingleLiveEvent<Collection<Friend>>()
    private val _updatePointsInMarkerHelperMap = SingleLiveEvent<Collection<String>>()
    private val _updateMapGhostMode = SingleLiveEvent<Boolean>()
    private val _invokeMapTask = SingleLiveEvent<Boolean>()
    private val _startMap = SingleLiveEvent<Boolean>()
    private val _addPingToMarkerHelper = SingleLiveEvent<PingModel>()
    private val _onVenueSelected = SingleLiveEvent<Venue>()
    private val _hideVenuesBadge = SingleLiveEvent<Boolean>()
    private val _showOnMap = SingleLiveEvent<GeoPoint>()
    private val _showPointOnMap = SingleLiveEvent<String>()
    private val _friendsList = SingleLiveEvent<ArrayList<FriendRequestPublicProfile>>()
    private val _onFriendSelected = SingleLiveEvent<FriendRequestPublicProfile>()
    private val _customMarkerHelper = SingleLiveEvent<CustomMarkerHelper>()
    private val _bindService = SingleLiveEvent<Boolean>()
    private val _openFriendsRequestsTab = SingleLiveEvent<Boolean>()

    /**
     * Seeds both collections so their values are non-null from the start. No method here replaces
     * either one afterwards (setFriendsMap is private and called only here). Because they are
     * exposed as a mutable HashMap and HashSet, their contents change only through code that holds
     * those references.
     */
    init {
        setFriendsMap(hashMapOf())
        _points.value = hashSetOf()
    }

    val navigationService: LiveData<NavigationService>
        get() = _navigationService

    val friendsMap: LiveData<HashMap<String, Friend>>
        get() = _friendsMap

    val publicUserProfile: LiveData<PublicProfile>
        get() = _publicUserProfile

    val points: LiveData<HashSet<String>>
        get() = _points

    val updateMarkersInMarkerHelperMap: LiveData<Collection<Friend>>
        get() = _updateMarkersInMarkerHelperMap

    val updatePointsInMarkerHelperMap: LiveData<Collection<String>>
        get() = _updatePointsInMarkerHelperMap

    val updateMapGhostMode: LiveData<Boolean>
        get() = _updateMapGhostMode

    val invokeMapTask: LiveData<Boolean>
        get() = _invokeMapTask

    val startMap: LiveData<Boolean>
        get() = _startMap

    val addPingToMarkerHelper: LiveData<PingModel>
        get() = _addPingToMarkerHelper

    val onVenueSelected: LiveData<Venue>
        get() = _onVenueSelected

    val hideVenuesBadge: LiveData<Boolean>
        get() = _hideVenuesBadge

    val showOnMap: LiveData<GeoPoint>
        get() = _showOnMap

    val showPointOnMap: LiveData<String>
        get() = _showPointOnMap

    val friendsList: LiveData<ArrayList<FriendRequestPublicProfile>>
        get() = _friendsList

    val onFriendSelected: LiveData<FriendRequestPublicProfile>
        get() = _onFriendSelected

    val customMarkerHelper: LiveData<CustomMarkerHelper>
        get() = _customMarkerHelper

    val bindService: LiveData<Boolean>
        get() = _bindService

    val openFriendsRequestsTab: LiveData<Boolean>
        get() = _openFriendsRequestsTab

    fun initBindService() {
        _bindService.value = true
    }

    fun setNavigationService(navigationService: NavigationService?) {
        this._navigationService.value = navigationService
    }

    fun updatePublicUserProfile(profile: PublicProfile) {
        this._publicUserProfile.value = profile
    }

    fun updateMapGhostMode() {
        _updateMapGhostMode.value = true
    }

    fun updateInvokeMapTask() {
        this._invokeMapTask.value = true
    }

    /**
     * Emits the map's values view, not a copy, so observers see entries added to the friends map
     * later. The value is null only if the map itself is null, which init prevents.
     */
    fun updateMarkersInMarkerHelperMap() {
        _updateMarkersInMarkerHelperMap.value = _friendsMap.value?.values
    }

    /**
     * Emits the same HashSet instance that points holds.
     */
    fun updatePointsInMarkerHelperMap() {
        _updatePointsInMarkerHelperMap.value = _points.value
    }

    fun startMap() {
        _startMap.value = true
    }

    fun addPingToMarkerHelperForMap(ping: PingModel) {
        _addPingToMarkerHelper.value = ping
    }

    fun onHideElement() {
        _hideVenuesBadge.value = true
    }

    fun onVenueSelectedOnMap(venue: Venue) {
        _onVenueSelected.value = venue
    }

    fun onFriendSelectedOnMap(profile: FriendRequestPublicProfile) {
        _onFriendSelected.value = profile
    }

    fun showOnMapFragment(location: GeoPoint) {
        _showOnMap.value = location
    }

    fun showPointOnMapFragment(pointId: String) {
        _showPointOnMap.value = pointId
    }

    fun setCustomMarkerHelper(customMarkerHelper: CustomMarkerHelper) {
        this._customMarkerHelper.value = customMarkerHelper
    }

    fun setFriendsList(list: ArrayList<FriendRequestPublicProfile>) {
        this._friendsList.value = list
    }

    fun doOpenFriendsRequestsTab(open: Boolean) {
        this._openFriendsRequestsTab.value = open
    }

    private fun setFriendsMap(map: HashMap<String, Friend>?) {
        _friendsMap.value = map
    }

    /**
     * Returns the group ids of friends whose cached group profile places them inside venueId, or
     * null when the friends map is null. Friends without a userId, a cached profile or a location
     * are skipped, as are matches whose groupId is null. Duplicate group ids are kept. Example:
     * for three friends, one with no userId, one located elsewhere and one in venue v1 with
     * groupId g7, getAllGroupIds("v1") returns [g7].
     */
    fun getAllGroupIds(venueId: String): List<String>? {
        return friendsMap.value?.values
            ?.mapNotNull { friend ->
                friend.userId
                    ?.let { uid -> GroupProfileModel.getCachedProfile(uid) }
                    ?.takeIf { profile -> profile.location != null }
                    ?.let { profile ->
                        val loc = Location("")
                        loc.latitude = profile.location!!.latitude
                        loc.longitude = profile.location!!.longitude
                        val groupFriendVenueId =
                            navigationService.value?.getPlaceId(loc, navigationService.value?.getFloor(profile.floorId))
                        // A null place id never equals venueId, so that friend contributes
                        // nothing.
                        if (venueId == groupFriendVenueId) friend.groupId else null
                    }
            }
    }

    /**
     * True when the map value is null or has no entries.
     */
    fun isFriendsMapIsEmpty(): Boolean {
        return friendsMap.value.isNullOrEmpty()
    }
}
