/*
 * Stateless cancel handler for the negative button of InstaPrivateDialogTask; its only action is
 * closing the dialog.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface

object PromptCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
