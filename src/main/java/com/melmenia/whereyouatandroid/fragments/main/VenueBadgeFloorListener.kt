/*
 * Reacts to a floor being picked for a venue by relabelling the badge with venue and floor name,
 * so Mall and Level 2 give "Mall • Level 2". It switches the navigation display level only when
 * the floor has a number. It calls showOnMap with the floor's place coordinates only when a place
 * is set.
 */
package com.melmenia.whereyouatandroid.fragments.main

import android.widget.TextView
import com.melmenia.whereyouatandroid.data.conversation.venues.Venue
import com.melmenia.whereyouatandroid.data.floor.FloorTableAdapter
import io.prinedex.proximiiolibrary.ProximiioFloor

class VenueBadgeFloorListener(
    private val tvName: TextView?,
    private val venue: Venue,
    private val fragment: DashboardMapFragment
) : FloorTableAdapter.IListener {

    override fun selectedFloor(selectedFloor: ProximiioFloor) {
        tvName?.text = venue.name + " • " + selectedFloor.name
        val mapFloor = selectedFloor.floorNumber
        if (mapFloor != null) {
            fragment.viewModel?.navigationService?.value?.setDisplayLevel(mapFloor)
        }
        val place = selectedFloor.place
        if (place != null) {
            fragment.showOnMap(place.lat, place.lon)
        }
    }
}
