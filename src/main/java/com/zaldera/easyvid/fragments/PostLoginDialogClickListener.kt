/*
 * The same login step, reached through ShowLoginDialogRunnable. It dismisses the dialog and starts
 * insta_login for result with code 200 on the fragment found at runnable.thread.parent.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

class PostLoginDialogClickListener(private val runnable: ShowLoginDialogRunnable) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        val myIntent = Intent(this.runnable.thread.parent.fragment.activity, insta_login::class.java)
        this.runnable.thread.parent.fragment.startActivityForResult(myIntent, 200)
    }
}
