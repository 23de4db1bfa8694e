/*
 * Builds a RecyclerView list of friend rows from two profile lists, split by header rows when both
 * have friends. Each row shows either the friend's point status or a tap-to-select tick. The init
 * block flattens both lists into items, an ordered list of user ids with the HEADER_ID sentinel
 * marking headers, and fills friends so binding can look up a row's profile by id. A non-null
 * statuses map puts the whole adapter in sorted status mode; otherwise rows are selectable only
 * when a listener was given.
 */
package com.melmenia.whereyouatandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.point.PointModel.PointStatus
import com.melmenia.whereyouatandroid.data.point.PointModel.PointStatusType
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.databinding.PointFriendHeaderBinding
import com.melmenia.whereyouatandroid.databinding.PointFriendItemBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp

/**
 * Separated list of friends. The first half of the list is the ones that are at
 * the venue, the second half are other friends.
 */
class PointFriendsListAdapter(
    venueFriends: List<PublicProfile>,
    otherFriends: List<PublicProfile>,
    private val statuses: Map<String, PointStatus>?,
    private val listener: Listener?
) : RecyclerView.Adapter<PointFriendsListAdapter.ViewHolder>() {

    /**
     * Profile lookup by user id; if an id appears more than once, only the last profile added is
     * kept, and every row with that id shows it.
     */
    private val friends = hashMapOf<String, PublicProfile>()
    /**
     * Row order as user ids plus HEADER_ID entries; its size is the item count, and each entry
     * decides that row's view type.
     */
    private val items = arrayListOf<String>()
    /**
     * The setter copies into the existing set instead of replacing it, so the instance handed to
     * the listener stays the same. It does not refresh rows, so visible ticks change only when
     * rows are bound again.
     */
    var selectedFriends: HashSet<String> = HashSet()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    interface Listener {
        fun onSelectionChanged(selectedFriends: Set<String>)
    }

    init {

        val venueFriendsToShow: List<PublicProfile>
        val otherFriendsToShow: List<PublicProfile>

        // Lists are sorted only in status mode; without statuses, both keep the caller's order.
        if (statuses != null) {
            val compareTwoFriends = object : Comparator<PublicProfile> {
                override fun compare(user1: PublicProfile, user2: PublicProfile): Int {

                    val user1StatusType = statuses[user1.userId]?.status
                    val user2StatusType = statuses[user2.userId]?.status
                    val friend1Name = user1.fullName ?: ""
                    val friend2Name = user2.fullName ?: ""

                    // ACCEPTED sorts first, then DECLINED. Equal statuses, including both missing,
                    // fall back to the name, with a null name compared as empty. For example, Zoe
                    // ACCEPTED comes before Adam DECLINED, and Adam comes before Bea when both are
                    // ACCEPTED.
                    return if (user1StatusType == user2StatusType) {
                        // Compare friend's names since both on the same status type
                        friend1Name.compareTo(friend2Name)
                    } else if (user1StatusType == PointStatusType.ACCEPTED) {
                        -1
                    } else if (user2StatusType == PointStatusType.ACCEPTED) {
                        1
                    } else if (user1StatusType == PointStatusType.DECLINED) {
                        -1
                    } else if (user2StatusType == PointStatusType.DECLINED) {
                        1
                    } else {
                        1
                    }
                }
            }

            // sort venue friends
            venueFriendsToShow = venueFriends.sortedWith(compareTwoFriends)
            // sort other friends
            otherFriendsToShow = otherFriends.sortedWith(compareTwoFriends)
        } else {

            venueFriendsToShow = venueFriends

            otherFriendsToShow = otherFriends
        }

        // Headers appear only when both sublists have friends, giving for example [HEADER, v1, v2,
        // HEADER, o1]. If either sublist is empty, the list holds just the friends.
        if (venueFriendsToShow.isNotEmpty()) {

            if (otherFriendsToShow.isNotEmpty()) {

                // Add header to venue sublist if second sublist is not empty
                items.add(HEADER_ID)
            }

            for (friend in venueFriendsToShow) {

                items.add(friend.userId)
                friends[friend.userId] = friend
            }

            if (otherFriendsToShow.isNotEmpty()) {

                // Add header to other sublist
                items.add(HEADER_ID)
            }
        }

        // Other friends are appended whether or not venue friends exist, so with no venue friends
        // the list is only these rows.
        for (otherFriend in otherFriendsToShow) {

            items.add(otherFriend.userId)
            friends[otherFriend.userId] = otherFriend
        }
    }

    override fun getItemCount() = items.count()

    override fun getItemViewType(position: Int) = when (items[position]) {

        HEADER_ID -> ITEM_TYPE_HEADER
        else -> ITEM_TYPE_FRIEND
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointFriendsListAdapter.ViewHolder {

        val binding = when (viewType) {

            ITEM_TYPE_HEADER -> PointFriendHeaderBinding.inflate(

                LayoutInflater.from(parent.context),
                parent,
                false
            )

            else -> PointFriendItemBinding.inflate(

                LayoutInflater.from(parent.context),
                parent,
                false
            )
        }
        return ViewHolder(binding, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        when (holder.viewType) {

            ITEM_TYPE_HEADER -> {

                (holder.binding as? PointFriendHeaderBinding)?.pointHeaderLbl?.setText(when (position) {

                    0 -> R.string.at_venue
                    else -> R.string.other_friends
                })
            }

            else -> {

                // A row whose binding is not the friend type, or whose id has no profile, keeps
                // whatever it showed before.
                val binding = holder.binding as? PointFriendItemBinding ?: return
                val friend = friends[items[position]] ?: return
                binding.pointNameLbl.text = friend.fullName

                binding.picture.setData(

                    friend.profilePicture,
                    friend.fullName,
                    holder.itemView.context.resources.getRawDimensionInDp(R.dimen.profile_icon_text_size_medium),
                    holder.itemView.context.resources.getDimensionPixelSize(R.dimen.profile_icon_size_large)
                )

                // All icons are reset first because recycled views keep the previous row's
                // visibility. Pending stays shown when the friend has no entry in statuses, and a
                // status other than ACCEPTED or DECLINED leaves all three hidden.
                if (statuses != null) {
                    binding.pointStatusAccept.visibility = View.GONE
                    binding.pointStatusDecline.visibility = View.GONE
                    binding.pointStatusPending.visibility = View.VISIBLE

                    statuses?.let {
                        it[friend.userId]?.let { status ->
                            binding.pointStatusPending.visibility = View.GONE
                            if (status.status == PointStatusType.ACCEPTED) {
                                binding.pointStatusAccept.visibility = View.VISIBLE
                            } else if (status.status == PointStatusType.DECLINED) {
                                binding.pointStatusDecline.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // Selection is wired only when a listener exists. The tick is set from
                    // selectedFriends on each bind, so recycled rows show the right state.
                    listener?.let { selectionListener ->
                        binding.tick.visibility = if (selectedFriends.contains(friend.userId)) View.VISIBLE else View.GONE

                        binding.root.setOnClickListener {

                            // The tick's visibility is the toggle state: flip it, then mirror the
                            // result into selectedFriends before reporting the set.
                            binding.tick.visibility =
                                if (binding.tick.visibility == View.VISIBLE) View.GONE else View.VISIBLE

                            if (binding.tick.visibility == View.VISIBLE) {
                                selectedFriends.add(friend.userId)
                            } else {
                                selectedFriends.remove(friend.userId)
                            }
                            selectionListener.onSelectionChanged(selectedFriends)
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the view type so binding knows which binding class to cast to.
     */
    inner class ViewHolder(val binding: ViewDataBinding, val viewType: Int) : RecyclerView.ViewHolder(binding.root)

    companion object {

        private const val HEADER_ID = "HEADER_ID"

        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_FRIEND = 1
    }
}
