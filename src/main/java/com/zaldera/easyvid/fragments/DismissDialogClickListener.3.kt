package com.zaldera.easyvid.fragments

import android.content.DialogInterface

internal class DismissDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }

    /**
     * The listener holds no state, so one shared instance serves as the cancel handler.
     */
    companion object {
        val dismissListener: DismissDialogClickListener = DismissDialogClickListener()
    }
}
