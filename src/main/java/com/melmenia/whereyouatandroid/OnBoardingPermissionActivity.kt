package com.melmenia.whereyouatandroid

import android.os.Bundle
import com.melmenia.whereyouatandroid.base.BaseActivity

/**
 * Hosts the permission onboarding: location, then Bluetooth, then notifications. The last
 * fragment ends the flow.
 */
class OnBoardingPermissionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_on_boarding_permission)
    }
}
