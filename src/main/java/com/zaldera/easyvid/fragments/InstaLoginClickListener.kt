/*
 * Handles the positive button of the nested login prompt. It dismisses the prompt, then starts
 * insta_login for result with request code 200, reaching the fragment through runnable, its thread
 * and that thread's parent.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

class InstaLoginClickListener(val runnable: NestedPrivateLoginDialogRunnable) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        val intent = Intent(
                runnable.thread.parent.downloadFb.activity,
                insta_login::class.java
        )
        runnable.thread.parent.downloadFb.startActivityForResult(intent, 200)
    }
}
