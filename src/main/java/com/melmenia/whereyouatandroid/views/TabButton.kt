/*
 * A tab-style button whose look follows an active flag. When active it draws white bold text on a
 * purple background; when inactive it draws hint-coloured regular text on a transparent one. The
 * initial flag and label come from XML attributes, which are read in init after inflation and
 * applied before the first updateUi. setIsActive and setText change them later.
 */
package com.melmenia.whereyouatandroid.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.databinding.TabButtonBinding

class TabButton(context: Context, attributeSet: AttributeSet):
    ConstraintLayout(context, attributeSet) {
    private var binding : TabButtonBinding? = null

    private var isActive : Boolean = false
    private var text : String = ""

    /**
     * This block must stay below the property declarations, because their initializers run first
     * in textual order and would otherwise overwrite what initAttr reads.
     */
    init{
        binding = TabButtonBinding.inflate(LayoutInflater.from(context), this, true)
        initAttr(attributeSet)
        binding?.button?.text = text
        updateUi()
    }

    fun setIsActive(value : Boolean){
        isActive = value
        updateUi()
    }

    fun getIsActive() : Boolean{
        return isActive
    }

    private fun updateUi(){
        binding?.let { binderInfo ->
            if (isActive){
                binderInfo.button.let { button ->
                    button.setTextColor(context.getColor(R.color.white))
                    button.setBackgroundResource(R.drawable.purple_button)
                    button.typeface = ResourcesCompat.getFont(context, R.font.interbold)
                }
            } else {
                binderInfo.button.let { button ->
                    button.setTextColor(context.getColor(R.color.hint_color))
                    button.setBackgroundResource(R.color.transparent)
                    button.typeface = ResourcesCompat.getFont(context, R.font.inter)
                }
            }
        }
    }

    fun setText(value : String){
        text = value
        binding?.button?.text = value
    }

    private fun initAttr(attrs : AttributeSet){
        val arr = context.obtainStyledAttributes(attrs, R.styleable.TabButtonAttrs)
        isActive = arr.getBoolean(R.styleable.TabButtonAttrs_active, false)
        text = arr.getString(R.styleable.TabButtonAttrs_text) ?: ""
        arr.recycle()
    }

    /**
     * The listener is attached to the inner button rather than this layout, because the button
     * consumes its own taps.
     */
    fun onClick(l: View.OnClickListener){
        binding?.button?.setOnClickListener(l)
    }
}
