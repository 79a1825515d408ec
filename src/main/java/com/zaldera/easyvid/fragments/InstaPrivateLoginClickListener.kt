/*
 * Login button handler for InstaPrivateDialogTask: it closes the dialog and starts the login
 * activity from the fragment, so the result comes back to that fragment.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

class InstaPrivateLoginClickListener(private val task: InstaPrivateDialogTask) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // intent to open Instagram login activity:
        val intent = Intent(task.thread.fragment.activity, insta_login::class.java)
        // Request code 200 tags the result that is delivered back to the fragment.
        task.thread.fragment.startActivityForResult(intent, 200)
    }
}
