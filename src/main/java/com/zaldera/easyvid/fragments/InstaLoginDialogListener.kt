/*
 * The positive button of the login prompt. It dismisses the dialog, then starts insta_login from
 * the fragment with request code 200, so the result returns to that fragment's onActivityResult
 * under that code.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

class InstaLoginDialogListener(private val prompt: ShowLoginPrompt) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {

        di.dismiss()
        val myIntent = Intent(prompt.thread.fragment.activity, insta_login::class.java)
        prompt.thread.fragment.startActivityForResult(myIntent, 200)
    }
}
