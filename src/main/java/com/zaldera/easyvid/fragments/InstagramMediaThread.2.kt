package com.zaldera.easyvid.fragments

import android.os.Looper
import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.reflect.TypeToken
import d.g.e.j_2
import java.lang.reflect.Type
import media.download.core.util.FileNameHelper
import media.download.core.util.MediaDownloader
import o.e0
import o.g0
import o.k0
import o.p0.g.e

/**
 * Fetches one post and downloads its media off the UI thread. Every UI update goes back through
 * the fragment's activity with runOnUiThread.
 */
class InstagramMediaThread
    (private val fragment: download_likee, private val url: String, private val cookie: String) : Thread() {
    override fun run() {
        // Prepares a Looper for this worker thread before any other step runs.
        Looper.prepare()
        val okHttpClient = e0(e0().a())
        val requestBuilder = g0.a()
        requestBuilder.h(url)
        requestBuilder.e("GET", null)
        requestBuilder.a("Cookie", cookie)
        requestBuilder.a(
            "User-Agent",
            "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+"
        )
        val request: g0 = requestBuilder.b()
        // If the request throws, the failure is reported and the thread ends, so the code below
        // always has a response.
        val response = try {
            (okHttpClient.c(request) as e).b()
        } catch (e: Exception) {
            reportFailure(e)
            return
        }
        // Any status other than 200 skips parsing and hands the work to InstaLinkFetchThread.
        if (response.t == 200) {
            try {
                val itemType: Type = object : TypeToken<response_inst_model?>() {}.type
                val responseCustom = j_2().c(response.w!!.r(), itemType) as response_inst_model
                // A non-null sidecar means a multi-item post. Each child is downloaded in order,
                // as a video or an image according to its own flag.
                if (responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null) {
                    for (i in responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes.indices) {
                        if (responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.isIs_video) {
                            fragment.myVideoUrlIs = responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.video_url
                            // The ProgressDismissRunnable code marks the path: 0 sidecar video, 1
                            // sidecar image, 2 single video, 3 single image, 4 failure.
                            MediaDownloader.download(fragment.activity, fragment.myVideoUrlIs, FileNameHelper.videoFileName(fragment.myVideoUrlIs), ".mp4")
                            // The activity is read again for each item because the fragment may be
                            // detached while downloads run. In that case the UI step is skipped.
                            if (fragment.activity != null) {
                                fragment.activity!!.runOnUiThread(
                                    ProgressDismissRunnable(0, this)
                                )
                            }
                            fragment.myVideoUrlIs = ""
                        } else {
                            // Takes the last entry of display_resources. An empty list throws
                            // here, which lands in the catch below.
                            fragment.myPhotoUrlIs = responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources[responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources.size - 1].src
                            MediaDownloader.download(fragment.activity, fragment.myPhotoUrlIs, FileNameHelper.imageFileName(fragment.myPhotoUrlIs), ".png")
                            fragment.myPhotoUrlIs = ""
                            if (fragment.activity != null) {
                                fragment.activity!!.runOnUiThread(
                                    ProgressDismissRunnable(1, this)
                                )
                            }
                        }
                    }
                } else {
                    if (responseCustom.modelGraphshortcode.shortcode_media.isIs_video) {
                        fragment.myVideoUrlIs = responseCustom.modelGraphshortcode.shortcode_media.video_url
                        MediaDownloader.download(fragment.activity, fragment.myVideoUrlIs, FileNameHelper.videoFileName(fragment.myVideoUrlIs), ".mp4")
                        if (fragment.activity != null) {
                            fragment.activity!!.runOnUiThread(
                                ProgressDismissRunnable(2, this)
                            )
                        }
                        fragment.myVideoUrlIs = ""
                    } else {
                        fragment.myPhotoUrlIs = responseCustom.modelGraphshortcode.shortcode_media.display_resources[responseCustom.modelGraphshortcode.shortcode_media.display_resources.size - 1].src
                        MediaDownloader.download(fragment.activity, fragment.myPhotoUrlIs, FileNameHelper.imageFileName(fragment.myPhotoUrlIs), ".png")
                        if (fragment.activity != null) {
                            fragment.activity!!.runOnUiThread(
                                ProgressDismissRunnable(3, this)
                            )
                        }
                        fragment.myPhotoUrlIs = ""
                    }
                }
            } catch (e: Exception) {
                // Any parse or download failure shows the login dialog. Only if showing it throws
                // is the failure reported and the thread ended.
                try {
                    e.printStackTrace()

                    if (fragment.activity != null)
                        fragment.activity!!.runOnUiThread(LoginDialogRunnable(this))
                } catch (e1: Exception) {
                    reportFailure(e1)
                    return
                }
            }
        } else {
            InstaLinkFetchThread(this).start()
        }
        // Reached after both the 200 path and the hand-off path.
        printWorkingError(response)
    }

    private fun printWorkingError(response: k0) {
        try {
            println("working errpr \t Value: " + response.w!!.r())
        } catch (e: Exception) {
            reportFailure(e)
        }
    }

    // Logs the message and, while an activity is attached, posts code 4. Its own errors are
    // swallowed, so reporting can never throw out of the thread.
    private fun reportFailure(e: Exception) {
        try {
            println("response1122334455:   Failed1 " + e.message)
            if (fragment.activity != null) {
                fragment.activity!!.runOnUiThread(
                    ProgressDismissRunnable(4, this)
                )
            }
        } catch (ignored: Exception) {
        }
    }
}
