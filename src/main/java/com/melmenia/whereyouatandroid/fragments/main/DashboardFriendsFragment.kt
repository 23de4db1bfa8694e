/*
 * Shows the user's friends and incoming friend requests as two lists, switched by two tab buttons.
 * Data comes from the activity-scoped MainActivityViewModel's friendsList. setData splits it by
 * isRequest into two backing lists that the adapters were built with. The adapter notifications
 * then reach observers that call updateUI, which picks the one recycler or empty layout to show.
 * Removing a friend or answering a request goes through GroupModel callbacks, which edit those
 * lists in place only while the activity is started. Showing a friend on the map is forwarded to
 * showFriendListener, which onAttach sets when the host implements OnFriendSelectedListener.
 */
package com.melmenia.whereyouatandroid.fragments.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.melmenia.whereyouatandroid.ActivityScanNew
import com.melmenia.whereyouatandroid.DashboardProfileActivity
import com.melmenia.whereyouatandroid.MainActivityNew
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.SendFriendsRequestActivity
import com.melmenia.whereyouatandroid.adapters.FriendsListAdapter
import com.melmenia.whereyouatandroid.adapters.RequestsFriendsListAdapter
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.data.group.GroupModel
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.FragmentDashboardFriendsBinding
import com.melmenia.whereyouatandroid.dialogs.showDialogIsSuccessful
import com.melmenia.whereyouatandroid.dialogs.showMyFriendContextDialog
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp
import com.melmenia.whereyouatandroid.utils.isStarted
import com.melmenia.whereyouatandroid.viewmodels.MainActivityViewModel

/**
 * The layout id passed to the Fragment constructor is what super.onCreateView inflates, and
 * onViewCreated binds to that inflated view.
 */
class DashboardFriendsFragment : Fragment(R.layout.fragment_dashboard_friends) {


    companion object {
        /**
         * Extra key under which the current friends list is handed to SendFriendsRequestActivity.
         */
        const val FRIENDS_LIST = "FRIENDS_LIST"
        fun newInstance() = DashboardFriendsFragment()
    }
    /**
     * Set in onAttach only when the host implements the interface and cleared in onDetach, so
     * every call goes through ?. and does nothing without such a host.
     */
    var showFriendListener: OnFriendSelectedListener? = null

    /**
     * Passed to friendsAdapter at construction; every change is made in place (clear, addAll,
     * removeAt) followed by a notify call on that adapter.
     */
    private val myFriendsList: ArrayList<FriendRequestPublicProfile> = ArrayList()
    private val friendsAdapter = FriendsListAdapter(myFriendsList)
    /**
     * The initializer registers during construction, before the fragment is created, as the
     * Activity Result API requires.
     */
    private var friendsSearchLauncher = getFriendsSearchLauncher()
    private val myRequestsFriendsList: ArrayList<FriendRequestPublicProfile> = ArrayList()
    private val requestsFriendsAdapter = RequestsFriendsListAdapter(myRequestsFriendsList)
    private lateinit var binding: FragmentDashboardFriendsBinding
    private var profilePicture: String? = null
    private var viewModel: MainActivityViewModel? = null
    private var friendsDataObserver: RecyclerView.AdapterDataObserver? = null
    private var requestsFriendsDataObserver: RecyclerView.AdapterDataObserver? = null
    /**
     * Set by setData when no view exists yet; onAttach reads it to send the postponed adapter
     * notifications.
     */
    private var isNeedToNotifyAdapters = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each new view gets a fresh launcher, because onDestroyView unregisters the current one.
        friendsSearchLauncher = getFriendsSearchLauncher()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentDashboardFriendsBinding.bind(view)
            .apply {
                // Lets data-binding expressions follow the view's lifecycle rather than the
                // fragment's.
                lifecycleOwner = viewLifecycleOwner
            }

        // Scoped to the activity, so the same ViewModel instance is shared with the host and
        // anything else using that activity as owner.
        viewModel = ViewModelProvider(requireActivity())[MainActivityViewModel::class.java]
        binding.viewToSearch.setOnClickListener {
            val intent = Intent(requireActivity(), SendFriendsRequestActivity::class.java)
            // The search activity receives the current friends; what it returns is handled by the
            // callback in getFriendsSearchLauncher.
            intent.putExtra(FRIENDS_LIST, myFriendsList)
            friendsSearchLauncher.launch(intent)
        }
        // initRv registers the adapter observers that drive updateUI, so it runs before the
        // LiveData observers below can deliver data.
        initRv()
        initTabButtons()
        initUserImage()
        viewModel?.apply {
            friendsList.observe(viewLifecycleOwner){
                setData(it)
            }
             publicUserProfile.observe(viewLifecycleOwner){
                 profilePicture = it.profilePicture
            }

            // Any emission switches to the requests tab; the emitted value itself is ignored.
            openFriendsRequestsTab.observe(viewLifecycleOwner){
                binding.btnFriends.setIsActive(false)
                binding.btnFriendsRequests.setIsActive(true)
                updateUI()
            }
        }
    }

    /**
     * Each handler deactivates the other button before activating its own, so exactly one tab is
     * active when updateUI reads btnFriends.getIsActive.
     */
    private fun initTabButtons(){
        binding.btnFriends.onClick {
            binding.btnFriendsRequests.setIsActive(false)
            binding.btnFriends.setIsActive(true)
            updateUI()
        }
        binding.btnFriendsRequests.onClick {
            binding.btnFriends.setIsActive(false)
            binding.btnFriendsRequests.setIsActive(true)
            updateUI()
        }
    }

    /**
     * Hides every one of the four panes that is not the given view, then shows the given one. For
     * example, show(friendsRequestsRecycler) hides friendsRecycler and both empty layouts.
     */
    private fun show(view: View){
        if (binding.friendsRecycler != view)
            binding.friendsRecycler.isVisible = false
        if (binding.clEmptyFriends.layout != view)
            binding.clEmptyFriends.layout.isVisible = false
        if (binding.friendsRequestsRecycler != view)
            binding.friendsRequestsRecycler.isVisible = false
        if (binding.clEmptyFriendsRequests.layout != view)
            binding.clEmptyFriendsRequests.layout.isVisible = false
        view.isVisible = true
    }


    /**
     * The requests label always shows the request count, e.g. with 3 pending requests
     * R.string.requests is formatted with "3". The active tab and whether its list is empty then
     * choose the pane: friends tab with no friends shows clEmptyFriends.
     */
    private fun updateUI(){
        binding.btnFriendsRequests.setText(getString(R.string.requests, myRequestsFriendsList.size.toString()))
        if (binding.btnFriends.getIsActive()){
            if (myFriendsList.isNotEmpty()){
                show(binding.friendsRecycler)
            }else
                show(binding.clEmptyFriends.layout)
        }else{
            if (myRequestsFriendsList.isNotEmpty()){
                show(binding.friendsRequestsRecycler)
            }else
                show(binding.clEmptyFriendsRequests.layout)
        }
    }

    private fun initRv(){
        binding.friendsRecycler.adapter = friendsAdapter
        friendsAdapter.setListener(object: FriendsListAdapter.AdapterListener{
            override fun callContextDialog(profile: FriendRequestPublicProfile) {

                // The dialog's remove action deletes the friendship, and its map action forwards
                // the profile to the host listener.
                requireContext().showMyFriendContextDialog(profile,
                    removeFriend = { removeFriend(profile) },
                    showOnMapFriend = {
                        showFriendListener?.onFriendSelected(profile)
                    })
            }
        })
        // Only full data-set changes and removals refresh the UI. notifyItemChanged, used when a
        // request is accepted, reaches neither override and leaves the pane and count as they
        // were.
        friendsDataObserver = object : RecyclerView.AdapterDataObserver(){
                override fun onChanged() {
                    super.onChanged()
                    updateUI()
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    super.onItemRangeRemoved(positionStart, itemCount)
                    updateUI()
                }
            }
            .also { friendsAdapter.registerAdapterDataObserver(it) }

        binding.friendsRequestsRecycler.adapter = requestsFriendsAdapter
        requestsFriendsAdapter.setListener(object: RequestsFriendsListAdapter.AdapterListener{


            override fun removeRequest(profile: FriendRequestPublicProfile) {

                // For a request, the same context dialog's remove action rejects the request
                // instead of removing a friend.
                requireContext().showMyFriendContextDialog(profile,
                    removeFriend = { doRequest(profile, hasAccepted = false) },
                    showOnMapFriend = {
                        showFriendListener?.onFriendSelected(profile)
                    })
            }

            override fun acceptRequest(profile: FriendRequestPublicProfile) {
                doRequest(profile, hasAccepted = true)
            }
        })
        requestsFriendsDataObserver = object : RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                super.onChanged()
                updateUI()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                updateUI()
            }
        }
            .also { requestsFriendsAdapter.registerAdapterDataObserver(it) }

        // Sets panes and the request count from whatever the lists hold now, which shows the empty
        // layouts when no data has arrived yet.
        updateUI()

        binding.buttonScan.setOnClickListener { openScanActivityForResult() }
    }

    private fun initUserImage() {
        val user = UserModel.currentUser
        // With no current user or no cached profile, nulls are passed and the picture view gets no
        // image or name.
        val cachedUser = user?.userId?.run { PublicProfileModel.getCachedProfile(this) }
        binding.profilePicture.setData(
            cachedUser?.profilePicture,
            cachedUser?.fullName,
            resources.getRawDimensionInDp(R.dimen.profile_icon_text_size_small),
            resources.getDimensionPixelSize(R.dimen.profile_icon_size_small),
            0
        )
        binding.profilePicture.setOnClickListener{
            startActivity(Intent(requireActivity(), DashboardProfileActivity::class.java))
        }
    }


    /**
     * Splits the incoming list by isRequest, e.g. 5 entries with 2 requests give 2 pending
     * requests and 3 friends, replacing both lists' previous contents.
     */
    fun setData(data: List<FriendRequestPublicProfile>) {
        myRequestsFriendsList.clear()
        myFriendsList.clear()
        myRequestsFriendsList.addAll(data.filter { it.isRequest })
        myFriendsList.addAll(data.filter { !it.isRequest })
        if (view == null) {
            // Adapters are notified later, in onAttach
            isNeedToNotifyAdapters = true
        } else {
            // Notifying runs the observers, and those call updateUI, which reads binding. That is
            // why this path needs a view, attached to the window or not.
            friendsAdapter.notifyDataSetChanged()
            requestsFriendsAdapter.notifyDataSetChanged()
        }
    }



    private fun openScanActivityForResult(){
        startActivity(Intent(
            activity,
            ActivityScanNew::class.java
        ))
    }

    /**
     * The callback's Boolean is the outcome, acted on only while the activity is started. On
     * success the entry is found by equality and removed; notifyItemRemoved reaches the observer,
     * which refreshes the UI. An entry no longer in the list, e.g. after setData replaced it, is
     * skipped.
     */
    private fun removeFriend(publicProfile: FriendRequestPublicProfile){
        GroupModel.removeFriend(publicProfile){
            if (activity?.isStarted() == true)
                if (it){
                    val index = myFriendsList.indexOf(publicProfile)
                    if ( index >= 0) {
                        myFriendsList.removeAt(index)
                        friendsAdapter.notifyItemRemoved(index)
                    }
                }else
                    activity?.getString(R.string.unable_to_remove_friend)?.run {
                        showDialogFailedRemoving(this)
                    }
        }
    }

    /**
     * Both accept and reject use the same call. On success the entry's index is looked up once.
     * Acceptance marks the entry isAdded, redraws that row and asks the host to refresh, while
     * rejection removes the row. Any failure shows the expired-request dialog naming the sender.
     */
    private fun doRequest(publicProfile: FriendRequestPublicProfile, hasAccepted: Boolean){
        GroupModel.acceptOrRejectFriendRequest(publicProfile.groupId, hasAccepted){ success, _ ->
            if (activity?.isStarted() == true)
                if (success){
                    val index = myRequestsFriendsList.indexOf(publicProfile)
                    if (hasAccepted){
                        if (index >= 0){
                            myRequestsFriendsList[index].isAdded = true
                            requestsFriendsAdapter.notifyItemChanged(index)
                        }
                        updateDataList()
                    }
                    else{
                        if ( index >= 0) {
                            myRequestsFriendsList.removeAt(index)
                            requestsFriendsAdapter.notifyItemRemoved(index)
                        }

                    }

                }else
                    activity?.run {
                        val expiredMessage = getString(R.string.request_expired)
                        val subtitle = getString(R.string.unable_to_accept, publicProfile.userName)
                        showDialogFailedRemoving(expiredMessage, subtitle)
                    }
        }
    }

    /**
     * Only a MainActivityNew host is asked to refresh. The caller has already found activity
     * non-null, so requireActivity has an activity to return here.
     */
    private fun updateDataList(){
        requireActivity().run {
            if (this is MainActivityNew)
                updateFriendsRvList()
        }
    }

    /**
     * Acts only on RESULT_OK with data carrying a profile under SHOW_FRIEND_ON_MAP. API 33 and
     * later use the typed getParcelableExtra, and older versions the untyped one.
     */
    private fun getFriendsSearchLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) { // Check if the result code is OK
                result.data?.run {
                    val friend =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            this.getParcelableExtra(
                                SendFriendsRequestActivity.SHOW_FRIEND_ON_MAP,
                                FriendRequestPublicProfile::class.java
                            )
                        else
                            this.getParcelableExtra<FriendRequestPublicProfile>(SendFriendsRequestActivity.SHOW_FRIEND_ON_MAP)

                    friend?.apply {
                        showFriendListener?.onFriendSelected(this)
                    }

                }
            }
        }
    }


    /**
     * Shows no dialog when the activity is null or not a ComponentActivity. The subtitle defaults
     * to the try-again-later text, and the dismissal callback does nothing.
     */
    private fun showDialogFailedRemoving(title:String, subtitle: String = getString(R.string.try_again_later)){
        showDialogIsSuccessful(activity as? ComponentActivity ?: return,
            icon = ResourcesCompat.getDrawable(
                resources,
                R.drawable.ic_error, null
            ),
            titleText = title,
            subtitleText = subtitle
        ){}
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OnFriendSelectedListener)
            showFriendListener = context
        else
            Log.e("DashboardVenuesFragment", "$context must implement OnVenueSelectedListener")
        // This fragment's adapter observers are not registered yet at this point, so these
        // notifications do not reach updateUI and its binding reads.
        if (isNeedToNotifyAdapters) {
            friendsAdapter.notifyDataSetChanged()
            requestsFriendsAdapter.notifyDataSetChanged()
        }
    }

    override fun onDetach() {
        super.onDetach()
        showFriendListener = null
    }

    /**
     * The adapters are fields that outlive the view, and their observers call updateUI on the old
     * binding, so both are unregistered here. initRv registers new ones for the next view, and
     * onCreateView registers a new launcher.
     */
    override fun onDestroyView() {
        friendsDataObserver?.run {
            friendsAdapter.unregisterAdapterDataObserver(this)
        }
        requestsFriendsDataObserver?.run {
            requestsFriendsAdapter.unregisterAdapterDataObserver(this)
        }
        friendsSearchLauncher.unregister()
        super.onDestroyView()
    }


    /**
     * Implemented by the host activity to receive the friend to show on the map.
     */
    interface OnFriendSelectedListener{
        fun onFriendSelected(profile: FriendRequestPublicProfile)
    }
}
