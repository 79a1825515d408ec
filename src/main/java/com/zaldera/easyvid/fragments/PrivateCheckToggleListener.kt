/*
 * Dialog button handler that closes the dialog and flips the private-media download checkbox in
 * the given view.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import com.zaldera.easyvid.R

class PrivateCheckToggleListener(val view: View) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        // The checkbox is found in the view passed to the constructor, not in the dialog.
        val checked = view.findViewById<CheckBox>(R.id.chkdownload_private_media).isChecked
        view.findViewById<CheckBox>(R.id.chkdownload_private_media).isChecked = !checked
    }
}
