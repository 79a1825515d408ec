/*
 * Fetches one post's media JSON with the given cookie and saves each photo or video through
 * FileDownloader, posting a progress step to the UI thread after each. A 200 answer is parsed into
 * response_inst_model. Its shortcode_media is either a multi-item post, whose children are
 * downloaded in turn, or a single item. The address being saved is parked in downloadFb's
 * myVideoUrlIs or myPhotoUrlIs and reset to empty afterward, so those fields are shared with the
 * fragment. Any other status hands the work to InstaMediaFetchThread.
 */
package com.zaldera.easyvid.fragments

import android.os.Looper
import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.zaldera.easyvid.utils.iUtils
import com.zaldera.easyvid.utils.FileDownloader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches one post's media JSON and downloads each item. cookie must be non-null: its !! check
 * runs before the try, so a null throws out of run.
 */
class FbMediaFetchThread(val downloadFb: download_fb, val url: String, private val cookie: String?) : Thread() {

    override fun run() {
        // Gives this worker thread a Looper; Looper.prepare throws if the thread already has one.
        Looper.prepare()
        val okHttpClient: OkHttpClient = OkHttpClient().newBuilder().build()
        val requestBuilder: Request.Builder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("GET", null)
        requestBuilder.addHeader("Cookie", cookie!!)
        // Unlike InstaRetryFetchThread, this request sends a mobile-app User-Agent beside the
        // cookie.
        requestBuilder.addHeader("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+")
        val request = requestBuilder.build()
        try {
            // execute blocks this thread; an IOException skips to the outer catch, which posts
            // step 4.
            val response = okHttpClient.newCall(request).execute()
            // non-200 response: hand over to the other fetch thread
            if (response.code != 200) {
                InstaMediaFetchThread(this).start()
            } else {
                try {
                    val postType = object : TypeToken<response_inst_model?>() {}.type

                    // peekBody leaves the body unread for the log line below, which reads it once.
                    val modelOfInsta: response_inst_model = Gson().fromJson<response_inst_model>(response.peekBody(Long.MAX_VALUE).string(), postType)

                    // A non-null edge_sidecar_to_children marks a multi-item post. The codes
                    // passed to DownloadProgressRunnable tell the cases apart: 0 is a carousel
                    // video, 1 a carousel photo, 2 a single video, 3 a single photo and 4 a failed
                    // request.
                    if (modelOfInsta.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null) {
                        // 0 until size runs no pass for an empty list, so nothing is downloaded
                        // and no step is posted.
                        for (i in 0 until modelOfInsta.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes.size) {
                            if (modelOfInsta.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.isIs_video) {
                                downloadFb.myVideoUrlIs = modelOfInsta.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.video_url
                                // download the video
                                FileDownloader.download(downloadFb.activity, downloadFb.myVideoUrlIs, iUtils.videoFileName(downloadFb.myVideoUrlIs), ".mp4")
                                downloadFb.activity?.runOnUiThread(DownloadProgressRunnable(0, this))
                                downloadFb.myVideoUrlIs = ""
                            } else {
                                // size - 1 picks the last display_resources entry: with three
                                // entries, index 2. An empty list gives index -1, whose exception
                                // lands in the inner catch.
                                downloadFb.myPhotoUrlIs = modelOfInsta.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources[modelOfInsta.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources.size - 1].src
                                FileDownloader.download(downloadFb.activity, downloadFb.myPhotoUrlIs, iUtils.photoFileName(downloadFb.myPhotoUrlIs), ".png")
                                downloadFb.myPhotoUrlIs = ""
                                downloadFb.activity?.runOnUiThread(DownloadProgressRunnable(1, this))

                            }
                        }
                    } else {
                        if (modelOfInsta.modelGraphshortcode.shortcode_media.isIs_video) {
                            downloadFb.myVideoUrlIs = modelOfInsta.modelGraphshortcode.shortcode_media.video_url
                            // download the video
                            FileDownloader.download(downloadFb.activity, downloadFb.myVideoUrlIs, iUtils.videoFileName(downloadFb.myVideoUrlIs), ".mp4")
                            downloadFb.activity?.runOnUiThread(DownloadProgressRunnable(2, this))
                            downloadFb.myVideoUrlIs = ""

                        } else {
                            downloadFb.myPhotoUrlIs = modelOfInsta.modelGraphshortcode.shortcode_media.display_resources[modelOfInsta.modelGraphshortcode.shortcode_media.display_resources.size - 1].src
                            FileDownloader.download(downloadFb.activity, downloadFb.myPhotoUrlIs, iUtils.photoFileName(downloadFb.myPhotoUrlIs), ".png")
                            downloadFb.activity?.runOnUiThread(DownloadProgressRunnable(3, this))
                            downloadFb.myPhotoUrlIs = ""
                        }
                    }
                } catch (e: Exception) {
                    // Parse errors and missing fields end here, so PrivateLoginDialogRunnable is
                    // posted instead of a progress step.
                    e.printStackTrace()
                    downloadFb.activity?.runOnUiThread(PrivateLoginDialogRunnable(this))
                }
            }
            // Runs after every branch, including the handover and the inner catch. It consumes the
            // body, and anything it throws goes to the outer catch and posts step 4.
            println("working errpr " + "\t Value: " + response.body!!.string())
        } catch (e: Exception) {
            // This inner try keeps a failure in printing or posting from leaving run as an
            // uncaught exception.
            try {
                println("response1122334455: " + "  Failed1 " + e.message)
                downloadFb.activity?.runOnUiThread(DownloadProgressRunnable(4, this))
            } catch (e2: Exception) {
            }
        }
    }

}
