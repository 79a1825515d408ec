/*
 * Posted to the UI thread by FetchPostThread after a non-200 reply. It hides the loading bar and
 * the progress dialog, then shows an AlertDialog asking the user to log in. The positive button
 * goes to PostLoginDialogClickListener, which is given this runnable; the negative button uses the
 * shared CancelDialogClickListener.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

class ShowLoginDialogRunnable(val thread: FetchPostThread) : Runnable {

    override fun run() {

        thread.parent.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.visibility = View.GONE
        this.thread.parent.fragment.progressDralogGenaratinglink.dismiss()
        // The !! throws if the fragment has been detached by the time this runs, after the bar and
        // progress dialog were already hidden.
        val dialog = AlertDialog.Builder(this.thread.parent.fragment.activity!!).create()
        dialog.setTitle(thread.parent.fragment.getString(R.string.logininsta))
        dialog.setMessage(thread.parent.fragment.getString(R.string.urlisprivate))
        // Login opens the login screen; cancel only closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, thread.parent.fragment.getString(R.string.logininsta), PostLoginDialogClickListener(this))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, thread.parent.fragment.getString(R.string.cancel), CancelDialogClickListener)
        dialog.show()
    }
}
