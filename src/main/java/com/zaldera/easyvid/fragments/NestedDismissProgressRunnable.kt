package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

/**
 * Works like DismissProgressRunnable, but the owner must be an InstaRetryFetchThread.
 */
internal class NestedDismissProgressRunnable(val step: Int, val owner: Any) : Runnable {
    override fun run() {
        when (step) {
            0, 1, 2, 3 ->
                (owner as InstaRetryFetchThread).fetcher.fragment.progressDralogGenaratinglink.dismiss()
            4 -> {
                // Error step: also hides the inline loading bar
                val progressBar = (owner as InstaRetryFetchThread).fetcher.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
                // A null view only skips the bar, and the dialog is still dismissed.
                if (progressBar != null) {
                    progressBar.visibility = View.GONE
                }
                owner.fetcher.fragment.progressDralogGenaratinglink.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
