/*
 * InstaFetchThread posts this to the UI thread to close the progress UI, and the step code chooses
 * what gets closed.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

class ProgressDismissNestedTask(
    private val step: Int,
    private val owner: Any
) : Runnable {

    override fun run() {
        when (step) {
            // Steps 0 to 3 only dismiss the progress dialog; if owner is not an InstaFetchThread,
            // the cast throws ClassCastException.
            0 -> (owner as InstaFetchThread).thread.fragment.progressDralogGenaratinglink.dismiss()
            1 -> (owner as InstaFetchThread).thread.fragment.progressDralogGenaratinglink.dismiss()
            2 -> (owner as InstaFetchThread).thread.fragment.progressDralogGenaratinglink.dismiss()
            3 -> (owner as InstaFetchThread).thread.fragment.progressDralogGenaratinglink.dismiss()
            // Step 4 is the failure path and also hides the inline loading bar; any step outside 0
            // to 4 throws.
            4 -> {
                (owner as InstaFetchThread).thread.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.setVisibility(View.GONE)
                owner.thread.fragment.progressDralogGenaratinglink.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
