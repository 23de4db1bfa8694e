/*
 * Lets the user pick friends to share a map point with, in a bottom sheet. When the view is
 * created, each current friend with a cached public profile is sorted into friends whose
 * group-profile location resolves to the point's place and all others, and both lists feed a grid
 * adapter. The adapter's selection turns the share button on and off. Sharing stores the point
 * through PointsModel, sends it over BLE and posts a fragment result. A search activity can edit
 * the selection, and its result replaces the adapter's selection set.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.SearchFriendsForMPActivity
import com.melmenia.whereyouatandroid.adapters.PointFriendsListAdapter
import com.melmenia.whereyouatandroid.ble.BleConnector
import com.melmenia.whereyouatandroid.data.friend.FriendModel
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.user.GroupProfileModel
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogPointFriendsBinding
import com.melmenia.whereyouatandroid.proximiomap.navigationservice.NavigationService
import com.melmenia.whereyouatandroid.utils.getScreenWidth
import java.io.Serializable
import java.util.UUID

/**
 * The coordinates, floorId and placeId describe the point being shared; placeId also decides who
 * counts as being in the same place, and when it is null every friend goes to the other list.
 */
class PointFriendsSheetDialog(
    private val latitude: Double,
    private val longitude: Double,
    private val floorId: String?,
    private val placeId: String?
) : BottomSheetDialogFragment() {

    /**
     * Registered while the fragment is constructed, since activity-result launchers must be
     * registered before the fragment is started.
     */
    private var friendsSearchLauncher: ActivityResultLauncher<Intent> = getFriendsSearchLauncher()

    /**
     * Assigned in onViewCreated before the span lookup, decoration and click handlers that
     * dereference it are attached.
     */
    internal var adapter: PointFriendsListAdapter? = null

    companion object {
        const val SEND_POINT_KEY = "SEND_POINT_KEY"
        const val FRIENDS_LIST = "FRIENDS_LIST"
        const val SELECTED_FRIENDS_LIST = "SELECTED_FRIENDS_LIST"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_dialog_point_friends, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val friendsInPlace: MutableList<PublicProfile> = mutableListOf()
        val otherKnownFriends: MutableList<PublicProfile> = mutableListOf()

        FriendModel.currentFriends.forEach {
            it.userId?.let { userId ->
                PublicProfileModel.getCachedProfile(userId)?.also { publicProfile ->
                    val groupProfile = GroupProfileModel.getCachedProfile(userId)
                    // Resolves the friend's own place: the cached group-profile coordinates go
                    // into a Location, which NavigationService maps with the friend's floor to a
                    // place id; a missing group profile, location or NavigationService instance
                    // leaves it null. It shadows the dialog's placeId, which is read as
                    // this.placeId below.
                    val placeId: String? = groupProfile?.location
                        ?.let { location ->
                            val groupProfileLocation = Location("")
                            groupProfileLocation.latitude = location.latitude
                            groupProfileLocation.longitude = location.longitude
                            NavigationService.instance?.let {
                                val floor = NavigationService.instance?.getFloor(groupProfile.floorId)
                                return@let it.getPlaceId(groupProfileLocation, floor)
                            }
                        }
                    // A friend is in the place only when the point has a place id and it equals
                    // the friend's; null on either side puts the friend in the other list.
                    if (this.placeId != null && placeId == this.placeId) {
                        friendsInPlace.add(publicProfile)
                    } else {
                        otherKnownFriends.add(publicProfile)
                    }
                }
            }
        }

        val binding = BottomSheetDialogPointFriendsBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner
        adapter = PointFriendsListAdapter(
            friendsInPlace,
            otherKnownFriends,
            null,
            object : PointFriendsListAdapter.Listener {
                override fun onSelectionChanged(selectedFriends: Set<String>) {
                    binding.shareButton.isEnabled = selectedFriends.isNotEmpty()
                    binding.shareButtonLbl.setText(if (binding.shareButton.isEnabled) R.string.share else R.string.select_friends_sharing)
                }
            }
        )
        binding.friendsRecycler.adapter = adapter
        val layoutManager = binding.friendsRecycler.layoutManager
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Items of view type 0 span all 3 columns
                        return if (adapter!!.getItemViewType(position) == PointFriendsListAdapter.ITEM_TYPE_HEADER) 3 else 1
                    }
                }
        }

        binding.friendsRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                val itemPosition = binding.friendsRecycler.getChildAdapterPosition(view)
                if (adapter!!.getItemViewType(itemPosition) == PointFriendsListAdapter.ITEM_TYPE_HEADER) {
                    super.getItemOffsets(outRect, view, parent, state)
                } else {
                    // Spread the width left over by three icons as margins
                    val outWidth: Int = getScreenWidth()
                    val itemSize: Int =
                        (resources.getDimensionPixelSize(R.dimen.profile_icon_size_large) * 3)
                    // Each non-header item gets one sixth of the width left after three large
                    // icons as a left offset, e.g. a 1080 px screen with 240 px icons leaves 360
                    // px, giving 60 px; the 16 dp bottom gap becomes 42 px at density 2.625.
                    val sideMargin: Int = (outWidth - itemSize) / 6
                    val listItemMargin = (16 * resources.displayMetrics.density).toInt()
                    outRect.left = sideMargin
                    outRect.bottom = listItemMargin
                }
            }
        })
        // Starts disabled, so nothing can be shared until the adapter reports a non-empty
        // selection.
        binding.shareButton.isEnabled = false
        binding.shareButton.setOnClickListener {
            val selectedFriends: List<String> =
                adapter!!.selectedFriends.toList()
            if (selectedFriends.isNotEmpty()) {
                // One random id serves as the stored point's id, lowercased, and as the id sent
                // over BLE; the BLE send happens only when addPoint returns a non-null result.
                val pointsId: UUID = UUID.randomUUID()
                PointsModel.addPoint(
                    pointsId.toString().lowercase(),
                    latitude,
                    longitude,
                    floorId,
                    placeId,
                    selectedFriends
                )
                    ?.let {
                        BleConnector.sendPoint(pointsId, it)
                    }
                // The empty bundle only signals the parent that sharing happened; it is posted
                // even when addPoint returned null.
                setFragmentResult(SEND_POINT_KEY, Bundle())
            }
        }

        binding.etSearch.setOnClickListener {
            val selectedFriends: Array<String>? = adapter?.selectedFriends?.toTypedArray()
            val intent = Intent(requireActivity(), SearchFriendsForMPActivity::class.java)
            // Only friends outside the point's place are offered to the search, along with the
            // full current selection.
            intent.putExtra(FRIENDS_LIST, otherKnownFriends as Serializable)
            intent.putExtra(SELECTED_FRIENDS_LIST, selectedFriends)
            friendsSearchLauncher.launch(intent)
        }
    }

    private fun getFriendsSearchLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                if (intent != null) {
                    val selectedFriendIds = intent.getStringArrayExtra(SearchFriendsForMPActivity.SHOW_FRIENDS_FOR_MP)
                    if (selectedFriendIds != null) {
                        // The returned ids replace the whole selection, so anything dropped in the
                        // search screen is deselected. A cancelled result or a missing extra
                        // leaves the selection as it was.
                        adapter?.selectedFriends = selectedFriendIds.toHashSet()
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
