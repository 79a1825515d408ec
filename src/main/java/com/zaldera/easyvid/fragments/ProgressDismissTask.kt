/*
 * Uses the same step-coded dismissal as ProgressDismissNestedTask, but casts owner to a
 * MediaDownloadThread and reaches its fragment directly.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import com.zaldera.easyvid.R

class ProgressDismissTask(
    private val step: Int,
    private val owner: Any
) : Runnable {

    override fun run() {
        when (step) {
            // Steps 0 to 3 only dismiss the dialog; an owner that is not a MediaDownloadThread
            // fails the cast.
            0 -> (owner as MediaDownloadThread).fragment.progressDralogGenaratinglink.dismiss()
            1 -> (owner as MediaDownloadThread).fragment.progressDralogGenaratinglink.dismiss()
            2 -> (owner as MediaDownloadThread).fragment.progressDralogGenaratinglink.dismiss()
            3 -> (owner as MediaDownloadThread).fragment.progressDralogGenaratinglink.dismiss()
            // Step 4 also hides the loading bar, and any unknown step throws NullPointerException.
            4 -> {
                (owner as MediaDownloadThread).fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.setVisibility(View.GONE)
                // owner is smart-cast after the cast on the line above, so a second cast is not
                // needed.
                owner.fragment.progressDralogGenaratinglink.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
