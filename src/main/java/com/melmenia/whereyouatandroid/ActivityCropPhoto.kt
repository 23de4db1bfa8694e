/*
 * Lets the user crop a photo file and writes the crop back over that same file. The path arrives
 * in the FILE_URL extra, and onCreate keeps it in mImageFile. It decodes the image, passes it
 * through downsizeBitmapTo1024 and ExifUtil.rotateBitmap, and shows the result in cropView. OK
 * crops, saves as PNG and returns the path with RESULT_OK. Cancel asks for confirmation before
 * closing without a result.
 */
package com.melmenia.whereyouatandroid

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melmenia.whereyouatandroid.base.BaseActivity
import com.melmenia.whereyouatandroid.data.ExifUtil
import com.melmenia.whereyouatandroid.databinding.ActivityCropPhotoBinding
import com.melmenia.whereyouatandroid.utils.downsizeBitmapTo1024
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class ActivityCropPhoto : BaseActivity() {

    private lateinit var binding: ActivityCropPhotoBinding

    var mImageFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCropPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val filePhoto = intent.getStringExtra(FILE_URL)

        binding.btnOk.setOnClickListener {
            doSave()
        }

        binding.btnCancel.setOnClickListener {
            showDiscardChangesDialog()
        }

        if (filePhoto != null) {
            mImageFile = File(filePhoto)
            val bitmap = BitmapFactory.decodeFile(filePhoto)
            val resize =  bitmap.downsizeBitmapTo1024()
            // Orientation is read from a fresh stream of the original file, because a bitmap
            // decoded by BitmapFactory carries no EXIF data; use closes the stream.
            val bitmapRotated = FileInputStream(mImageFile!!).use { ExifUtil.rotateBitmap(it, resize) }
            binding.cropView.setImageBitmap(bitmapRotated)
        }
    }

    private fun doSave() {
        // When crop returns null, nothing is saved and the screen stays open.
        val bmpCropped = binding.cropView.crop()

        if (bmpCropped != null) {
            // Without a FILE_URL path there is nothing to overwrite, so OK does nothing.
            val imgFile = mImageFile ?: return
            // A crop that could not be written is not handed back; the screen stays open.
            if (!saveBitmapToFile(bmpCropped, imgFile)) return
            val resultIntent = Intent()
            // The Uri is parsed from a bare absolute path, so it has no scheme, only a path such
            // as /dir/photo.jpg.
            resultIntent.data = Uri.parse(imgFile.absolutePath)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun showDiscardChangesDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog_discard_changes, null)
        val dialog = BottomSheetDialog(this)
        // Discarding finishes without setResult, so the caller receives RESULT_CANCELED.
        view.findViewById<TextView>(R.id.button_discard_changes)?.setOnClickListener {finish()  }
        view.findViewById<TextView>(R.id.button_cancel)?.setOnClickListener {dialog.dismiss()  }
        dialog.setContentView(view)
        dialog.show()
    }



    companion object {

        const val FILE_URL = "file_url"

        /**
         * Returns true when the bitmap was written, to a new or an existing file; false when
         * compressing or writing fails.
         */
        fun saveBitmapToFile(image: Bitmap, file: File): Boolean {
            var result = false
            if (!file.exists())
                file.createNewFile()
            // An existing file is truncated and its old contents are replaced entirely.
            val out = FileOutputStream(file)

            try {
                // PNG is lossless, so the quality value 85 has no effect; the bytes are PNG
                // whatever the file extension.
                result = image.compress(Bitmap.CompressFormat.PNG, 85, out)
                out.flush()
            } catch (ignored: Exception) {
                return false
            } finally {
                // Runs on both the success and the exception path, so the stream is closed either
                // way.
                out.close()
            }
            return result
        }
    }
}
