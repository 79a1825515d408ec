/*
 * Runs on the UI thread after parsing fails. It hides the loading bar and the link dialog, then
 * offers a choice between an Instagram login and cancel.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

class ShowLoginPrompt(val thread: DownloadStoryThread) : Runnable {
    override fun run() {
        val view: View? = thread.fragment.view
        // The fragment's view is null once its view is destroyed, so the bar is hidden only when a
        // view exists.
        if (view != null) {
            view.findViewById<ProgressBar>(R.id.progress_loading_bar)?.visibility = View.GONE
        }
        thread.fragment.progressDralogGenaratinglink.dismiss()
        // The !! throws if the fragment is detached from its activity by the time this runs.
        val builder = AlertDialog.Builder(thread.fragment.activity!!)

        var dialog = builder.create()
        dialog.setTitle(thread.fragment.getString(R.string.logininsta))
        dialog.setMessage(thread.fragment.getString(R.string.urlisprivate))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, thread.fragment.getString(R.string.logininsta), InstaLoginDialogListener(this))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, thread.fragment.getString(R.string.cancel), DismissDialogClickListener.dismissListener)

        dialog.show()
    }
}
