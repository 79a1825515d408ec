/*
 * Handles a dialog button by cancelling the dialog and inverting the chkdownload_private_media
 * checkbox in the view given at construction, so each press flips that checkbox's state.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import com.zaldera.easyvid.R

class PrivateMediaDialogListener(private val dialogView: View) : DialogInterface.OnClickListener {
    override fun onClick(dialogI: DialogInterface, i: Int) {
        dialogI.cancel();
        val checked = dialogView.findViewById<CheckBox>(R.id.chkdownload_private_media).isChecked
        dialogView.findViewById<CheckBox>(R.id.chkdownload_private_media).isChecked = !checked
    }
}
