/*
 * Lists searched user profiles with a tick the user toggles to build a set of selected user ids.
 * The tick drawable is derived from selectedFriends on every bind, so recycled rows show the
 * correct state, and row clicks update both the set and the drawable in place. Callers can seed
 * the set through setSelectedFriendsList and receive it through the AdapterListener set with
 * setListener.
 */
package com.melmenia.whereyouatandroid.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.user.PublicProfile
import com.melmenia.whereyouatandroid.databinding.SearchedFriendItemNewBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp

class SearchFriendsListAdapter(
    private var friends: ArrayList<PublicProfile>,
) : RecyclerView.Adapter<SearchFriendsListAdapter.ViewHolder>() {

    /**
     * Holds user ids rather than positions, so the selection does not depend on list order, and a
     * duplicate id is stored once.
     */
    val selectedFriends = HashSet<String>()
    private var listener: AdapterListener? = null

    /**
     * Adds to the current selection without clearing it and does not rebind rows, so ticks already
     * on screen change only when they are bound again.
     */
    fun setSelectedFriendsList(selectedFriendsList: ArrayList<String>) {
        selectedFriends.addAll(selectedFriendsList)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemRowBinding =
            SearchedFriendItemNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemRowBinding)
    }

    override fun getItemCount() = friends.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val profile = friends[position]
        holder.binding.friendItemName.text = profile.fullName
        holder.binding.friendItemSubtitle.text = profile.username
        holder.binding.friendItemProfileViewPicture.setData(
            profile.profilePicture,
            profile.fullName,
            holder.binding.friendItemProfileViewPicture.context.resources.getRawDimensionInDp(
                R.dimen.profile_icon_text_size_medium
            ),
            holder.binding.friendItemProfileViewPicture.context.resources
                .getDimensionPixelSize(R.dimen.profile_icon_size_medium)
        )
        // A filled checkmark means the id is selected; the empty one means it is not.
        holder.binding.tick.setImageDrawable(
            if (selectedFriends.contains(profile.userId))
                ResourcesCompat.getDrawable(
                    holder.binding.tick.context.resources,
                    R.drawable.checkmark_fill,
                    null
                )
            else
                ResourcesCompat.getDrawable(
                    holder.binding.tick.context.resources,
                    R.drawable.ic_checkmark_empty,
                    null
            )
        )
        // Membership in selectedFriends, not the drawable shown, decides which way the toggle
        // goes.
        holder.binding.root.setOnClickListener {

            if (!selectedFriends.contains(profile.userId)) {
                selectedFriends.add(profile.userId)
                holder.binding.tick.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        holder.binding.tick.context.resources,
                        R.drawable.checkmark_fill,
                        null
                    )
                )
                // Passes the adapter's own set, so the receiver also sees later additions and
                // removals.
                listener?.onFriendSelected(selectedFriends)
            } else {
                selectedFriends.remove(profile.userId)
                holder.binding.tick.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        holder.binding.tick.context.resources,
                        R.drawable.ic_checkmark_empty,
                        null
                    )
                )
            }
        }
    }

    inner class ViewHolder(val binding: SearchedFriendItemNewBinding) :
        RecyclerView.ViewHolder(binding.root)

    interface AdapterListener {
        fun onFriendSelected(selectedFriends: HashSet<String>)
    }

    fun setListener(listener: AdapterListener) {
        this.listener = listener
    }
}
