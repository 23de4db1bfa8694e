/*
 * Shows the venue list on the dashboard, with the user's profile icon in the top bar, and passes a
 * venue the user confirms on to the host activity. Tapping a row opens ShowVenueBottomSheetDialog
 * on the activity's fragment manager. The dialog's answer comes back through the fragment result
 * listener registered on that same manager. It is logged to analytics and then handed to the
 * OnVenueSelectedListener captured in onAttach. The list is rebuilt from VenueModel on every
 * resume.
 */
package com.melmenia.whereyouatandroid.fragments.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.mapbox.mapboxsdk.geometry.LatLng
import com.melmenia.whereyouatandroid.DashboardProfileActivity
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.adapters.VenuesAdapter
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.conversation.venues.Venue
import com.melmenia.whereyouatandroid.data.conversation.venues.VenueModel
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.FragmentDashboardVenuesBinding
import com.melmenia.whereyouatandroid.dialogs.ShowVenueBottomSheetDialog
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp

class DashboardVenuesFragment : Fragment(R.layout.fragment_dashboard_venues),
    VenuesAdapter.VenueItemClickListener {

    private lateinit var binding: FragmentDashboardVenuesBinding
    /**
     * Set in onAttach only when the host implements the interface, and cleared in onDetach; while
     * it is null, confirmed venues are still tracked but not forwarded.
     */
    private var venueSelectedListener: OnVenueSelectedListener? = null
    private var venuesAdapter: VenuesAdapter? = null

    companion object {
        fun newInstance() =
            DashboardVenuesFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDashboardVenuesBinding.bind(view).apply {
            // Lets LiveData used in the layout's binding expressions be observed with the view's
            // lifecycle.
            lifecycleOwner = viewLifecycleOwner
        }
        venuesAdapter = VenuesAdapter(requireContext(), this)
        binding.venuesRecyclerView.adapter = venuesAdapter
        var profilePictureUrl: String? = null
        var name: String? = null
        // Name and picture stay null when there is no signed-in user or no cached profile for that
        // user, and both are then passed as null to setData.
        UserModel.currentUser?.userId?.let {
            PublicProfileModel.getCachedProfile(it)?.let { profile ->
                name = profile.fullName
                profilePictureUrl = profile.profilePicture
            }
        }
        binding.profilePicture.setData(
            profilePictureUrl, name,
            sizeText = resources.getRawDimensionInDp(R.dimen.profile_icon_text_size_small),
            sizeImage = resources.getDimensionPixelSize(R.dimen.profile_icon_size_small),
            0
        )
        binding.profilePicture.setOnClickListener {
            startActivity(Intent(requireActivity(), DashboardProfileActivity::class.java))
        }
        binding.topBar.setOnClickListener {
            // Consumes clicks so they don't reach the views underneath
        }
        initFragmentResultListener()
    }

    override fun onResume() {
        super.onResume()
        VenueModel.getVenues()
        // Sorted by distance, with name breaking ties: venues (Beta, 2), (Alpha, 2) and (Cafe, 1)
        // come out as Cafe, Alpha, Beta.
        venuesAdapter?.updateList(
            VenueModel.getPublicVenues().sortedWith(compareBy({ it.distance }, { it.name }))
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnVenueSelectedListener) {
            venueSelectedListener = context
        } else {
            Log.e("DashboardVenuesFragment", "$context must implement OnVenueSelectedListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        venueSelectedListener = null
    }

    interface OnVenueSelectedListener {
        fun onHideElement()
        fun onVenueSelected(venue: Venue)
    }

    private fun initFragmentResultListener() {
        // Because it is tied to viewLifecycleOwner, the listener is removed when the view is
        // destroyed, and results wait until the view is at least started. It listens on the
        // activity's manager because that is where onItemClick shows the dialog.
        activity?.supportFragmentManager?.setFragmentResultListener(
            ShowVenueBottomSheetDialog.VENUE_REQUEST_KEY,
            viewLifecycleOwner
        ) { _, bundle ->
            bundle.getParcelable<Venue>(ShowVenueBottomSheetDialog.VAL_VENUE)?.let { result ->
                AnalyticsManager.trackEvent(AnalyticsManager.Event.CLICK_CARD_DISCOVERY, bundleOf(
                    "property_name" to result.name,
                    "property_id" to result.id
                ))
                venueSelectedListener?.onVenueSelected(result)
            }
        }
    }

    override fun onItemClick(
        venue: Venue,
        coordinate: LatLng,
        index: Int,
        names: String,
        address: String
    ) {
        // Nothing is shown if the fragment is not attached to an activity.
        activity?.let {
            val bottomSheet = ShowVenueBottomSheetDialog.newInstance(venue)
            bottomSheet.show(it.supportFragmentManager, "LogoutBottomSheetDialogFragment")
        }
    }
}
