/*
 * Shows incoming friend requests as rows with a name, username, picture, reject control and accept
 * control. The accept control's label and state come from each profile's isAdded flag. Taps are
 * reported through an AdapterListener set with setListener; until one is set, taps do nothing. The
 * adapter never changes isAdded itself, so an accepted row shows its accepted state only after the
 * caller updates the profile and the row is bound again.
 */
package com.melmenia.whereyouatandroid.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.friend.FriendRequestPublicProfile
import com.melmenia.whereyouatandroid.databinding.FriendRequestItemNewBinding
import com.melmenia.whereyouatandroid.utils.getRawDimensionInDp

class RequestsFriendsListAdapter(private var friends: ArrayList<FriendRequestPublicProfile>) :
    RecyclerView.Adapter<RequestsFriendsListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemRowBinding =
            FriendRequestItemNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(itemRowBinding)
    }

    override fun getItemCount() = friends.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val profile = friends[position]
        // The title block appears only above the first row.
        holder.binding.clTitle.visibility = if (position == 0) View.VISIBLE else View.GONE
        holder.binding.friendItemName.text = profile.fullName.toString()
        holder.binding.friendItemSubtitle.text = profile.userName.toString()
        holder.binding.friendItemProfileViewPicture.setData(
            profile.profilePicture,
            profile.fullName,
            holder.binding.friendItemProfileViewPicture.context.resources.getRawDimensionInDp(
                R.dimen.profile_icon_text_size_medium
            ),
            holder.binding.friendItemProfileViewPicture.context.resources
                .getDimensionPixelSize(R.dimen.profile_icon_size_medium)
        )
        holder.binding.rejectRequest.setOnClickListener {
            listener?.removeRequest(profile)
        }
        holder.binding.tvStatus.text =
            if (profile.isAdded == true) holder.binding.tvStatus.context.getString(R.string.accepted_ex) else holder.binding.tvStatus.context.getString(
                R.string.accept
            )

        // Both branches set the progress bar, enabled state and click handler, because a recycled
        // view may carry the spinner or disabled state from another row.
        if (profile.isAdded == true) {
            holder.binding.tvStatus.setOnClickListener(null)
            holder.binding.tvStatus.isEnabled = false
            holder.binding.progressBar.visibility = View.GONE
        } else {
            holder.binding.progressBar.visibility = View.GONE
            holder.binding.tvStatus.isEnabled = true
            // On tap, the button is disabled and its handler removed before acceptRequest is
            // called, so repeated taps send only one request. The row keeps showing the spinner
            // until it is rebound.
            holder.binding.tvStatus.setOnClickListener {
                Log.d("FriendsAdapter", "tvStatus OnClicked")
                if (profile.isAdded != true) {
                    holder.binding.tvStatus.text = ""
                    holder.binding.progressBar.visibility = View.VISIBLE
                    holder.binding.tvStatus.isEnabled = false
                    holder.binding.tvStatus.setOnClickListener(null)
                    listener?.acceptRequest(profile)
                }
            }
        }
    }

    inner class ViewHolder(val binding: FriendRequestItemNewBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Null until setListener is called; every use goes through a safe call.
     */
    private var listener: AdapterListener? = null

    interface AdapterListener {

        fun acceptRequest(profile: FriendRequestPublicProfile)
        fun removeRequest(profile: FriendRequestPublicProfile)
    }

    fun setListener(listener: AdapterListener) {
        this.listener = listener
    }
}
