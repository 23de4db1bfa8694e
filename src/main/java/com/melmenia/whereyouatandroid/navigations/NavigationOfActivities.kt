/*
 * Extension functions that start one activity with an explicit Intent and then finish the caller,
 * so Back does not return to it. From the splash screen they route to the welcome, onboarding,
 * expired-link or main screen.
 */
package com.melmenia.whereyouatandroid.navigations

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.melmenia.whereyouatandroid.ActivityExpiredLink
import com.melmenia.whereyouatandroid.ActivityWelcome
import com.melmenia.whereyouatandroid.MainActivityNew
import com.melmenia.whereyouatandroid.OnBoardingBirthdayActivity
import com.melmenia.whereyouatandroid.OnBoardingPermissionActivity
import com.melmenia.whereyouatandroid.SplashActivity

fun SplashActivity.goToWelcomeActivity() {
    startActivity(Intent(this@goToWelcomeActivity, ActivityWelcome::class.java))
    finish()
}

fun SplashActivity.goToGettingStartedIntroductionActivity() {
    startActivity(Intent(this@goToGettingStartedIntroductionActivity, OnBoardingBirthdayActivity::class.java))
    finish()
}

fun SplashActivity.goToPermissionOnBoardingActivity() {
    startActivity(Intent(this@goToPermissionOnBoardingActivity, OnBoardingPermissionActivity::class.java))
    finish()
}

fun SplashActivity.openExpiredLinkActivity() {
    startActivity(Intent(this@openExpiredLinkActivity, ActivityExpiredLink::class.java))
    finish()
}

fun SplashActivity.openMainActivity() {
    startActivity(Intent(this@openMainActivity, MainActivityNew::class.java))
    finish()
}

/**
 * Defined on any AppCompatActivity rather than only on the splash screen, so any screen can
 * restart the flow at splash and close itself.
 */
fun AppCompatActivity.openSplashActivity() {
    startActivity(Intent(this, SplashActivity::class.java))
    finish()
}
