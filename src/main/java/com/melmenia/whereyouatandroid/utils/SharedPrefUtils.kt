/*
 * Keeps the user session, a permissions onboarding flag and a capped prompt counter in the shared
 * preferences held by WhereYouAtApplication. Each setter opens an editor, writes one key and saves
 * it, and each getter reads the same key with a default when it is absent.
 */
package com.melmenia.whereyouatandroid.utils

import com.melmenia.whereyouatandroid.WhereYouAtApplication
import com.melmenia.whereyouatandroid.data.session.SessionModel

object SharedPrefUtils {
    private const val ALWAYS_TRACK_LOCATION_COUNTER = "ALWAYS_TRACK_LOCATION__COUNTER"
    private const val ALWAYS_TRACK_LOCATION_COUNTER_MAX = 5
    private const val USER_SESSION = "USER_SESSION"
    private const val IS_FINISHED_PERMISSIONS_ON_BOARDING = "IS_FINISHED_PERMISSIONS_ON_BOARDING"

    fun setSession(session: SessionModel) {
        with(WhereYouAtApplication.sharedPreferences.edit()) {
            putString(USER_SESSION, session.toString())
            apply()
        }
    }

    /**
     * Returns null when no session string is stored, for example after clear; otherwise it parses
     * the stored string with SessionModel.createFromJson.
     */
    fun getSession(): SessionModel? {
        val sessionJson =
            WhereYouAtApplication.sharedPreferences.getString(USER_SESSION, null)
        return if (sessionJson != null) {
            SessionModel.createFromJson(sessionJson)
        } else {
            null
        }
    }

    fun setFinishedPermissionsOnBoarding(isFinished: Boolean) {
        with(WhereYouAtApplication.sharedPreferences.edit()) {
            putBoolean(IS_FINISHED_PERMISSIONS_ON_BOARDING, isFinished)
            commit()
            apply()
        }
    }

    fun isFinishedPermissionsOnBoarding(): Boolean {
        return WhereYouAtApplication.sharedPreferences
            .getBoolean(IS_FINISHED_PERMISSIONS_ON_BOARDING, false)
    }

    // True while the "always track location" prompt has been counted fewer than the max times.
    fun checkAlwaysTrackLocation(): Boolean {
        return WhereYouAtApplication.sharedPreferences
            .getInt(ALWAYS_TRACK_LOCATION_COUNTER, 0) < ALWAYS_TRACK_LOCATION_COUNTER_MAX
    }

    /**
     * Adds one per call and stops at the max, so stored 4 becomes 5, and from then on
     * checkAlwaysTrackLocation returns false and further calls return without writing.
     */
    fun updateAlwaysTrackLocation() {
        var counter = WhereYouAtApplication.sharedPreferences
            .getInt(ALWAYS_TRACK_LOCATION_COUNTER, 0)
        if (counter >= ALWAYS_TRACK_LOCATION_COUNTER_MAX) {
            return
        }
        with(WhereYouAtApplication.sharedPreferences.edit()) {
            counter++
            putInt(ALWAYS_TRACK_LOCATION_COUNTER, counter)
            apply()
        }
    }

    /**
     * Removes every key in these preferences, so the getters fall back to null, false and 0.
     */
    fun clear() {
        with(WhereYouAtApplication.sharedPreferences.edit()) {
            clear()
            commit()
            apply()
        }
    }
}
