/*
 * Runs on the UI thread after InstaFetchThread gets a non-200 response: it hides the loading bar,
 * dismisses the progress dialog and shows a login-or-cancel alert.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

class InstaLoginPromptTask(val fetch: InstaFetchThread) : Runnable {
    override fun run() {
        fetch.thread.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.setVisibility(View.GONE)
        fetch.thread.fragment.progressDralogGenaratinglink.dismiss()

        // activity!! throws if the fragment is detached by the time this runs.
        val builder = AlertDialog.Builder(fetch.thread.fragment.activity!!)
        val dialog = builder.create()
        dialog.setTitle(fetch.thread.fragment.getString(R.string.logininsta))
        dialog.setMessage(fetch.thread.fragment.getString(R.string.urlisprivate))
        // The positive button's listener receives this task, which gives it a path back to the
        // fragment.
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            fetch.thread.fragment.getString(R.string.logininsta),
            InstaPromptLoginClickListener(this)
        )
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            fetch.thread.fragment.getString(R.string.cancel),
            CancelClickListener
        )
        dialog.show()
    }
}
