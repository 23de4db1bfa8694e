/*
 * Runs the launch screen: it starts or re-initialises the Branch link session, then on every
 * resume compares this build's version code against two remote thresholds and, if allowed through,
 * decides where to send the user. Routing first reads a stored user id. With no id it tries to
 * sign in from the launching intent's email link; otherwise it loads the current user directly.
 * Both paths then require a user record, a public profile with a non-blank username and full name,
 * and personal information with birthday and gender before checking permission onboarding and
 * opening the main screen. Any missing piece sends the user to the getting-started introduction.
 */
package com.melmenia.whereyouatandroid

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.melmenia.whereyouatandroid.data.AnalyticsManager
import com.melmenia.whereyouatandroid.data.AuthSharedPref
import com.melmenia.whereyouatandroid.data.user.PersonalInformationModel
import com.melmenia.whereyouatandroid.data.user.PublicProfileModel
import com.melmenia.whereyouatandroid.data.user.UserModel
import com.melmenia.whereyouatandroid.databinding.ActivitySplashScreenBinding
import com.melmenia.whereyouatandroid.dialogs.showHardUpdateDialog
import com.melmenia.whereyouatandroid.dialogs.showSoftUpdateDialog
import com.melmenia.whereyouatandroid.navigations.goToGettingStartedIntroductionActivity
import com.melmenia.whereyouatandroid.navigations.goToPermissionOnBoardingActivity
import com.melmenia.whereyouatandroid.navigations.goToWelcomeActivity
import com.melmenia.whereyouatandroid.navigations.openExpiredLinkActivity
import com.melmenia.whereyouatandroid.navigations.openMainActivity
import com.melmenia.whereyouatandroid.utils.RemoteConfig
import com.melmenia.whereyouatandroid.utils.SharedPrefUtils
import io.branch.referral.Branch

@Suppress("PrivatePropertyName")
class SplashActivity : AppCompatActivity() {


    /**
     * Inflated in onCreate before setContentView; here it only supplies the content view.
     */
    private lateinit var binding: ActivitySplashScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    /**
     * Runs when an existing instance is relaunched; setIntent replaces the stored intent so later
     * reads of intent, in onStart's withData and in checkAuth's email-link sign-in, see the new
     * one.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.setIntent(intent)

        // The session is re-initialised only when the extra is present and true; an absent extra
        // and a false extra both skip it.
        if (intent != null &&
            intent.hasExtra("branch_force_new_session") &&
            intent.getBooleanExtra("branch_force_new_session", false)
        ) {
            Branch.sessionBuilder(this).withCallback { referringParams, error ->
                if (error != null) {
                    Log.e("BranchSDK_Tester", error.message)
                } else if (referringParams != null) {
                    Log.i("BranchSDK_Tester", referringParams.toString())
                }
            }.reInit()
        }
    }

    public override fun onStart() {
        super.onStart()

        // Starts the Branch session on every start with the URI of the current intent; the
        // callback only logs and does not affect routing.
        Branch.sessionBuilder(this).withCallback { branchUniversalObject, linkProperties, error ->
            if (error != null) {
                Log.e("BranchSDK_Tester", "branch init failed. Caused by -" + error.message)
            } else {
                Log.i("BranchSDK_Tester", "branch init complete!")
                if (branchUniversalObject != null) {
                    Log.i("BranchSDK_Tester", "title " + branchUniversalObject.title)
                    Log.i(
                        "BranchSDK_Tester",
                        "CanonicalIdentifier " + branchUniversalObject.canonicalIdentifier
                    )
                    Log.i(
                        "BranchSDK_Tester",
                        "metadata " + branchUniversalObject.contentMetadata.convertToJson()
                    )
                }
                if (linkProperties != null) {
                    Log.i("BranchSDK_Tester", "Channel " + linkProperties.channel)
                    Log.i("BranchSDK_Tester", "control params " + linkProperties.controlParams)
                }
            }
        }.withData(this.intent.data).init()
    }


    /**
     * The version check, and so all routing, reruns on every resume, not only on first launch.
     */
    override fun onResume() {
        super.onResume()
        checkAppVersion()
    }

    /**
     * The hard threshold is checked first: with versionCode 100, hard 150 and soft 200 the hard
     * dialog shows and its action finishes the activity; with hard 50 and soft 200 the soft dialog
     * shows, where one callback finishes and the trailing one continues to checkAuth; at or above
     * both, checkAuth runs directly.
     */
    private fun checkAppVersion() {
        // Version code of this build, compared against the remote kill switches
        val versionCode = 24102401
        Log.d("versionCode", "$versionCode")
        if (versionCode < RemoteConfig.getAndroidHardKillSwitch) {
            showHardUpdateDialog(true) {
                finish()
            }
        } else if (versionCode < RemoteConfig.getAndroidSoftKillSwitch) {
            showSoftUpdateDialog(true, { finish() }) {
                checkAuth()
            }
        } else {
            checkAuth()
        }
    }

    private fun checkAuth() {
        // A null id means no stored signed-in user and selects the email-link path; any other
        // value goes straight to loading the current user.
        val userId = UserModel.retrieveUserId()
        // Tracked before the branch is chosen, so it can receive null.
        AnalyticsManager.trackUserId(userId)
        when (userId) {
            null -> {
                // Signs in from the current intent. No error with a non-null id re-reads the
                // stored id and runs the profile checks; an error with no id opens the
                // expired-link screen; every other combination goes to the welcome screen.
                UserModel.createOrLogInWithEmailLink(intent, this) { userId, error ->
                    if (error == null && userId != null) {
                        // Re-read from storage rather than taken from the callback's userId.
                        val userIdNew = UserModel.retrieveUserId()
                        if (userIdNew != null) {
                            AnalyticsManager.trackUserId(userIdNew)
                            UserModel.getCurrentUser { user, error ->
                                if (user == null) {
                                    goToGettingStartedIntroductionActivity()
                                } else {
                                    PublicProfileModel.getPublicProfileUser(userIdNew) { publicProfile, error ->
                                        if (publicProfile == null || publicProfile.username.isNullOrBlank() || publicProfile.fullName.isNullOrBlank()) {
                                            goToGettingStartedIntroductionActivity()
                                        } else {
                                            AnalyticsManager.trackLogin()
                                            PersonalInformationModel.getPersonalInformation { personalInformation, error ->
                                                if ((error != null) || (personalInformation?.birthday != null && personalInformation.gender != null)) {
                                                    // Permission onboarding comes before the main screen
                                                    // until its completion flag is set.
                                                    if (!SharedPrefUtils.isFinishedPermissionsOnBoarding()) {
                                                        goToPermissionOnBoardingActivity()
                                                    } else {
                                                        // On this email-link path the auth shared-preference
                                                        // data is cleared before the main screen opens; the
                                                        // stored-user path instead registers the
                                                        // notification token.
                                                        AuthSharedPref.clearData(this@SplashActivity)
                                                        openMainActivity()
                                                    }
                                                } else {
                                                    goToGettingStartedIntroductionActivity()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } else if (error != null && userId == null) {
                        openExpiredLinkActivity()
                    } else {
                        goToWelcomeActivity()
                    }
                }
            }
            else -> {
                UserModel.getCurrentUser { user, error ->
                    if (user == null) {
                        goToGettingStartedIntroductionActivity()
                    } else {
                        PublicProfileModel.getPublicProfileUser(userId) { publicProfile, error ->
                            if (publicProfile == null || publicProfile.username.isNullOrBlank() || publicProfile.fullName.isNullOrBlank()) {
                                goToGettingStartedIntroductionActivity()
                            } else {
                                AnalyticsManager.trackLogin()
                                PersonalInformationModel.getPersonalInformation { personalInformation, error ->
                                    if ((error != null) || (personalInformation?.birthday != null && personalInformation.gender != null)) {
                                        if (!SharedPrefUtils.isFinishedPermissionsOnBoarding()) {
                                            goToPermissionOnBoardingActivity()
                                        } else {
                                            // The callback is empty, so the main screen opens
                                            // without waiting for token registration.
                                            UserModel.setNotificationToken {
                                            }
                                            openMainActivity()
                                        }
                                    } else {
                                        goToGettingStartedIntroductionActivity()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
