/*
 * A UI-thread task posted for DownloadStoryThread that dismisses the fragment's
 * progressDralogGenaratinglink dialog. Codes 0 to 3 only dismiss it, code 4 also hides
 * progress_loading_bar, and any other code does nothing.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

class LoadingDismissRunnable(private val action: Int, private val thread: DownloadStoryThread) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                thread.fragment.progressDralogGenaratinglink.dismiss()
            }
            1 -> {
                thread.fragment.progressDralogGenaratinglink.dismiss()
            }
            2 -> {
                thread.fragment.progressDralogGenaratinglink.dismiss()
            }
            3 -> {
                thread.fragment.progressDralogGenaratinglink.dismiss()
            }
            4 -> {
                // If the fragment has no view, hiding the bar is skipped and the dialog is still
                // dismissed.
                thread.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.visibility = View.GONE
                thread.fragment.progressDralogGenaratinglink.dismiss()
            }
        }
    }
}
