/*
 * Positive button of the login prompt. It closes the dialog and starts insta_login from the
 * fragment with request code 200, so the result returns to that fragment.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

class LoginPromptClickListener(val task: ShowLoginPromptTask) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // The fragment is reached through the task's FetchMediaThread and that thread's parent
        // MediaFetchThread.
        val lintentInsta = Intent(task.thread.parent.fragment.activity, insta_login::class.java)
        task.thread.parent.fragment.startActivityForResult(lintentInsta, 200)
    }
}
