/*
 * Dialog click handler that dismisses whichever dialog it is attached to; the companion holds one
 * shared instance.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface

class DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val dismissListener = DismissDialogClickListener()
    }
}
