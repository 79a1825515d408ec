/*
 * Builds and shows the login prompt on the UI thread after InstaMediaFetchThread gets a non-200
 * reply. The positive button goes to InstaLoginClickListener and the negative button to the shared
 * dismiss listener.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

/**
 * Shown on a non-200 reply. It clears the progress UI first, then offers login. fragment.activity!!
 * throws if the fragment is detached.
 */
class NestedPrivateLoginDialogRunnable(val thread: InstaMediaFetchThread) : Runnable {
    override fun run() {
        val fragment = thread.parent.downloadFb
        fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.let{
            it.visibility = View.GONE
        }
        fragment.progressDralogGenaratinglink.dismiss()
        val builder = AlertDialog.Builder(fragment.activity!!)
        val dialog = builder.create()
        dialog.setTitle(fragment.getString(R.string.logininsta))
        dialog.setMessage(fragment.getString(R.string.urlisprivate))
        dialog.setButton(
            android.content.DialogInterface.BUTTON_POSITIVE,
            fragment.getString(R.string.logininsta),
            InstaLoginClickListener(this)
        )
        dialog.setButton(
            android.content.DialogInterface.BUTTON_NEGATIVE,
            fragment.getString(R.string.cancel),
            DismissDialogClickListener.dismissListener
        )
        dialog.show()
    }
}
