/*
 * Positive button of the retry-login dialog. It closes the dialog and launches insta_login for a
 * result with request code 200 through the MediaFetchThread's fragment.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

class RetryLoginClickListener(val task: ShowRetryLoginTask): DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val lintentInsta = Intent(task.parent.fragment.activity, insta_login::class.java)
        task.parent.fragment.startActivityForResult(lintentInsta, 200)
    }
}
