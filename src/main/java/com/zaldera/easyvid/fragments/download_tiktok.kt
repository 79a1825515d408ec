package com.zaldera.easyvid.fragments

import android.view.View

/**
 * Downloads the photos and videos of a TikTok post link.
 */
class download_tiktok : download_base() {
    override fun startWorker(url: String, cookie: String) = MediaFetchThread(this, url, cookie).start()

    override fun actionListener(code: Int): View.OnClickListener = TiktokActionClickListener(code, this)
}
