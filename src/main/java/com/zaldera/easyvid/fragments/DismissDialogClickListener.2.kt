package com.zaldera.easyvid.fragments

import android.content.DialogInterface

/**
 * Holds no state. It closes whatever dialog it is attached to, whichever button was pressed.
 */
object DismissDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
