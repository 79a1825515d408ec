package com.zaldera.easyvid.fragments

import android.view.View

/**
 * Downloads the photos and videos of a Facebook story link.
 */
class download_fb_stories : download_base() {
    override fun startWorker(url: String, cookie: String) = DownloadStoryThread(this, url, cookie).start()

    override fun actionListener(code: Int): View.OnClickListener = ActionClickListener(code, this)
}
