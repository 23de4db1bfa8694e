/*
 * Picks the window size source by API level and returns the size in pixels.
 */
package com.melmenia.whereyouatandroid.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowManager

object ScreenSizeCompat {
    /**
     * Size of the current window in pixels: WindowMetrics from Android 11, display metrics before.
     */
    fun getScreenSize(context: Context): Size {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // These bounds cover the whole window, including areas under the system bars.
            val bounds = windowManager.currentWindowMetrics.bounds
            return Size(bounds.width(), bounds.height())
        }
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(metrics)
        return Size(metrics.widthPixels, metrics.heightPixels)
    }
}
