/*
 * Runnable that dismisses the link-generation progress dialog of an InstaMediaFetcher's fragment;
 * step 4 also hides the inline loading bar.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

/**
 * owner is typed Any but is cast to InstaMediaFetcher, so any other owner throws
 * ClassCastException.
 */
internal class DismissProgressRunnable(val step: Int, val owner: Any) : Runnable {
    override fun run() {
        when (step) {
            0, 1, 2, 3 ->
                (owner as InstaMediaFetcher).fragment.progressDralogGenaratinglink.dismiss()
            4 -> {
                // Error step: also hides the inline loading bar
                val progressBar = (owner as InstaMediaFetcher).fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
                // Null if the fragment has no view; then only the dialog is dismissed.
                if (progressBar != null) {
                    progressBar.visibility = View.GONE
                }
                owner.fragment.progressDralogGenaratinglink.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
