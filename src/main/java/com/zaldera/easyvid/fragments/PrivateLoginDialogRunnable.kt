/*
 * Resets the fragment's progress UI, then shows a two-button AlertDialog. The positive button goes
 * to LoginDialogClickListener and the negative to the stateless shared
 * DismissDialogClickListenerSimple instance.
 */
package com.zaldera.easyvid.fragments

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import com.zaldera.easyvid.R

/**
 * Same login prompt as the nested variant, but built from a FbMediaFetchThread directly.
 */
class PrivateLoginDialogRunnable(val parent: FbMediaFetchThread) : Runnable {
    override fun run() {
        val fragment = parent.downloadFb
        // The safe calls make this a no-op when the fragment has no view, but activity!! below
        // still requires an attached fragment.
        fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.visibility = View.GONE
        fragment.progressDralogGenaratinglink.dismiss()
        val builder = AlertDialog.Builder(fragment.activity!!)
        val dialog = builder.create()
        dialog.setTitle(fragment.getString(R.string.logininsta))
        dialog.setMessage(fragment.getString(R.string.urlisprivate))
        dialog.setButton(
                android.content.DialogInterface.BUTTON_POSITIVE,
                fragment.getString(R.string.logininsta),
                LoginDialogClickListener(this)
        )
        dialog.setButton(
                android.content.DialogInterface.BUTTON_NEGATIVE,
                fragment.getString(R.string.cancel),
                DismissDialogClickListenerSimple.dismissListener
        )
        dialog.show()
    }
}
