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
            // Cancel asks for confirmation before discarding changes.
            showChoosingImageDialog()
        }

        if (filePhoto != null) {
            mImageFile = File(filePhoto)
            val bitmap = BitmapFactory.decodeFile(filePhoto)
            val resize =  bitmap.downsizeBitmapTo1024()
            // EXIF orientation is read from a fresh stream on the original file, because the
            // decoded and downsized bitmap carries no EXIF data.
            val bitmapRotated = ExifUtil.rotateBitmap(FileInputStream(mImageFile!!), resize)
            binding.cropView.setImageBitmap(bitmapRotated)
        }
    }

    private fun doSave() {
        val bmpCropped = binding.cropView.crop()

        if (bmpCropped != null) {
            // The crop overwrites the source file in place, and the returned Uri is the bare
            // absolute path with no scheme.
            val imgFile = mImageFile ?: return
            saveBitmapToFile(bmpCropped, imgFile)
            val resultIntent = Intent()
            resultIntent.data = Uri.parse(imgFile.absolutePath)
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun showChoosingImageDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.bottom_sheet_dialog_discard_changes, null)
        val dialog = BottomSheetDialog(this)
        view.findViewById<TextView>(R.id.button_discard_changes)?.setOnClickListener {finish()  }
        view.findViewById<TextView>(R.id.button_cancel)?.setOnClickListener {dialog.dismiss()  }
        dialog.setContentView(view)
        dialog.show()
    }



    companion object {

        const val FILE_URL = "file_url"

        /**
         * Returns true only when the file did not exist and was created here. Overwriting an
         * existing file returns false even when writing succeeds, and so does a compress
         * exception.
         */
        fun saveBitmapToFile(image: Bitmap, file: File): Boolean {
            var result = false
            if (!file.exists())
                result = file.createNewFile()
            val out = FileOutputStream(file)

            try {
                // PNG is lossless, so the quality value 85 is ignored.
                image.compress(Bitmap.CompressFormat.PNG, 85, out)
                out.flush()
            } catch (ignored: Exception) {
                return false
            } finally {
                out.close()
            }
            return result
        }
    }
}
