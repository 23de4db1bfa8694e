// Stand-in for Firebase Cloud Messaging's token: a random registration token kept per install until deleted.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.appContext
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val prefs get() = appContext.getSharedPreferences("firebase_messaging", 0)

    val token: Task<String>
        get() = synchronized(this) {
            // The token is a random UUID kept in local preferences, not a registration token
            // issued by the FCM servers as in the SDK.
            val token = prefs.getString("token", null) ?: UUID.randomUUID().toString().also { prefs.edit().putString("token", it).apply() }
            Tasks.forResult(token)
        }

    fun deleteToken(): Task<Void> {
        prefs.edit().remove("token").apply()
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        fun getInstance() = instance
    }
}
