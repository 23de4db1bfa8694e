/*
 * Reads the EXIF orientation tag from a JPEG stream and returns the bitmap turned or mirrored to
 * match it. A normal, unknown or unreadable orientation returns the input bitmap unchanged.
 * Otherwise a new bitmap is drawn through a Matrix and the input is recycled, so callers must use
 * only the returned bitmap afterwards.
 */
package com.melmenia.whereyouatandroid.data

import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.exifinterface.media.ExifInterface

import java.io.IOException
import java.io.InputStream

object ExifUtil {

    fun rotateBitmap(jpg: InputStream?, bitmap: Bitmap): Bitmap {
        var bitmapTemp = bitmap
        try {
            val exif = ExifInterface(jpg!!)
            // A missing tag reads as ORIENTATION_NORMAL, so the method returns early.
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            if (orientation == ExifInterface.ORIENTATION_NORMAL) return bitmapTemp
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(-90f)
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
                // A vertical flip is done as a 180-degree turn followed by a horizontal mirror;
                // postScale applies the mirror after the rotation.
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.setRotate(180f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    matrix.setRotate(90f)
                    matrix.postScale(-1f, 1f)
                }
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    matrix.setRotate(-90f)
                    matrix.postScale(-1f, 1f)
                }
                else -> return bitmapTemp
            }
            // If allocation fails, the error is logged and the original, unrecycled bitmap is
            // returned.
            try {
                val bmRotated = Bitmap.createBitmap(
                    bitmapTemp, 0, 0, bitmapTemp.width, bitmapTemp.height, matrix, true
                )
                // Recycled only after the copy succeeds, because createBitmap reads from it.
                bitmapTemp.recycle()
                bitmapTemp = bmRotated
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            }
            return bitmapTemp
        } catch (e: IOException) {
            e.printStackTrace()
            return bitmapTemp
        }
    }
}
