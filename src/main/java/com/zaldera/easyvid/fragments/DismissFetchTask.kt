/*
 * Closes the fragment's link-generating progress dialog on the UI thread for a MediaFetchThread.
 * Codes 0 to 3 only dismiss it, and code 4 also hides the loading bar.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

/**
 * Any source other than a MediaFetchThread fails the cast with ClassCastException; codes other
 * than 0..4 fall through with no effect.
 */
class DismissFetchTask(val action: Int, val source: Any) : Runnable {

    override fun run() {
        when(action) {
            0 -> {
                (source as MediaFetchThread).fragment.progressDralogGenaratinglink.dismiss()
            }
            1 -> {
                (source as MediaFetchThread).fragment.progressDralogGenaratinglink.dismiss()
            }
            2 -> {
                (source as MediaFetchThread).fragment.progressDralogGenaratinglink.dismiss()
            }
            3 -> {
                (source as MediaFetchThread).fragment.progressDralogGenaratinglink.dismiss()
            }
            4 -> {
                // Both findViewById and a missing view yield null here, and then only the dialog
                // is dismissed.
                var loadingBar = (source as MediaFetchThread).fragment.view?.findViewById<ProgressBar?>(R.id.progress_loading_bar)
                if (loadingBar != null)
                    loadingBar.visibility = View.GONE
                source.fragment.progressDralogGenaratinglink.dismiss()
            }
        }

    }
}
