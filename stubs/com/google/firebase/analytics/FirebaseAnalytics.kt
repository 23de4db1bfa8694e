// Stand-in for Google Analytics for Firebase: events, the user id and user properties are written to the log.
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "event $name $params")
    }

    fun setUserId(id: String?) {
        Log.i(TAG, "user id $id")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "user property $name=$value")
    }

    companion object {
        private const val TAG = "AnalyticsStandIn"

        internal val instance = FirebaseAnalytics()
    }
}
