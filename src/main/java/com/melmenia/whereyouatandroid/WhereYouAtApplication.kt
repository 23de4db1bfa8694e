/*
 * Sets up process-wide services at startup and exposes the application context and a private
 * shared-preferences file through the companion object. The init block stores the instance before
 * onCreate, so appContext and sharedPreferences work once the application object exists. onCreate
 * initialises Branch, the API client, offline data, remote config and OneSignal, then installs a
 * Picasso singleton with a 100 MB memory cache. A lifecycle handler keeps a weak reference to the
 * most recently resumed activity and clears it when that activity stops.
 */
package com.melmenia.whereyouatandroid

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import com.onesignal.OneSignal
import com.squareup.picasso.LruCache
import com.squareup.picasso.Picasso
import com.melmenia.whereyouatandroid.api.OfflineDataManager
import com.melmenia.whereyouatandroid.api.WYAAPIClient
import com.melmenia.whereyouatandroid.utils.RemoteConfig
import io.branch.referral.Branch
import java.lang.ref.WeakReference

@Suppress("PrivatePropertyName")
class WhereYouAtApplication : Application() {

    companion object {
        /**
         * Assigned in init; as a lateinit property, reading it before construction throws.
         */
        private lateinit var instance: WhereYouAtApplication
        const val SHARED_PREFERENCES_NAME = "com.melmenia.whereyouatandroid"
        const val CACHE_SIZE_FOR_PICASSO: Int = 100 * 1024 * 1024 // 100 MB

        val appContext: Context get() {
            return instance.applicationContext
        }

        /**
         * Each read looks the preferences up again by name, in private mode.
         */
        val sharedPreferences: SharedPreferences get() {
            return appContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        }

        const val WYA_NOTIFICATIONS_KEY = "WYA_NOTIFICATIONS_KEY"
    }
    /**
     * Weak so a stopped or destroyed activity can still be garbage collected; null until the first
     * resume.
     */
    var currentActivity: WeakReference<Activity>? = null

    init {
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        // Get Instance of Branch
        Branch.getAutoInstance(this)
        // The API base URL comes from string resources.
        WYAAPIClient.init(appContext, resources.getString(R.string.wya_api_url))
        OfflineDataManager.init(appContext)

        RemoteConfig.start(this)

        val oneSignalAppId = resources.getString(R.string.onesignal_id)
        OneSignal.initWithContext(this, oneSignalAppId)

        registerActivityLifecycleCallbacks(ActivityLifecycleHandler())

        val builder = Picasso.Builder(appContext)
        builder.memoryCache(LruCache(CACHE_SIZE_FOR_PICASSO))
        Picasso.setSingletonInstance(builder.build())
    }

    class ActivityLifecycleHandler : ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
            instance.currentActivity = WeakReference<Activity>(activity)
            println("FirebaseMessagingLogs onActivityResumed ${activity.componentName}")
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // Cleared only if the stopping activity is still the recorded one, so an activity that
            // resumed before the previous one stopped keeps its reference.
            if (instance.currentActivity != null && instance.currentActivity!!.get() == activity) {
                instance.currentActivity!!.clear()
                println("FirebaseMessagingLogs instance.currentActivity!!.clear()")

            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

}
