/*
 * Sends Firebase Analytics events. Every event has the user's current location, floor ID and venue
 * ID from UserModel added first, then any caller parameters. Login and sign-up events log nothing
 * unless UserModel has a current user. User ID and venue user properties are set directly on
 * Firebase.
 */
package com.melmenia.whereyouatandroid.data

import android.os.Bundle

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.melmenia.whereyouatandroid.data.user.UserModel

object AnalyticsManager {

    fun trackEvent(eventName: String, params: Bundle? = null) {
        val eventParams = Bundle()

        UserModel.location?.let {
            eventParams.putDouble("latitude", it.latitude)
            eventParams.putDouble("longitude", it.longitude)
        }
        UserModel.floor?.id?.let {
            eventParams.putString("floor_id", it)
        }
        UserModel.placeId?.let {
            eventParams.putString("venue_id", it)
        }

        // The caller's params are merged after the context values, so a caller key such as
        // "venue_id" replaces the value taken from UserModel.
        if (params != null) {
            eventParams.putAll(params)
        }

        Firebase.analytics.logEvent(eventName, eventParams)
    }

    fun trackEvent(event: Event, params: Bundle? = null) {
        trackEvent(event.value, params)
    }

    fun trackUserId(userId: String?) {
        Firebase.analytics.setUserId(userId)
    }

    fun trackPlaceId(placeId: String?) {
        // A null place ID is stored as "none", so the property still holds a value after the user
        // leaves a venue.
        Firebase.analytics.setUserProperty("venue_id", placeId ?: "none")
    }

    private fun trackAuth(event: Event) {
        UserModel.currentUser?.let { user ->
            val params = Bundle()
            params.putString("user_id", user.userId)
            // A null or empty phone counts as "email", so a user with phone "" is reported as an
            // email login.
            params.putString("method", if (user.phone.isNullOrEmpty()) "email" else "phone")
            trackEvent(event.value, params)
        }
    }

    fun trackLogin() {
        trackAuth(Event.LOGIN)
    }

    fun trackSignUp() {
        trackAuth(Event.SIGN_UP)
    }

    enum class Event(val value: String) {

        LOGIN("login"),
        SIGN_UP("sign_up"),
        TOGGLE_GHOST_MODE("toggle_ghost_mode"),
        SEND_FEEDBACK("send_feedback"),
        DELETE_PROFILE("delete_profile"),
        CLICK_CARD_DISCOVERY("click_card_discovery"),
        FLOOR_CHANGE("floor_change"),
        REMOVE_FRIEND("remove_friend"),
        SHARE_USERNAME("share_username")
    }
}
