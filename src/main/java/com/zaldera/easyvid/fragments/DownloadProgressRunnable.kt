package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

/**
 * Runs on the UI thread for a FbMediaFetchThread owner. Indices 0-3 dismiss the link dialog, 4 also
 * hides the loading bar, and any other index throws.
 */
class DownloadProgressRunnable(val index: Int, val owner: Any) : Runnable {
    override fun run() {
        val thread = owner as FbMediaFetchThread
        val fragment = thread.downloadFb
        when(index) {
            0, 1, 2, 3 -> fragment.progressDralogGenaratinglink.dismiss()
            4 -> {
                // view is null after the fragment's view is destroyed, so the bar step is then
                // skipped.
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
