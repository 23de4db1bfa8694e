/*
 * Shows update prompts to any activity that extends this class while it is started, driven by live
 * Remote Config changes. onStart registers a listener with Firebase Remote Config and onStop
 * removes it, so only a started screen receives updates. Each update first activates the new
 * values. It then compares the hard or soft kill-switch value with a fixed build constant and
 * shows the matching dialog.
 */
package com.melmenia.whereyouatandroid.base

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import com.melmenia.whereyouatandroid.dialogs.showHardUpdateDialog
import com.melmenia.whereyouatandroid.dialogs.showSoftUpdateDialog
import com.melmenia.whereyouatandroid.utils.RemoteConfig
import com.melmenia.whereyouatandroid.utils.isStarted

private const val TAG_REMOTE_CONFIG = ">>>>>> RemoteConfig"

open class BaseActivity: AppCompatActivity() {
    /**
     * Holds the registration from the most recent onStart, so that onStop can cancel it. It stays
     * non-null after removal.
     */
    private var listener: ConfigUpdateListenerRegistration? = null
    override fun onStart() {
        super.onStart()

        // A new listener is registered on every start. Without the remove in onStop, the listeners
        // would pile up over repeated start/stop cycles.
        listener = Firebase.remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // The callback can arrive while the activity is not started. In that case the
                // update is ignored, which avoids showing a dialog on a screen that is not
                // visible.
                if (!this@BaseActivity.isStarted()) return

                Log.d(TAG_REMOTE_CONFIG, "Updated keys: " + configUpdate.updatedKeys)

                // The checks run in the completion listener, so they read values only after
                // activate has finished. Completion fires whether activation succeeded or failed.
                Firebase.remoteConfig.activate().addOnCompleteListener {
                    // The hard switch takes priority. If its key is in the update, the soft switch
                    // is not checked, even when the hard comparison shows nothing. The dialog
                    // appears only when the remote value is strictly greater than the constant.
                    if (configUpdate.updatedKeys.contains("android_hard_kill_switch")) {
                        // This build's version code against the remote minimum
                        if (24102401L < RemoteConfig.getAndroidHardKillSwitch) {
                            this@BaseActivity.showHardUpdateDialog(false)
                        }
                    } else if (configUpdate.updatedKeys.contains("android_soft_kill_switch") && 24102401L < RemoteConfig.getAndroidSoftKillSwitch) {
                        this@BaseActivity.showSoftUpdateDialog(false)
                    }
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                Log.w(TAG_REMOTE_CONFIG, "Config update error with code: " + error.code, error)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Stops config updates while the screen is stopped. onStart registers a new listener
        // later.
        listener?.remove()
    }
}
