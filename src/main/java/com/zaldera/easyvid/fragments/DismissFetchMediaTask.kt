/*
 * Closes the link-generating progress dialog on the UI thread after a FetchMediaThread finishes an
 * item or fails. The action code picks the path: codes 0 to 3 only dismiss the dialog, and code 4
 * also hides the loading bar.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

/**
 * source must be a FetchMediaThread for every code, or the cast throws ClassCastException; codes
 * outside 0..4 do nothing.
 */
class DismissFetchMediaTask(val action: Int, val source: Any) : Runnable {

    override fun run() {
        when(action) {
            0 -> {
                (source as FetchMediaThread).parent.fragment.progressDralogGenaratinglink.dismiss()
            }
            1 -> {
                (source as FetchMediaThread).parent.fragment.progressDralogGenaratinglink.dismiss()
            }
            2 -> {
                (source as FetchMediaThread).parent.fragment.progressDralogGenaratinglink.dismiss()
            }
            3 -> {
                (source as FetchMediaThread).parent.fragment.progressDralogGenaratinglink.dismiss()
            }
            4 -> {
                // The bar is left as it is when the fragment has no view; after this cast, source
                // is smart-cast for the next line.
                var loadingBar = (source as FetchMediaThread).parent.fragment.view?.findViewById<ProgressBar?>(R.id.progress_loading_bar)
                if (loadingBar != null)
                    loadingBar.visibility = View.GONE
                source.parent.fragment.progressDralogGenaratinglink.dismiss()
            }
        }

    }
}
