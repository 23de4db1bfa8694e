/*
 * Shows a profile avatar as a remote picture, or else the first character of a name, or else a
 * stock blank-profile drawable. setData stores its inputs in fields and then branches: a non-blank
 * URL goes to setImageUrl, which shows the image view and hands initSymbol to the loader as its
 * error fallback. Without a URL, initSymbol shows the name's first character, or falls back to
 * initDefaultImage when the name is blank too. The fields are kept so the later fallback still
 * sees the last name and text size.
 */
package com.melmenia.whereyouatandroid.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.utils.PicassoUtils
import de.hdodenhof.circleimageview.CircleImageView

class CustomProfilePictureIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private val nameLbl : TextView
    private val image : CircleImageView
    private val parentLayout : ConstraintLayout

    private var urlImage : String? = null
    private var nameText : String? = null
    private var sizeText : Float = 0f
    private var sizeImage : Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.custom_profile_picture_icon, this, true)
        nameLbl = findViewById(R.id.name_lbl)
        image = findViewById(R.id.image)
        parentLayout = findViewById(R.id.custom_profile_picture_icon)
    }

    /**
     * paddingParent is applied in pixels on all four sides. For example, setData(null, "Anna",
     * 14f, 48) shows the label "A" at text size 14.
     */
    fun setData(url : String?, name : String?, sizeText : Float, sizeImage : Int, paddingParent : Int = 8) {
        parentLayout.setPadding(paddingParent, paddingParent, paddingParent, paddingParent)
        urlImage = url
        nameText = name
        this.sizeText = sizeText
        this.sizeImage = sizeImage

        if(url.isNullOrBlank())
            initSymbol()
        else
            setImageUrl()
    }

    private fun initDefaultImage() {
        image.visibility = View.VISIBLE
        nameLbl.visibility = View.GONE
        image.setImageResource(R.drawable.ic_blank_profile_picture)
    }

    private fun initSymbol() {
        Log.d("initSymbol", "TextSize is $sizeText")
        if(nameText.isNullOrBlank())
            initDefaultImage()
        else {
            image.visibility = View.GONE
            nameLbl.visibility = View.VISIBLE
            nameLbl.textSize = sizeText
            // The blank check above ensures there is a character to take, so "Anna" becomes "A".
            nameLbl.text = nameText?.get(0).toString()
        }
    }

    private fun setImageUrl() {
        // if any exception then init symbol
        image.visibility = View.VISIBLE
        nameLbl.visibility = View.GONE

        PicassoUtils.loadPicassoImage(
            urlImage,
            image,
            sizeImage,
            error = {
                initSymbol()
            })
    }
}
