/*
 * Shows venues as rows with an image, name, distance and address. `updateList` replaces the
 * adapter's own copy of the venues and redraws all rows. Row images are requested at a width
 * worked out once from the screen width. A row tap passes the venue, its coordinate as a `LatLng`,
 * its position, name and address to the `VenueItemClickListener` given to the constructor.
 */
package com.melmenia.whereyouatandroid.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mapbox.mapboxsdk.geometry.LatLng
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.data.conversation.venues.Venue
import com.melmenia.whereyouatandroid.databinding.VenuesItemBinding
import com.melmenia.whereyouatandroid.utils.PicassoUtils
import com.melmenia.whereyouatandroid.utils.ScreenSizeCompat

class VenuesAdapter(
    context: Context,
    private val itemClickListener: VenueItemClickListener
) :
    RecyclerView.Adapter<VenuesAdapter.ViewHolder>() {
    private val listOfVenues = ArrayList<Venue>()
    /**
     * Set in `init` as the screen width minus the horizontal padding on both sides. For example, a
     * 1080 px screen with 16 px padding gives 1080 - 32 = 1048.
     */
    private var widthOfImageVenue: Int

    init {
        val paddingVenue =
            context.resources.getDimensionPixelSize(R.dimen.padding_venue_horizontal) * 2
        widthOfImageVenue = ScreenSizeCompat.getScreenSize(context).width - paddingVenue
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show until this is called again.
     */
    fun updateList(list: List<Venue>) {
        listOfVenues.clear()
        listOfVenues.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = VenuesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A spacer is shown only above the first row.
        holder.binding.marginFirstItem.visibility =
            if (position == 0) View.VISIBLE else View.GONE
        if (listOfVenues[position].image.isBlank()) {
            // A blank image clears the view with resource 0, so a recycled row does not keep the
            // previous venue's picture.
            holder.binding.venueImage.setImageResource(0)
        } else {
            PicassoUtils.loadPicassoImage(
                listOfVenues[position].image,
                holder.binding.venueImage,
                widthOfImageVenue,
                holder.binding.venueImage.resources
                    .getDimensionPixelSize(R.dimen.venue_image_height)
            )
        }
        val venueName = listOfVenues[position].name
        holder.binding.venueName.text = venueName

        val distance = listOfVenues[position].distance
        println("listOfVenues[position].distance ${position} ${listOfVenues[position].name} ${listOfVenues[position].distance}")
        // A distance of exactly 0.0 hides the label. INVISIBLE keeps its layout space, so rows
        // stay aligned. Other values get two decimals, for example 1.2345 becomes "1.23 km".
        if (distance == 0.0) {
            holder.binding.venueDistance.visibility = View.INVISIBLE
        } else {
            holder.binding.venueDistance.text = String.format("%.2f km", distance)
            holder.binding.venueDistance.visibility = View.VISIBLE
        }

        // A null address is shown as an empty string, and that same value is passed to the click
        // listener.
        var venueAddress = listOfVenues[position].address ?: ""
        holder.binding.venueAddress.text = venueAddress

        holder.itemView.setOnClickListener {
            // The venue's coordinate is rebuilt as a Mapbox `LatLng` for the listener.
            val latVenue = listOfVenues[position].coordinate.latitude
            val lngVenue = listOfVenues[position].coordinate.longitude
            itemClickListener.onItemClick(
                listOfVenues[position],
                LatLng(latVenue, lngVenue),
                position,
                venueName,
                venueAddress
            )
        }
    }

    override fun getItemCount(): Int = listOfVenues.size

    /**
     * Receives row taps, along with the display name and address already worked out for that row.
     */
    interface VenueItemClickListener {
        fun onItemClick(
            venue: Venue,
            coordinate: LatLng,
            index: Int,
            names: String,
            address: String
        )
    }

    class ViewHolder(val binding: VenuesItemBinding) : RecyclerView.ViewHolder(binding.root)
}
