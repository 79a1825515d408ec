/*
 * Runs on the UI thread after FetchMediaThread receives a non-200 response. It hides the loading
 * bar and the progress dialog, then shows an alert offering login or cancel. Login is handled by
 * LoginPromptClickListener, which gets this task so it can reach the fragment, and cancel by
 * DismissPromptClickListener.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

class ShowLoginPromptTask(val thread: FetchMediaThread) : Runnable {
    override fun run() {
        // The safe-call chain leaves the bar unchanged when the fragment has no view or the bar is
        // not found.
        thread.parent.fragment.view?.findViewById<ProgressBar?>(R.id.progress_loading_bar)?.visibility =
            View.GONE
        thread.parent.fragment.progressDralogGenaratinglink.dismiss()
        // activity!! throws NullPointerException if the fragment is no longer attached when this
        // runs.
        val dialog = AlertDialog.Builder(thread.parent.fragment.activity!!).create()
        dialog.setTitle(thread.parent.fragment.getString(R.string.logininsta))
        dialog.setMessage(thread.parent.fragment.getString(R.string.urlisprivate))
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            thread.parent.fragment.getString(R.string.logininsta),
            LoginPromptClickListener(this)
        )
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            thread.parent.fragment.getString(R.string.cancel),
            DismissPromptClickListener
        )
        dialog.show()
    }
}
