package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

/**
 * Shown on a non-200 reply. It clears the progress UI first, then offers login. parent.activity!!
 * throws if the fragment is detached.
 */
class NestedPrivateLoginDialogRunnable(val thread: InstaMediaFetchThread) : Runnable {
    override fun run() {
        val parent = thread.parent.downloadFb
        parent.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.let{
            it.visibility = View.GONE
        }
        parent.progressDralogGenaratinglink.dismiss()
        val builder = AlertDialog.Builder(parent.activity!!)
        val dialog = builder.create()
        dialog.setTitle(parent.getString(R.string.logininsta))
        dialog.setMessage(parent.getString(R.string.urlisprivate))
        // The positive button opens the login screen, and the negative one only dismisses via the
        // shared listener.
        dialog.setButton(
            android.content.DialogInterface.BUTTON_POSITIVE,
            parent.getString(R.string.logininsta),
            InstaLoginClickListener(this)
        )
        dialog.setButton(
            android.content.DialogInterface.BUTTON_NEGATIVE,
            parent.getString(R.string.cancel),
            DismissDialogClickListener.dismissListener
        )
        dialog.show()
    }
}
