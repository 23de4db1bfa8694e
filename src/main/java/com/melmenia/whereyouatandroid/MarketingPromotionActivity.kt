/*
 * Shows a prompt that asks the user to allow marketing notifications, and closes itself once they
 * are allowed. Accepting runs essentialSwitchChanged, which takes one of three paths. If the
 * notification permission is held, it saves default notification fields through UserModel.
 * Otherwise it asks for POST_NOTIFICATIONS through requestNotificationLauncher, or it offers the
 * app settings through resultLauncher. Both launchers call back into essentialSwitchChanged, so a
 * grant carries on to the save. A successful save stores the allowed flag in AuthSharedPref, which
 * onResume also checks so it can close the screen at once. Back or close instead records a skipped
 * prompt and one more session.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.databinding.DataBindingUtil
import com.google.android.material.snackbar.Snackbar
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityMarketingPromotionBinding
import com.melmenia.whereyouatandroid.utils.hasNotificationsPermissions
import com.melmenia.whereyouatandroid.utils.isStarted
import com.melmenia.whereyouatandroid.utils.openWYAAPrivacy

class MarketingPromotionActivity : BaseActivity() {
    private lateinit var binding: ActivityMarketingPromotionBinding
    /**
     * Set only after a denial with no rationale left to show. From then on essentialSwitchChanged
     * skips the system request and goes straight to the settings snackbar.
     */
    private var isNotificationRequestRefused = false

    /**
     * A denial after which the system would still ask does nothing, and the screen stays as it
     * was. A denial for good shows the snackbar to the app settings instead.
     */
    private val requestNotificationLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            // A grant re-enters the same flow, which now finds the permission and saves the
            // fields.
            essentialSwitchChanged()
        } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            isNotificationRequestRefused = true
            essentialSwitchChanged()
        }
    }

    /**
     * The result code is ignored. On return from settings, only the current permission check
     * decides whether to go on, and if it is still missing nothing happens.
     */
    private var resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (hasNotificationsPermissions()) {
            essentialSwitchChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Nothing left to prompt for once marketing notifications are allowed
        if (AuthSharedPref.isAllowedMarketingPrompt(this)) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is drawn behind the system bars, so the insets listener below pushes the
        // close button down by the top bar height and the privacy text up by the bottom bar
        // height.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_marketing_promotion)

        ViewCompat.setOnApplyWindowInsetsListener(binding.tvPrivacy) { _, windowInsetsCompat ->
            val systemBar = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars())

            binding.btnClose.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = systemBar.top
            }

            binding.tvPrivacy.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = systemBar.bottom
            }

            // Returning CONSUMED keeps these insets from being passed on to the children of
            // tvPrivacy.
            WindowInsetsCompat.CONSUMED
        }

        // Logged on each creation, so a recreated activity logs the opening again.
        AnalyticsManager.trackEvent("marketing_prompt_opened", null)
        initClickListeners()
    }

    private fun initClickListeners() {
        binding.tvPrivacy.setOnClickListener {
            openWYAAPrivacy()
        }

        binding.btnClose.setOnClickListener {
            // Goes through the dispatcher, so the close button runs the same skip callback as the
            // system back action.
            onBackPressedDispatcher.onBackPressed()
        }

        binding.btnManageOptions.setOnClickListener {
            AnalyticsManager.trackEvent("marketing_prompt_options", null)
            val intent = Intent(this, ActivityNotifications::class.java)
            startActivity(intent)
        }

        binding.btnAcceptAll.setOnClickListener {
            // Accept all starts the same permission and save flow that the launchers re-enter.
            essentialSwitchChanged()
        }

        // Leaving the prompt counts as a session and remembers that the user skipped it
        onBackPressedDispatcher.addCallback(this, onBackPressed = {
            AnalyticsManager.trackEvent("marketing_prompt_skipped", null)

            var counter = AuthSharedPref.getCountOfSessions(this@MarketingPromotionActivity)
            AuthSharedPref.setCountOfSessions(this@MarketingPromotionActivity, ++counter)
            AuthSharedPref.setUserSkippedMarketingPrompt(this@MarketingPromotionActivity, true)
            finish()
        })
    }

    /**
     * With permission, default notification fields are saved. On Android 13 and later without a
     * rationale, the system dialog is requested, unless it was denied for good. Otherwise a
     * snackbar points to the app settings.
     */
    private fun essentialSwitchChanged() {
        if (hasNotificationsPermissions()) {
            binding.progressBar.visibility = View.VISIBLE
            UserModel.setDefaultNotificationFields { exception ->
                if (!this@MarketingPromotionActivity.isStarted()) return@setDefaultNotificationFields

                // This is reached only while the activity is at least started. A callback that
                // arrives after stop returns early, leaving the progress bar visible and the
                // allowed flag unset.
                binding.progressBar.visibility = View.GONE
                // On error the progress bar hides and the screen stays open for another try; the
                // exception is not shown.
                if (exception == null) {
                    AnalyticsManager.trackEvent("marketing_prompt_allowed", null)

                    // This is the flag onResume checks to close the prompt right away on later
                    // visits.
                    AuthSharedPref.setAllowedMarketingPrompt(this@MarketingPromotionActivity, true)

                    finish()
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isNotificationRequestRefused
            && !ActivityCompat.shouldShowRequestPermissionRationale(
                this@MarketingPromotionActivity,
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            // The answer arrives in requestNotificationLauncher, which may call this method again.
            requestNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Reached without the permission when any of these holds: the API level is below 33,
            // the request was refused for good, or a rationale could be shown.
            Snackbar.make(
                binding.parentLayout, getString(R.string.must_allow_notification_permission),
                Snackbar.LENGTH_LONG
            ).setAction(
                getString(R.string.to_setting)
            ) {
                val intent: Intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // A package URI for this app opens its own details page in the system
                    // settings.
                    data = Uri.parse(
                        "package:" + applicationContext.packageName
                    )
                }
                // Launched through resultLauncher, so coming back rechecks the permission.
                resultLauncher.launch(intent)
            }.show()
        }
    }
}
