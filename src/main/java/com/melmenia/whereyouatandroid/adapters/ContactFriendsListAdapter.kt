/*
 * Shows contact profiles as rows of full name, username, profile picture and an add button, with a
 * title header above the first row only. The host supplies the list at construction and registers
 * an AdapterListener through setListener. Tapping add on a profile whose isAdded is not true
 * passes that profile to the listener's addFriend and relabels the button. Which profiles count as
 * added comes only from each profile's isAdded field.
 */
package com.melmenia.whereyouatandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.databinding.ContactFriendItemBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp
import java.util.ArrayList

class ContactFriendsListAdapter(private var friends: ArrayList<FriendRequestPublicProfile>) :
    RecyclerView.Adapter<ContactFriendsListAdapter.ViewHolder>() {
    /**
     * Stays null until setListener is called; taps made before then still relabel the button but
     * reach no listener.
     */
    private var listener: AdapterListener? = null

    inner class ViewHolder(val binding: ContactFriendItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ContactFriendItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val profile = friends[position]
        // The header is part of each row's layout, so every bind must set it, showing it at
        // position 0 and hiding it on recycled holders elsewhere.
        holder.binding.clTitle.visibility =
            if (position == 0) View.VISIBLE else View.GONE
        holder.binding.friendItemName.text = "${profile.fullName}"
        holder.binding.friendItemSubtitle.text = "${profile.userName}"
        holder.binding.friendItemProfileViewPicture.setData(
            url = profile.profilePicture,
            name = profile.fullName,
            sizeText = holder.binding.friendItemProfileViewPicture.context.resources.run {
                getRawDimensionInDp(R.dimen.profile_icon_text_size_medium)
            },
            sizeImage = holder.binding.friendItemProfileViewPicture.context.resources.getDimensionPixelSize(
                R.dimen.profile_icon_size_medium
            )
        )

        // Rows are recycled, so both branches reset the enabled state and the click listener;
        // otherwise a holder first bound to an unadded profile would keep a live add button when
        // reused for an added one.
        holder.binding.tvStatus.text = if (profile.isAdded == true) {
            holder.binding.tvStatus.setOnClickListener(null)
            holder.binding.tvStatus.isEnabled = false
            holder.binding.tvStatus.context.getString(R.string.added)
        } else {
            holder.binding.tvStatus.isEnabled = true
            holder.binding.tvStatus.setOnClickListener {
                // isAdded is read again when the button is tapped rather than when the row is
                // bound.
                if (profile.isAdded != true){
                    listener?.addFriend(profile)
                    holder.binding.tvStatus.text =
                        holder.binding.tvStatus.context.getString(R.string.added)
                }

            }
            holder.binding.tvStatus.context.getString(R.string.add)
        }
    }

    interface AdapterListener {
        fun addFriend(profile: FriendRequestPublicProfile)
    }

    fun setListener(listener: AdapterListener) {
        this.listener = listener
    }
}
