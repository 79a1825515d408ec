package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

/**
 * Runs on the UI thread. Codes 0 to 3 only dismiss the progress dialog. Code 4, posted when
 * parsing or the request fails, also hides the loading bar.
 */
class ProgressDismissRunnable(private val action: Int, private val thread: FetchPostThread) : Runnable {

    override fun run() {
        when (action) {
            0 -> thread.parent.fragment.progressDralogGenaratinglink.dismiss()
            1 -> thread.parent.fragment.progressDralogGenaratinglink.dismiss()
            2 -> thread.parent.fragment.progressDralogGenaratinglink.dismiss()
            3 -> thread.parent.fragment.progressDralogGenaratinglink.dismiss()
            4 -> {
                thread.parent.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.visibility = View.GONE
                thread.parent.fragment.progressDralogGenaratinglink.dismiss()
            }
        }
    }
}
