/*
 * Stateless singleton used as the login prompt's cancel button; it only closes the dialog.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface

object DismissPromptClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
