/*
 * Renders one meeting point, looked up by an id kept in the fragment arguments, and keeps it
 * current through a listener on PointsModel. The listener is added in onViewCreated and removed in
 * onDestroyView. Each notification re-runs showPoint, which rebuilds the creator block, date,
 * answer buttons and receiver list from the model. Profiles missing from the cache are fetched,
 * and showPoint runs again when one arrives. The sheet closes itself when its point is missing or
 * deleted, or after a removal.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.adapters.PointFriendsListAdapter
import com.melmenia.whereyouatandroid.ble.BleConnector
import com.melmenia.whereyouatandroid.data.point.PointModel.PointStatusType
import com.melmenia.whereyouatandroid.data.point.PointsModel
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.BottomSheetDialogMeetingPointInfoBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp

/**
 * Shows who created a meeting point, when, and how each receiver answered. A receiver accepts or
 * declines; the creator deletes the point and a receiver removes it from their own map.
 */
class MeetingPointInfoSheetDialog() : BottomSheetDialogFragment() {

    /**
     * The id goes into the arguments so the sheet survives fragment re-creation.
     */
    constructor(pointId: String) : this() {
        arguments = bundleOf(POINT_ID to pointId)
    }

    /**
     * Set in onViewCreated and cleared in onDestroyView; showPoint returns early while it is null,
     * so late callbacks do nothing.
     */
    private var binding: BottomSheetDialogMeetingPointInfoBinding? = null
    /**
     * Falls back to an empty id when arguments are missing; if getPoint then returns null,
     * showPoint dismisses the sheet.
     */
    private val pointId: String
        get() = arguments?.getString(POINT_ID) ?: ""

    /**
     * Kept as one lambda instance so removePointsListener receives the same reference that was
     * added.
     */
    private val pointsListener: () -> Unit = { showPoint() }

    companion object {
        private const val POINT_ID = "POINT_ID"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_dialog_meeting_point_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = BottomSheetDialogMeetingPointInfoBinding.bind(view)
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding

        binding.acceptButton.setOnClickListener {
            PointsModel.setPointStatus(pointId, PointStatusType.ACCEPTED)
        }

        binding.declineButton.setOnClickListener {
            PointsModel.setPointStatus(pointId, PointStatusType.DECLINED)
        }

        binding.ivRemovePoint.setOnClickListener {
            // The point is read again at tap time; if it is gone, the tap does nothing.
            val point = PointsModel.getPoint(pointId) ?: return@setOnClickListener
            val isCreator = point.senderID == UserModel.retrieveUserId()
            // The lambda removes the point and dismisses the sheet. A creator deletes it both in
            // the model and over BLE, while a receiver only takes it off their own map.
            requireContext().showConfirmRemovingMeetingPoint(isCreator) {
                if (isCreator) {
                    PointsModel.deletePoint(point.docID)
                    BleConnector.deletePoint(point)
                } else {
                    PointsModel.removePointFromMyMap(point.docID)
                }
                dismiss()
            }
        }

        // The listener fires at once, which fills the sheet.
        PointsModel.addPointsListener(pointsListener)
    }

    override fun onDestroyView() {
        // Unregistered before binding is cleared, so no model change reaches a destroyed view.
        PointsModel.removePointsListener(pointsListener)
        binding = null
        super.onDestroyView()
    }

    private fun showPoint() {
        val binding = binding ?: return
        val point = PointsModel.getPoint(pointId)
        // deleted is a nullable Boolean; only an explicit true counts as deleted, and a null value
        // keeps the sheet open.
        if (point == null || point.deleted == true) {
            dismiss()
            return
        }
        val userId = UserModel.retrieveUserId()
        val isCreator = point.senderID == userId

        // An uncached creator gives null here, which leaves the name empty and passes null data to
        // the picture until the fetch re-runs showPoint.
        val creator = getProfile(point.senderID)
        binding.tvPointCreator.text = creator?.fullName
        binding.profileViewPicture.setData(
            creator?.profilePicture,
            creator?.fullName,
            resources.getRawDimensionInDp(R.dimen.profile_icon_text_size_medium),
            resources.getDimensionPixelSize(R.dimen.profile_icon_size_medium)
        )
        // Null when createdAt is null; otherwise a span relative to now, such as 5 minutes ago.
        binding.tvPointDate.text = point.createdAt?.let { DateUtils.getRelativeTimeSpanString(it.time) }

        // Only a receiver answers; the chosen answer stays fully visible.
        val myStatus = point.statuses?.get(userId)?.status
        binding.statusLyt.visibility = if (isCreator) View.GONE else View.VISIBLE
        // Dims only the option not chosen. For example, ACCEPTED leaves accept at 1 and sets
        // decline to 0.4, while no answer (null) leaves both at 1.
        binding.acceptButton.alpha = if (myStatus == PointStatusType.DECLINED) 0.4f else 1f
        binding.declineButton.alpha = if (myStatus == PointStatusType.ACCEPTED) 0.4f else 1f

        // Excludes the current user and any receiver whose profile is not cached yet; those appear
        // on the re-run after their fetch.
        val receivers = point.receiversIDs.filter { it != userId }.mapNotNull { getProfile(it) }
        // A new adapter is built on every refresh, and a missing statuses map is replaced with an
        // empty one.
        binding.friendsRecycler.adapter = PointFriendsListAdapter(emptyList(), receivers, point.statuses ?: HashMap(), null)
    }

    /**
     * A profile missing from the cache is fetched, and the sheet is filled again when it arrives.
     */
    private fun getProfile(userId: String): PublicProfile? {
        // Each cache miss starts a fetch and returns null at once, so the caller must cope with
        // null. A failed fetch (null profile) triggers no refresh.
        return PublicProfileModel.getCachedProfile(userId) ?: run {
            PublicProfileModel.getPublicProfileUser(userId) { profile, _ ->
                if (profile != null) showPoint()
            }
            null
        }
    }
}
