/*
 * Applies a download outcome to the fragment's progress UI on the UI thread, chosen by the index
 * InstaMediaFetchThread posts.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

/**
 * UI-thread counterpart for InstaMediaFetchThread, reaching the fragment through its parent
 * FbMediaFetchThread. Indices 0-3 dismiss, 4 also hides the bar.
 */
class NestedDownloadProgressRunnable(val index: Int, val owner: Any) : Runnable {
    override fun run() {
        // owner must be an InstaMediaFetchThread; any other object throws ClassCastException when
        // run.
        val thread = owner as InstaMediaFetchThread
        val fragment = thread.parent.downloadFb
        when(index) {
            0, 1, 2, 3 -> fragment.progressDralogGenaratinglink.dismiss()
            4 -> {
                // view is null once the fragment's view is gone, and then only the dialog is
                // dismissed.
                val pb = fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
                pb?.let { 
                    it.visibility = View.GONE
                }
                fragment.progressDralogGenaratinglink.dismiss()
            }
            else ->  throw NullPointerException()
        }
    }

}
