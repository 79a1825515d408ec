package com.zaldera.easyvid.fragments

import android.view.View

/**
 * Downloads the photos and videos of a Likee post link.
 */
class download_likee : download_base() {
    override fun startWorker(url: String, cookie: String) = InstagramMediaThread(this, url, cookie).start()

    override fun actionListener(code: Int): View.OnClickListener = LikeeActionClickListener(code, this)
}
