/*
 * Hides the loading UI on the UI thread and shows a login alert for a MediaFetchThread. The
 * positive button goes to RetryLoginClickListener, and the negative button goes to
 * DismissRetryClickListener.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

class ShowRetryLoginTask(val parent: MediaFetchThread): Runnable {
    override fun run() {
        // The bar stays unchanged when the fragment's view is null or has no such bar.
        parent.fragment.view?.findViewById<ProgressBar?>(R.id.progress_loading_bar)?.visibility =
            View.GONE
        parent.fragment.progressDralogGenaratinglink.dismiss()
        // activity!! throws if the fragment has been detached before this task runs.
        var dialog = AlertDialog.Builder(parent.fragment.activity!!).create()
        dialog.setTitle(parent.fragment.getString(R.string.logininsta))
        dialog.setMessage(parent.fragment.getString(R.string.urlisprivate))
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            parent.fragment.getString(R.string.logininsta),
            RetryLoginClickListener(this)
        )
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            parent.fragment.getString(R.string.cancel),
            DismissRetryClickListener
        )
        dialog.show()
    }
}
