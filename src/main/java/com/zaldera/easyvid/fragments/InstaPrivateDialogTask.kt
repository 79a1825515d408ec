/*
 * Shows the same login alert as InstaLoginPromptTask but is built directly from a
 * MediaDownloadThread: posted to the UI thread, it hides the loading bar, dismisses the progress
 * dialog and offers login or cancel.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

class InstaPrivateDialogTask(val thread: MediaDownloadThread) : Runnable {
    override fun run() {
        thread.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.setVisibility(View.GONE)
        thread.fragment.progressDralogGenaratinglink.dismiss()

        // Throws if the fragment is no longer attached to an activity.
        val dialog = AlertDialog.Builder(thread.fragment.activity!!).create()
        dialog.setTitle(thread.fragment.getString(R.string.logininsta))
        dialog.setMessage(thread.fragment.getString(R.string.urlisprivate))
        // Login opens the login screen through InstaPrivateLoginClickListener.
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            thread.fragment.getString(R.string.logininsta),
            InstaPrivateLoginClickListener(this)
        )
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            thread.fragment.getString(R.string.cancel),
            PromptCancelClickListener
        )
        dialog.show()
    }
}
