/*
 * Handles the login button of the dialog that LoginDialogRunnable shows: it closes that dialog and
 * opens insta_login from the fragment, which it reaches through the runnable's thread and fetcher.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

internal class InstaRetryLoginClickListener(val runnable: LoginDialogRunnable) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        val intent = Intent(runnable.thread.fetcher.fragment.activity, insta_login::class.java)
        // The fragment's onActivityResult gets the login result back with request code 200.
        runnable.thread.fetcher.fragment.startActivityForResult(intent, 200)
    }
}
