package com.zaldera.easyvid.fragments

import android.view.View

/**
 * Downloads the photos and videos of an Instagram post link; the app's first screen.
 */
class download_insta : download_base() {
    override fun startWorker(url: String, cookie: String) = InstaMediaFetcher(this, url, cookie).start()

    override fun actionListener(code: Int): View.OnClickListener = ActionButtonClickListener(code, this)
}
