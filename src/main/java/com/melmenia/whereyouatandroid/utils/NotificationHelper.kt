/*
 * Posts one notification per call from a title and body, and keeps no state beyond the context.
 * Each call registers the channel, builds a tap intent for SplashActivity and then posts.
 */
package com.melmenia.whereyouatandroid.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.SplashActivity
import kotlin.random.Random

/**
 * Posts heads-up notifications on a high-importance channel. Tapping one opens the app.
 */
class NotificationHelper(private val context: Context) {

    companion object {
        /**
         * Used both to create the channel and to build the notification. The two must match for
         * the notification to land on that channel.
         */
        private const val CHANNEL_ID = "high_priority"
        private const val CHANNEL_NAME = "Venue notifications"
    }

    fun sendHighPriorityNotification(title: String, body: String) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-creating a channel with an existing id does not change its importance, so
        // IMPORTANCE_HIGH takes effect only the first time.
        notificationManager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
        )
        val intent = Intent(context, SplashActivity::class.java)
        // Request code 0 with the same intent maps every call to one shared PendingIntent.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // BigTextStyle shows the full body when expanded. setPriority covers devices older than
        // Android 8, where channel importance does not apply.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.mipmap.notification_ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // A new id each time, so an exit does not replace the entry notification.
        notificationManager.notify(Random.nextInt(), notification)
    }
}
