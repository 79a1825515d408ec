package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import com.zaldera.easyvid.R

/**
 * Any dialog button, whatever `which` is, cancels the dialog and inverts the private-media
 * checkbox.
 */
class PrivateMediaDialogListener(private val dialogView: View) :
    DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.cancel()
        dialogView.findViewById<CheckBox>(R.id.chkdownload_private_media).isChecked =
            !dialogView.findViewById<CheckBox>(R.id.chkdownload_private_media).isChecked
    }
}
