package com.melmenia.whereyouatandroid

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start: the application and the launcher activity as Android creates them, then each activity the app starts in
 * turn, each screen saved as a PNG under target/screens/ with its activity's name printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {

    @Test
    fun newInstallReachesWelcomeScreen() {
        var activity: Activity = launch().get()
        val seen = mutableListOf(activity)
        while (true) {
            activity = runCatching { follow<Activity>(activity) }.getOrNull() ?: break
            seen += activity
        }
        seen.forEachIndexed { i, screen -> save(screen, i) }
        assertEquals(ActivityWelcome::class.java, seen.last().javaClass)
    }

    private fun save(activity: Activity, index: Int) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$index-${activity.javaClass.simpleName}.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${activity.javaClass.name} -> $file")
    }
}
