/*
 * Login button of the prompt: closes the dialog, then opens insta_login for result with request
 * code 200, the code download_base also uses.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

class InstaPromptLoginClickListener(private val prompt: InstaLoginPromptTask) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        val intent = Intent(prompt.fetch.thread.fragment.activity, insta_login::class.java)
        prompt.fetch.thread.fragment.startActivityForResult(intent, 200)
    }
}
