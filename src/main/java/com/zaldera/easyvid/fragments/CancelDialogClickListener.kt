/*
 * A shared singleton dialog button listener that only dismisses the dialog, whichever button was
 * pressed.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface

object CancelDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
