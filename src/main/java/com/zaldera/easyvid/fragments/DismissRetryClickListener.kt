/*
 * Stateless singleton used as the retry-login dialog's cancel button; it only closes the dialog.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface

object DismissRetryClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
