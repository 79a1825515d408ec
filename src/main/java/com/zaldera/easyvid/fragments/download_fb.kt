package com.zaldera.easyvid.fragments

import android.view.View

/**
 * Downloads the photos and videos of a Facebook post link.
 */
class download_fb : download_base() {
    override fun startWorker(url: String, cookie: String) = FbMediaFetchThread(this, url, cookie).start()

    override fun actionListener(code: Int): View.OnClickListener = DownloadFbClickListener(code, this)
}
