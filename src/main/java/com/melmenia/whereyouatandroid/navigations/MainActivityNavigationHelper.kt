/*
 * Switches the dashboard tabs shown in MainActivityNew's fragment container. The map fragment is
 * the base layer; the friends and venues fragments are each created once, kept in the activity's
 * fields, and added over the map or swapped for each other. Each step first reads the fragment the
 * manager reports for the container and acts only when that fragment's type calls for a change.
 * The bottom navigation listener sends item IDs to these functions, and the friends tab also
 * refreshes its list.
 */
package com.melmenia.whereyouatandroid.navigations

import com.melmenia.whereyouatandroid.MainActivityNew
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.fragments.main.DashboardFriendsFragment
import com.melmenia.whereyouatandroid.fragments.main.DashboardMapFragment
import com.melmenia.whereyouatandroid.fragments.main.DashboardVenuesFragment

/**
 * Does nothing when the container is empty or friends is already current, so repeated taps add no
 * duplicate fragment.
 */
private fun MainActivityNew.goToFriendsFragment() {
    if (friendsFragment == null) {
        friendsFragment = DashboardFriendsFragment.newInstance()
    }

    val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

    // The map is not removed here; friends is layered over it, so returning to the map only has to
    // remove the overlay.
    if (currentFragment is DashboardMapFragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, friendsFragment!!)
            .commit()
    } else if (currentFragment is DashboardVenuesFragment) {
        // Venues is removed in the same transaction that adds friends, so the map keeps at most
        // one overlay.
        supportFragmentManager.beginTransaction()
            .remove(currentFragment)
            .add(R.id.fragment_container, friendsFragment!!)
            .commit()
    }
}

/**
 * Same logic as goToFriendsFragment, with the venues and friends roles swapped.
 */
private fun MainActivityNew.goToVenuesFragment() {
    if (venuesFragment == null) {
        venuesFragment = DashboardVenuesFragment.newInstance()
    }
    val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

    if (currentFragment is DashboardMapFragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, venuesFragment!!)
            .commit()
    } else if (currentFragment is DashboardFriendsFragment) {
        supportFragmentManager.beginTransaction()
            .remove(currentFragment)
            .add(R.id.fragment_container, venuesFragment!!)
            .commit()
    }
}

/**
 * On an empty container the map is added. When an overlay tab is current, that overlay is removed
 * and the cached map is shown. If the map itself is current, nothing happens.
 */
fun MainActivityNew.goToMapFragment() {
    if (mapFragment == null) {
        mapFragment = DashboardMapFragment.newInstance()
    }

    val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)

    if (currentFragment == null) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, mapFragment!!)
            .commit()
    } else if (currentFragment is DashboardVenuesFragment || currentFragment is DashboardFriendsFragment) {
        supportFragmentManager.beginTransaction()
            .remove(currentFragment)
            .show(mapFragment!!)
            .commit()
    }
}

/**
 * Returning true marks the tapped item as selected; unknown IDs return false and leave the
 * selection as it was.
 */
fun MainActivityNew.initBottomNavigationListener() {
    binding.bottomNavigationView.setOnItemSelectedListener {
        when (it.itemId) {
            R.id.friendsFragment -> {
                goToFriendsFragment()
                // Runs after the transaction is committed, not after it has executed, because
                // commit() only schedules the change.
                updateFriendsRvList()
                true
            }
            R.id.mapFragment -> {
                goToMapFragment()
                true
            }
            R.id.venuesFragment -> {
                goToVenuesFragment()
                true
            }
            else -> false
        }
    }
}
