/*
 * Cancels the dialog and then flips the chkdownload_private_media checkbox, which it looks up
 * inside the view passed to the constructor, so that view must contain that id.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import com.zaldera.easyvid.R

class DialogToggleListener(private val view: View) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        val chkdownload_private_media = view.findViewById<CheckBox>(R.id.chkdownload_private_media)
        val isCheck: Boolean = chkdownload_private_media.isChecked()
        chkdownload_private_media.setChecked(!isCheck)
    }
}
