/*
 * Shows notification preference switches: one essential push switch tied to the notification
 * permission, and five marketing and promotion switches each bound to a stored user notification
 * field. onCreate builds the cells with two factory methods and adds them to three containers, and
 * onResume re-syncs the essential switch and the permission banner with the current permission.
 * Essential switch taps go through essentialSwitchChanged, which requests the permission, opens
 * settings, or stores default fields and ticks the field switches. Field switches write through
 * UserModel.setNotificationField, staying disabled until its callback and reverting on error.
 */
package com.melmenia.whereyouatandroid

import android.Manifest
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.user.User
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivityNotificationsBinding
import com.melmenia.whereyouatandroid.databinding.NotificationCellBinding
import com.melmenia.whereyouatandroid.utils.goToSettings
import com.melmenia.whereyouatandroid.utils.hasNotificationsPermissions

class ActivityNotifications : BaseActivity() {
    private lateinit var binding: ActivityNotificationsBinding
    private lateinit var essentialPushesBinding: NotificationCellBinding
    private lateinit var personalisedEmailsBinding: NotificationCellBinding
    private lateinit var personalisedPushesBinding: NotificationCellBinding
    private lateinit var personalisedInAppBinding: NotificationCellBinding
    private lateinit var thirdPartyPromotionsBinding: NotificationCellBinding
    private lateinit var personalisedAdsBinding: NotificationCellBinding

    /**
     * Registered in a property initializer so registration happens before the activity starts,
     * which the Activity Result API requires.
     */
    private val requestNotificationLauncher: ActivityResultLauncher<String> =
        this.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                binding.permissionLyt.visibility = View.GONE
                essentialPushesBinding.dataSwitch.isChecked = true
                essentialPushesBinding.dataSwitch.isEnabled = false
                // Called directly because, with the permission held, the switch listener skips this
                // call unless the current user has stored notification fields.
                essentialSwitchChanged(true)
            } else {
                // Unchecking fires the essential listener, but without the permission
                // essentialSwitchChanged(false) returns at once, so no request loops.
                binding.permissionLyt.visibility = View.VISIBLE
                essentialPushesBinding.dataSwitch.isChecked = false
                essentialPushesBinding.dataSwitch.isEnabled = true
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNotificationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The flag is stored as soon as the screen opens, whatever the user then changes.
        AuthSharedPref.setAllowedMarketingPrompt(this, true)

        // Essential
        essentialPushesBinding = createEssentialCell(
            R.drawable.ic_bell_badge,
            R.string.essential_pushes,
            R.string.essential_desc
        )
        // The essential cell must exist before onResume, which reads essentialPushesBinding on
        // every resume.
        binding.essentialLyt.addView(essentialPushesBinding.root)
        
        // Marketing
        personalisedEmailsBinding = createFieldCell(
            User.NotificationField.personalisedEmails,
            R.drawable.ic_envelope,
            R.string.personalised_emails,
            R.string.personalised_emails_desc
        )
        binding.marketingLyt.addView(personalisedEmailsBinding.root)
        personalisedPushesBinding = createFieldCell(
            User.NotificationField.personalisedPushes,
            R.drawable.ic_bell_badge,
            R.string.personalised_pushes,
            R.string.personalised_pushes_desc
        )
        binding.marketingLyt.addView(personalisedPushesBinding.root)
        personalisedInAppBinding = createFieldCell(
            User.NotificationField.personalisedInApp,
            R.drawable.stack_sparkles,
            R.string.personalised_in_app,
            R.string.personalised_in_app_desc
        )
        binding.marketingLyt.addView(personalisedInAppBinding.root)
        
        // Promotions
        thirdPartyPromotionsBinding = createFieldCell(
            User.NotificationField.thirdPartyPromotions,
            R.drawable.gift,
            R.string.third_party_promotions,
            R.string.third_party_promotions_desc
        )
        binding.promotionsLyt.addView(thirdPartyPromotionsBinding.root)
        personalisedAdsBinding = createFieldCell(
            User.NotificationField.personalisedAds,
            R.drawable.eye,
            R.string.personalised_ads,
            R.string.personalised_ads_desc
        )
        binding.promotionsLyt.addView(personalisedAdsBinding.root)
        
        binding.lytNavBar.setOnClickListener {
            onBackPressed()
        }
        
        // Only hides the banner until the next onResume, which may show it again.
        binding.hideBtn.setOnClickListener {
            binding.permissionLyt.visibility = View.GONE
        }
        
        binding.settingsBtn.setOnClickListener {
            goToSettings()
        }
    }
    
    override fun onResume() {
        super.onResume()
        
        // Re-checked on every resume because the user may come back from system settings with the
        // permission changed. Setting isChecked to its current value fires no listener, so repeat
        // resumes cause no writes.
        if (hasNotificationsPermissions()) {
            binding.permissionLyt.visibility = View.GONE
            essentialPushesBinding.dataSwitch.isChecked = true
            essentialPushesBinding.dataSwitch.isEnabled = false
        }
        else {
            essentialPushesBinding.dataSwitch.isChecked = false
            essentialPushesBinding.dataSwitch.isEnabled = true
            // On Android 13 and later, if the manager reports notifications enabled although
            // hasNotificationsPermissions is false, the banner stays hidden but the switch stays
            // unchecked and enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager.areNotificationsEnabled()) {
                    binding.permissionLyt.visibility = View.GONE
                    // Returning here skips the line below that shows the banner.
                    return
                }
            }
            binding.permissionLyt.visibility = View.VISIBLE
        }
    }

    private fun createEssentialCell(
        icon: Int, title: Int, description: Int
    ): NotificationCellBinding {
        val binding = NotificationCellBinding.inflate(layoutInflater)
        binding.iconImg.setImageResource(icon)
        binding.titleLbl.setText(title)
        binding.descLbl.setText(description)
        // Only checked values act; essentialSwitchChanged ignores unchecking.
        binding.dataSwitch.setOnCheckedChangeListener { _, isChecked ->
            // Without the permission a tap asks for it, with or without stored fields.
            if (UserModel.currentUser?.isNotificationFieldsEmpty() == false || !hasNotificationsPermissions()) {
                essentialSwitchChanged(isChecked)
            }
        }
        return binding
    }
    
    private fun createFieldCell(
        field: User.NotificationField, icon: Int, title: Int, description: Int
    ): NotificationCellBinding {
        val binding = NotificationCellBinding.inflate(layoutInflater)
        binding.iconImg.setImageResource(icon)
        binding.titleLbl.setText(title)
        binding.descLbl.setText(description)
        // Set before the listener is attached so the initial state triggers no save; a null user
        // or an unset field shows unchecked.
        binding.dataSwitch.isChecked = UserModel.currentUser?.getNotificationField(field) == true
        binding.dataSwitch.setOnCheckedChangeListener { _, isChecked ->
            if ((UserModel.currentUser?.getNotificationField(field) == true) == isChecked) {
                return@setOnCheckedChangeListener
            }
            // Disabled while saving so a second tap cannot start an overlapping write for the same
            // field.
            binding.dataSwitch.isEnabled = false
            binding.savingBar.visibility = View.VISIBLE
            UserModel.setNotificationField(field, isChecked) { error ->
                binding.dataSwitch.isEnabled = true
                binding.savingBar.visibility = View.INVISIBLE
                if (error != null) {
                    // Reverts to the stored value; that change fires this listener again, but the
                    // guard above returns because it now matches.
                    binding.dataSwitch.isChecked = UserModel.currentUser?.getNotificationField(field) == true
                }
            }
        }
        return binding
    }

    /**
     * Example: with the permission held and personalisedPushes unset, defaults are stored and then
     * all five field switches are ticked. Without the permission it asks for it or opens settings
     * instead.
     */
    private fun essentialSwitchChanged(isChecked: Boolean) {
        if (!isChecked) {
            return
        }
        if (hasNotificationsPermissions()) {
            // An unset personalisedPushes field is taken as the sign that no notification fields
            // have been stored yet.
            if (UserModel.currentUser?.getNotificationField(User.NotificationField.personalisedPushes) == null) {
                UserModel.setDefaultNotificationFields { error ->
                    if (error == null) {
                        // Each tick runs through that cell's listener, which writes only where the
                        // stored value is not already true.
                        personalisedEmailsBinding.dataSwitch.isChecked = true
                        personalisedPushesBinding.dataSwitch.isChecked = true
                        personalisedInAppBinding.dataSwitch.isChecked = true
                        thirdPartyPromotionsBinding.dataSwitch.isChecked = true
                        personalisedAdsBinding.dataSwitch.isChecked = true
                    }
                }
            }
        }
        else {
            // On Android 13 and later, with no rationale flagged, the system dialog is shown; its
            // result arrives in requestNotificationLauncher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.POST_NOTIFICATIONS
                )
            ) {
                requestNotificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
            else {
                // Reached below Android 13, or when a rationale is flagged, so the user changes
                // notifications in system settings and onResume picks up the result.
                goToSettings()
            }
        }
    }
}
