package com.melmenia.whereyouatandroid

import android.widget.Toast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class MapTest : AppTest() {

    private fun mainScreen(): MainActivityNew {
        signInWithProfile("alice")
        val splash = launch().get()
        return follow<MainActivityNew>(splash).also { idle(500) }
    }

    @Test
    fun tabsSwitchAndBackTwiceExits() {
        val main = mainScreen()
        println("fragments " + main.supportFragmentManager.fragments)
        main.binding.bottomNavigationView.selectedItemId = R.id.friendsFragment
        idle()
        println("fragments " + main.supportFragmentManager.fragments)
        main.onBackPressedDispatcher.onBackPressed()
        println("toast " + ShadowToast.getTextOfLatestToast())
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
