/*
 * Dialog button handler that closes the dialog, then flips the private-media checkbox inside the
 * given view.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox

class PrivateMediaToggleListener(private val view: View?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.cancel()
        // The non-null assertion throws if view is null, and afterwards lets the next line use
        // view directly.
        val checked = view!!.findViewById<CheckBox>(com.zaldera.easyvid.R.id.chkdownload_private_media).isChecked
        // Writes back the opposite of the state read above: checked becomes unchecked, unchecked
        // becomes checked.
        this.view.findViewById<CheckBox>(com.zaldera.easyvid.R.id.chkdownload_private_media).isChecked = !checked
    }
}
