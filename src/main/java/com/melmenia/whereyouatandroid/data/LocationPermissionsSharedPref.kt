/*
 * Stores one boolean location-permissions flag in a private SharedPreferences file, reached
 * through the application context. A null context makes every call do nothing, and the getter then
 * returns null rather than false.
 */
package com.melmenia.whereyouatandroid.data

import android.content.Context

object LocationPermissionsSharedPref {
    private const val PREFS_NAME = "WHERE_YOU_AT_LOCATION_PERMISSIONS_PREFERENCES"
    private const val MODE = Context.MODE_PRIVATE
    private const val LOCATION_PERMISSIONS = "LOCATION_PERMISSIONS"

    private fun getPreferences(context: Context?) = context?.applicationContext?.getSharedPreferences(
        PREFS_NAME,
        MODE
    )

    fun clearData(context: Context?) = getPreferences(context)?.edit()?.clear()?.apply()

    fun setLocationPermissions(context: Context?, locationPermissions: Boolean) {
        getPreferences(context)?.edit()?.putBoolean(LOCATION_PERMISSIONS, locationPermissions)?.apply()
    }

    /**
     * Defaults to false when the flag was never set.
     */
    fun getLocationPermissions(context: Context?) = getPreferences(context)?.getBoolean(LOCATION_PERMISSIONS, false)
}
