/*
 * Dialog button handler that closes the dialog and flips the private-media checkbox found in the
 * given view.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox

import com.zaldera.easyvid.R

class PrivateMediaCheckListener(private val view: View?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        // view must be non-null and contain chkdownload_private_media. The box ends up opposite to
        // its state when the button was pressed.
        val isChecked = view!!.findViewById<CheckBox>(R.id.chkdownload_private_media).isChecked
        view.findViewById<CheckBox>(R.id.chkdownload_private_media).isChecked = !isChecked
    }

}
