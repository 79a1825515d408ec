/*
 * Runnable for an InstaRetryFetchThread that ends the loading UI and then shows a login prompt. It
 * hides the inline bar and dismisses the fragment's progress dialog, then builds an AlertDialog
 * whose positive button passes this runnable to InstaRetryLoginClickListener and whose negative
 * button uses DismissDialogClickListener's shared listener.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

internal class LoginDialogRunnable(val thread: InstaRetryFetchThread) : Runnable {
    override fun run() {
        val progressBar = thread.fetcher.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
        if (progressBar != null) {
            progressBar.visibility = View.GONE
        }
        thread.fetcher.fragment.progressDralogGenaratinglink.dismiss()
        // activity!! throws if the fragment is detached, because the dialog needs the activity as
        // its context.
        val dialog = AlertDialog.Builder(thread.fetcher.fragment.activity!!).create()
        dialog.setTitle(thread.fetcher.fragment.getString(R.string.logininsta))
        dialog.setMessage(thread.fetcher.fragment.getString(R.string.urlisprivate))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, thread.fetcher.fragment.getString(R.string.logininsta), InstaRetryLoginClickListener(this))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, thread.fetcher.fragment.getString(R.string.cancel), DismissDialogClickListener.dismissListener)
        dialog.show()
    }
}
