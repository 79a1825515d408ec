/*
 * Offers a login after a failed fetch. It hides the loading bar and dismisses the generating-link
 * dialog, then shows an AlertDialog whose login button goes to PrivateLoginClickListener and whose
 * cancel button uses the shared dismissListener.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

internal class FetcherPrivateLoginDialogRunnable(val fetcher: InstaMediaFetcher) : Runnable {
    override fun run() {
        val progressBar = fetcher.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
        if (progressBar != null) {
            progressBar.visibility = View.GONE
        }
        fetcher.fragment.progressDralogGenaratinglink.dismiss()
        // activity!! throws if the fragment is no longer attached when this runs.
        val dialog = AlertDialog.Builder(fetcher.fragment.activity!!).create()
        dialog.setTitle(fetcher.fragment.getString(R.string.logininsta))
        dialog.setMessage(fetcher.fragment.getString(R.string.urlisprivate))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, fetcher.fragment.getString(R.string.logininsta), PrivateLoginClickListener(this))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, fetcher.fragment.getString(R.string.cancel), DismissPrivateDialogClickListener.dismissListener)
        dialog.show()
    }
}
