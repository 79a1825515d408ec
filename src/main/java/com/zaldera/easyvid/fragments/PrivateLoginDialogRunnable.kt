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
        // This shadows the constructor property; from here on, parent is the fragment.
        val parent = parent.downloadFb
        parent.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.visibility = View.GONE
        parent.progressDralogGenaratinglink.dismiss()
        val builder = AlertDialog.Builder(parent.activity!!)
        val dialog = builder.create()
        dialog.setTitle(parent.getString(R.string.logininsta))
        dialog.setMessage(parent.getString(R.string.urlisprivate))
        dialog.setButton(
                android.content.DialogInterface.BUTTON_POSITIVE,
                parent.getString(R.string.logininsta),
                LoginDialogClickListener(this)
        )
        dialog.setButton(
                android.content.DialogInterface.BUTTON_NEGATIVE,
                parent.getString(R.string.cancel),
                DismissDialogClickListenerSimple.dismissListener
        )
        dialog.show()
    }
}
