package com.melmenia.whereyouatandroid.utils

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

object PicassoUtils {
    /**
     * Loads url into imageView, resized to width x height; a 0 keeps that side in proportion, and
     * with both sides given the image is centre-cropped. A null or blank url calls error with null.
     */
    fun loadPicassoImage(
        url: String?,
        imageView: ImageView,
        width: Int,
        height: Int = 0,
        error: (Exception?) -> Unit = {},
        success: () -> Unit = {}
    ) {
        if (url.isNullOrBlank()) return error(null)
        val request = Picasso.get().load(url)
        if (width > 0 || height > 0) request.resize(width, height)
        if (width > 0 && height > 0) request.centerCrop()
        request.into(imageView, object : Callback {
            override fun onSuccess() = success()

            override fun onError(e: Exception) = error(e)
        })
    }
}
