/*
 * Shows a fixed layout asking the user to turn on Bluetooth, inside a transparent themed bottom
 * sheet. No click listeners or fragment results are wired here.
 */
package com.melmenia.whereyouatandroid.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.melmenia.whereyouatandroid.R

class TurnOnBluetoothBottomSheetDialog : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.bottom_sheet_dialog_turn_on_bluetooth, container, false)

    /**
     * Builds the dialog with the transparent theme instead of the default one.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.MyTransparentBottomSheetDialogTheme)

    companion object {

        fun newInstance(): TurnOnBluetoothBottomSheetDialog {
            return TurnOnBluetoothBottomSheetDialog()
        }

    }
}
