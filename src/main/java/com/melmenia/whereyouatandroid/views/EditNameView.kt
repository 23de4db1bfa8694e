/*
 * Displays a titled name that switches between a read-only label and an editable field with a
 * clear button, tracked by stateOfView. Tapping the label enters EDITING unless editing is
 * disabled. The host leaves editing through saveChanges, which keeps the label when the input is
 * blank, or through discardChanges, which resets the input from the label. Each state change
 * notifies the listener, swaps visibility and redraws a background chosen by both state and the
 * XML verticalPosition. The Done key only forwards the text and does not leave EDITING.
 */
package com.melmenia.whereyouatandroid.views

import android.content.Context
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.melmenia.whereyouatandroid.R
import com.melmenia.whereyouatandroid.databinding.ViewEditNameBinding
import com.melmenia.whereyouatandroid.utils.showKeyboard

class EditNameView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    companion object {
        enum class StateView {
            VIEWING,
            EDITING
        }

        enum class VerticalPosition{
            TOP,
            MIDDLE,
            BOTTOM
        }
    }
    interface IEditNameViewListener {
        fun changedState(stateView : StateView)

        fun saveText(text : String)
    }

    /**
     * There is a single listener, and setListener replaces any earlier one. With none set, state
     * changes and Done presses simply go unreported.
     */
    private var iListener : IEditNameViewListener? = null

    private var binding : ViewEditNameBinding? = null

    private var stateOfView : StateView = StateView.VIEWING
    private var verticalPosition : VerticalPosition = VerticalPosition.MIDDLE

    private var digits : String = ""
    private var titleName : String = ""
    private var disableEditing : Boolean = false

    /**
     * This block runs after the property initializers above, so the values read by initAttr are
     * not reset to their defaults. Moving it above those declarations would blank titleName and
     * digits.
     */
    init{
        val inflater = LayoutInflater.from(context)
        this.binding = ViewEditNameBinding.inflate(inflater, this, true)

        initAttr(attributeSet)

        binding?.let { binderInfo ->
            binderInfo.btnClear.setOnClickListener {
                binderInfo.etName.setText("")
            }

            binderInfo.tvName.setOnClickListener {
                if ((stateOfView == StateView.VIEWING) && !disableEditing) {
                    changeState(StateView.EDITING)
                }
            }
            binderInfo.tvTitleName.text = titleName

            if(digits.isNotEmpty()) {
                // Setting a key listener also changes the input type. setRawInputType afterwards
                // brings back a text/person-name keyboard while keeping the digit filter.
                binderInfo.etName.keyListener = DigitsKeyListener.getInstance(digits)
                binderInfo.etName.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
            }

            binderInfo.etName.setOnEditorActionListener{ _: TextView?, action:Int, _:KeyEvent? ->
                if (action == EditorInfo.IME_ACTION_DONE){
                    iListener?.saveText(binderInfo.etName.text.toString())
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                false
            }
        }

        changeBackground()
    }

    private fun initAttr(attributeSet: AttributeSet){
        val typeAtt = context.obtainStyledAttributes(attributeSet, R.styleable.EditNameViewAttrs)
        typeAtt.apply {
            // An absent attribute reads as 0, which getEnum maps to TOP rather than the field's
            // MIDDLE default.
            verticalPosition = getEnum(getInt(R.styleable.EditNameViewAttrs_verticalPosition, 0))
            titleName = getString(R.styleable.EditNameViewAttrs_title) ?: ""
            digits = getString(R.styleable.EditNameViewAttrs_android_digits) ?: ""
            recycle()
        }

    }
    fun changeMainValue(mainVal : String){
        binding?.tvName?.text = mainVal
    }

    fun setDisableEditing(value : Boolean){
        disableEditing = value
    }

    fun requestEditableFocus(){
        if (stateOfView == StateView.EDITING)
            binding?.etName?.let { it.showKeyboard() }
    }

    fun setListener(value : IEditNameViewListener){
        iListener = value
    }

    fun saveChanges(){
        binding?.let { binderInfo ->
            if (binderInfo.etName.text?.isNotBlank() == true)
                binderInfo.tvName.text = binderInfo.etName.text
        }
        changeState(StateView.VIEWING)
    }

    fun discardChanges(){
        binding?.let { binderInfo ->
            binderInfo.etName.setText(binderInfo.tvName.text)
            binderInfo.etName.hint = binderInfo.tvName.text
        }
        changeState(StateView.VIEWING)
    }
    private fun changeState(stateView: StateView){
        stateOfView = stateView
        // The listener hears about the new state before the views are swapped.
        iListener?.changedState(stateView)
        when(stateView){
            StateView.EDITING -> {
                binding?.let { binderInfo ->
                    binderInfo.tvName.visibility = View.GONE
                    binderInfo.etName.visibility = View.VISIBLE
                    binderInfo.btnClear.visibility = View.VISIBLE

                    // The input starts as a copy of the label. The label also becomes the hint, so
                    // it stays visible after the user clears the field.
                    binderInfo.etName.setText(binderInfo.tvName.text)
                    binderInfo.etName.hint = binderInfo.tvName.text

                    binderInfo.etName.showKeyboard()
                }
            }
            StateView.VIEWING -> {
                binding?.let { binderInfo ->
                    binderInfo.tvName.visibility = View.VISIBLE
                    binderInfo.etName.visibility = View.GONE
                    binderInfo.btnClear.visibility = View.GONE
                }

            }
        }
        changeBackground()
    }

    private fun changeBackground(){
        // There are six drawables: one per vertical position for VIEWING, plus an edit variant of
        // each for EDITING. BOTTOM is reached through the else branch.
        binding?.clParen?.background = when(verticalPosition){
            VerticalPosition.TOP -> {
                if(stateOfView == StateView.VIEWING)
                    ContextCompat.getDrawable(context, R.drawable.bg_user_profile_top)
                else
                    ContextCompat.getDrawable(context, R.drawable.bg_user_edit_profile_top)
            }
            VerticalPosition.MIDDLE -> if(stateOfView == StateView.VIEWING)
                ContextCompat.getDrawable(context, R.drawable.bg_user_profile_middle)
            else
                ContextCompat.getDrawable(context, R.drawable.bg_user_edit_profile_middle)
            else -> {
                if(stateOfView == StateView.VIEWING)
                    ContextCompat.getDrawable(context, R.drawable.bg_user_profile_bottom)
                else
                    ContextCompat.getDrawable(context, R.drawable.bg_user_edit_profile_bottom)
            }
        }
    }

    fun getStateOfView() = stateOfView

    fun saveText(){
        // Sends the current input to the listener without changing the state or the label.
        iListener?.saveText(binding?.etName?.text.toString())
    }

    private fun getEnum(value : Int) : VerticalPosition{
        return when(value){
            0 -> VerticalPosition.TOP
            1 -> VerticalPosition.MIDDLE
            else -> VerticalPosition.BOTTOM
        }
    }
}
