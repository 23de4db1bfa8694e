/*
 * An edit text that reports paste actions from its text context menu to one listener registered
 * through setOnTextContextMenuItem. Each later call replaces that listener.
 */
package com.melmenia.whereyouatandroid.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class SMSCodeEditText : AppCompatEditText {

    interface SMSCodeEditTextListener{
        fun onPaste()
    }

    private var listener : SMSCodeEditTextListener? = null

    constructor(context : Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun setOnTextContextMenuItem(lstnr : SMSCodeEditTextListener){
        listener = lstnr
    }

    override fun onTextContextMenuItem(id: Int): Boolean {
        // super runs first, so the pasted text is already in place when the listener is notified
        val consumed = super.onTextContextMenuItem(id)

        // Only the paste item triggers the callback. Other items such as cut or copy pass through,
        // and super's result is returned either way.
        if (id == android.R.id.paste)
            onTextPaste()

        return consumed
    }

    private fun onTextPaste() {
        listener?.onPaste()
    }
}
