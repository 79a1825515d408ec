/*
 * Dialog button listener that dismisses its dialog, then starts insta_login from the fetcher's
 * fragment with startActivityForResult, so the result returns to that fragment under request code
 * 200.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import com.zaldera.easyvid.activities.insta_login

internal class PrivateLoginClickListener(val runnable: FetcherPrivateLoginDialogRunnable) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        val intent = Intent(runnable.fetcher.fragment.activity, insta_login::class.java)
        runnable.fetcher.fragment.startActivityForResult(intent, 200)
    }
}
