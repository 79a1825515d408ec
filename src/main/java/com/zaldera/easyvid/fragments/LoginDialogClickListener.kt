/*
 * Positive-button handler for the direct login prompt. It dismisses the dialog, then starts
 * insta_login for result with request code 200 from the parent's downloadFb fragment.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

class LoginDialogClickListener(val runnable: PrivateLoginDialogRunnable) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        val intent = Intent(
                runnable.parent.downloadFb.activity,
                insta_login::class.java
        )
        runnable.parent.downloadFb.startActivityForResult(intent, 200)
    }
}
