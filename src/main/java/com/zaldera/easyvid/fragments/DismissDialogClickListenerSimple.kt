/*
 * Stateless click listener that dismisses its dialog, exposed as a single reusable instance in the
 * companion object.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface

class DismissDialogClickListenerSimple : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object {
        val dismissListener = DismissDialogClickListenerSimple()
    }
}
