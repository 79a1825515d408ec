package com.zaldera.easyvid.fragments

import android.view.View

/**
 * Downloads the photos and videos of a Snake post link.
 */
class download_snake : download_base() {
    override fun startWorker(url: String, cookie: String) = MediaDownloadThread(this, url, cookie).start()

    override fun actionListener(code: Int): View.OnClickListener = DownloadOptionClickListener(code, this)
}
