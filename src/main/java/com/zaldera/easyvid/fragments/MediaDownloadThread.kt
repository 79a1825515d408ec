/*
 * Fetches an Instagram post's JSON on a background thread using the caller's cookie, parses it
 * with Gson into response_inst_model, and saves each video or photo through FileDownloader. A
 * single post and each child of a multi-item post follow the same steps. The chosen URL is stored
 * on the fragment's myVideoUrlIs or myPhotoUrlIs, downloaded and reset to empty. A
 * ProgressDismissTask is then posted to the UI thread with a code saying which case ran. A non-200
 * reply hands off to InstaFetchThread, a parse failure posts InstaPrivateDialogTask, and a network
 * failure posts ProgressDismissTask with code 4.
 */
package com.zaldera.easyvid.fragments

import android.os.Looper

import com.zaldera.easyvid.models.model_of_story.response_inst_model

import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils
import com.google.gson.Gson

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * url is requested as given and cookie becomes the Cookie header. The thread must be launched with
 * start() so the blocking network call stays off the main thread.
 */
class MediaDownloadThread(val fragment: download_snake, val url: String, private val cookie: String?) : Thread() {
    override fun run() {
        // Gives this worker thread its own Looper. prepare may run only once per thread, which
        // holds because a Thread runs only once.
        Looper.prepare()

        val client = OkHttpClient().newBuilder().build()
        val requestBuilder = Request.Builder()
        // cookie must be non-null; this !! check sits outside the try, so a null ends the thread
        // with an uncaught exception.
        requestBuilder.url(url)
        requestBuilder.method("GET", null)
        requestBuilder.addHeader("Cookie", cookie!!)
        requestBuilder.addHeader(
                "User-Agent",
                "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+"
        )
        try {
            // execute() blocks this thread until the reply arrives, and I/O failures throw into
            // the outer catch.
            val response = client.newCall(requestBuilder.build()).execute()

            // Any status other than 200, such as 404, falls back to InstaFetchThread, which
            // receives this thread. The body is still logged below.
            if (response.code != 200) {
                InstaFetchThread(this).start()
            } else {
                try {
                    // ResponseInstTypeToken supplies the Type that Gson needs to build
                    // response_inst_model.
                    val postType = ResponseInstTypeToken().type
                    val gson = Gson()
                    val modelResponseInst: response_inst_model =
                            gson.fromJson(
                                    // peekBody leaves the body unread for the log line below.
                                    response.peekBody(Long.MAX_VALUE).string(),
                                    postType
                            )
                    // Posts without child nodes hold a single video or photo
                    if (modelResponseInst.modelGraphshortcode.shortcode_media.edge_sidecar_to_children == null) {
                        if (modelResponseInst.modelGraphshortcode.shortcode_media.isIs_video) {
                            fragment.myVideoUrlIs = modelResponseInst.modelGraphshortcode.shortcode_media.video_url
                            FileDownloader.download(fragment.activity,fragment.myVideoUrlIs, iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4")
                            fragment.activity?.runOnUiThread(
                                    ProgressDismissTask(2, this)
                            )
                            fragment.myVideoUrlIs = ""
                        } else {

                            // The last entry of display_resources is taken as the photo source;
                            // with 3 entries, for example, index 2 is used. An empty list throws,
                            // which ends in the private-media dialog.
                            fragment.myPhotoUrlIs =
                                    modelResponseInst.modelGraphshortcode.shortcode_media.display_resources[modelResponseInst.modelGraphshortcode.shortcode_media.display_resources.size-1].src
                            FileDownloader.download(fragment.activity,fragment.myPhotoUrlIs, iUtils.photoFileName(fragment.myPhotoUrlIs), ".png")
                            fragment.activity?.runOnUiThread(
                                    ProgressDismissTask(3, this)
                            )
                            fragment.myPhotoUrlIs = ""
                        }
                    } else {
                        // Children are handled in order and saved one at a time. An exception on
                        // child k stops the loop, leaving earlier children saved, and posts the
                        // private dialog.
                        for (m in modelResponseInst.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes.indices) {
                            if (modelResponseInst.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[m].modelNode.isIs_video) {
                                fragment.myVideoUrlIs =
                                        modelResponseInst.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[m].modelNode.video_url

                                FileDownloader.download(fragment.activity,fragment.myVideoUrlIs, iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4")

                                fragment.activity?.runOnUiThread(
                                        ProgressDismissTask(0, this)
                                )
                                fragment.myVideoUrlIs = ""
                            } else {
                                fragment.myPhotoUrlIs =
                                        modelResponseInst.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[m].modelNode.display_resources[modelResponseInst.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[m].modelNode.display_resources.size-1].src

                                FileDownloader.download(fragment.activity,fragment.myPhotoUrlIs, iUtils.photoFileName(fragment.myPhotoUrlIs), ".png")
                                // Here the URL is cleared before the UI task is posted, while the
                                // video branches clear it after posting. Either way, the shared
                                // fragment field holds a URL only during its own download.
                                fragment.myPhotoUrlIs = ""
                                fragment.activity?.runOnUiThread(
                                        ProgressDismissTask(1, this)
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while parsing or walking the model, such as a missing field,
                    // is handled as a private or unreadable post.
                    e.printStackTrace()
                    fragment.activity?.runOnUiThread(
                            InstaPrivateDialogTask(this)
                    )
                }
            }
            // Runs after either branch. The body is still readable because only peekBody read it
            // above, and an error here goes to the outer catch.
            System.out.println("working errpr \t Value: " + response.body!!.string())
        } catch (f: Exception) {
            try {
                System.out.println("response1122334455:   Failed1 " + f.message)
                fragment.activity?.runOnUiThread(
                        ProgressDismissTask(4, this)
                )
            } catch (e: Exception) {
            }
        }
    }
}
