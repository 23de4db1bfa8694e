package com.melmenia.whereyouatandroid

import android.content.Context
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import org.json.JSONObject

/**
 * Keeps every received push in the app preferences, where loadNotifications() turns it into a
 * treat or an in-app trigger. The notification itself is still displayed.
 */
class NotificationServiceExtension : INotificationServiceExtension {

    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val notification = event.notification
        val json = JSONObject()
            .put("templateId", notification.templateId)
            .put("notificationId", notification.notificationId)
            .put("additionalData", notification.additionalData)

        val preferences = event.context.getSharedPreferences(
            WhereYouAtApplication.SHARED_PREFERENCES_NAME,
            Context.MODE_PRIVATE
        )
        // The stored set must not be changed in place, so a copy is written back.
        val notifications = HashSet(
            preferences.getStringSet(WhereYouAtApplication.WYA_NOTIFICATIONS_KEY, null) ?: emptySet()
        )
        notifications.add(json.toString())
        preferences.edit().putStringSet(WhereYouAtApplication.WYA_NOTIFICATIONS_KEY, notifications).apply()
    }
}
