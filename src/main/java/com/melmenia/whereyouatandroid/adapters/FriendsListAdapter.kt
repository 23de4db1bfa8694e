/*
 * Shows the user's friends as rows of full name, username and profile picture, each with a
 * context-menu button. A tap on that button is passed, with the row's profile, to the
 * AdapterListener registered through setListener. With no listener registered, the tap does
 * nothing. A title header appears above the first row only when the adapter is built with
 * isShowTitle set.
 */
package com.melmenia.whereyouatandroid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.databinding.FriendItemNewBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp
import java.util.ArrayList

/**
 * isShowTitle defaults to false, so the header stays hidden unless the caller asks for it.
 */
class FriendsListAdapter(private var friends: ArrayList<FriendRequestPublicProfile>, private val isShowTitle : Boolean = false) :
    RecyclerView.Adapter<FriendsListAdapter.ViewHolder>() {
    private var listener: AdapterListener? = null

    inner class ViewHolder(val binding: FriendItemNewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FriendItemNewBinding.inflate(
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
        // Both conditions are needed: with isShowTitle false no row shows the header, and with it
        // true only position 0 does. The else branch hides the header again on recycled holders.
        holder.binding.clTitle.visibility =
            if (isShowTitle && position == 0) View.VISIBLE else View.GONE
        holder.binding.friendItemName.text = profile.fullName
        holder.binding.friendItemSubtitle.text = profile.userName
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

        // The listener field is read when the button is tapped, not when the row is bound, so
        // setListener may be called after rows are already shown.
        holder.binding.friendItemContextMenu.setOnClickListener {
            listener?.callContextDialog(profile)
        }
    }

    interface AdapterListener {
        fun callContextDialog(profile: FriendRequestPublicProfile)
    }

    fun setListener(listener: AdapterListener) {
        this.listener = listener
    }
}
