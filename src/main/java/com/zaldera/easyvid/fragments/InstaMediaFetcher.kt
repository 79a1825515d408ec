/*
 * Fetches a post's JSON on its own thread, using the given cookie and a fixed User-Agent, then
 * downloads each media item the JSON describes. A 200 reply is parsed with Gson into
 * response_inst_model. A sidecar post downloads each child node; any other post downloads its
 * single media as a video or a photo. Each URL is staged in the fragment's myPhotoUrlIs or
 * myVideoUrlIs field for FileDownloader.download and then reset to empty, so this thread writes
 * fragment state. Results reach the UI through runOnUiThread with numbered DismissProgressRunnable
 * codes, and only while the fragment still has an activity.
 */
package com.zaldera.easyvid.fragments

import android.os.Looper
import com.zaldera.easyvid.models.model_of_story.node_edge_model
import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.zaldera.easyvid.utils.iUtils
import com.zaldera.easyvid.utils.FileDownloader
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Start this with start(), not run(). run() calls Looper.prepare(), which throws on a thread that
 * already has a Looper, such as the main thread.
 */
class InstaMediaFetcher(val fragment: download_insta, val url: String, private val cookie: String) : Thread() {

    override fun run() {
        Looper.prepare()
        val client = OkHttpClient().newBuilder().build()
        val request = Request.Builder()
            .url(url)
            .method("GET", null)
            .addHeader("Cookie", cookie)
            .addHeader(
                "User-Agent",
                "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+"
            )
            .build()
        var response: Response? = null
        try {
            // execute() blocks this worker thread. A network failure throws and reaches the outer
            // catch, which posts code 4.
            response = client.newCall(request).execute()

            // Only a 200 is parsed. Any other status hands off to InstaRetryFetchThread rather than
            // reporting failure.
            if (response.code == 200) {
                var post: response_inst_model
                var children: node_edge_model? = null

                try {
                    val postType = ResponseTypeTokenAlt().type
                    val gson = Gson()
                    // peekBody leaves the body unread for the log line below, which reads it once.
                    post = gson.fromJson(response.peekBody(Long.MAX_VALUE).string(), postType)
                    // A null edge_sidecar_to_children marks a single-media post. A non-null value
                    // is a multi-item post whose children are downloaded in order.
                    children = post.modelGraphshortcode.shortcode_media.edge_sidecar_to_children
                    if (children != null) {
                        val modelEdNodes = post.modelGraphshortcode.shortcode_media
                            .edge_sidecar_to_children.modelEdNodes


                        for (i in modelEdNodes.indices) {
                            if (!modelEdNodes[i].modelNode.isIs_video) {
                                // The last display_resources entry is used as the photo URL. An
                                // empty list throws here and is handled by the inner catch.
                                fragment.myPhotoUrlIs = modelEdNodes[i].modelNode.display_resources[modelEdNodes[i].modelNode.display_resources.size - 1].src
                                FileDownloader.download(
                                    fragment.activity, fragment
                                        .myPhotoUrlIs, iUtils.photoFileName(fragment.myPhotoUrlIs), ".png"
                                )
                                // Resetting the field after each child means it holds a URL only
                                // while that child is being handed to the downloader.
                                fragment.myPhotoUrlIs = ""
                                if (fragment.activity != null) {
                                    fragment.activity!!.runOnUiThread(
                                        DismissProgressRunnable(
                                            1,
                                            this
                                        )
                                    )
                                }

                            } else {
                                // Video children use video_url directly and post code 0; photo
                                // children post code 1.
                                fragment.myVideoUrlIs = modelEdNodes[i].modelNode.video_url
                                FileDownloader.download(
                                    fragment.activity, fragment
                                        .myVideoUrlIs, iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4"
                                )
                                if (fragment.activity != null) {
                                    fragment.activity!!.runOnUiThread(
                                        DismissProgressRunnable(
                                            0,
                                            this
                                        )
                                    )
                                }
                                fragment.myVideoUrlIs = ""

                            }
                        }
                    } else if (post.modelGraphshortcode.shortcode_media.isIs_video) {
                        fragment.myVideoUrlIs = post.modelGraphshortcode.shortcode_media
                            .video_url
                        FileDownloader.download(
                            fragment.activity, fragment
                                .myVideoUrlIs, iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4"
                        )
                        if (fragment.activity != null) {
                            fragment.activity!!.runOnUiThread(DismissProgressRunnable(2, this))
                        }
                        fragment.myVideoUrlIs = ""


                    } else {

                        fragment.myPhotoUrlIs = post.modelGraphshortcode.shortcode_media.display_resources[post.modelGraphshortcode
                            .shortcode_media.display_resources.size - 1].src
                        FileDownloader.download(
                            fragment.activity, fragment
                                .myPhotoUrlIs, iUtils.photoFileName(fragment.myPhotoUrlIs), ".png"
                        )
                        if (fragment.activity != null) {
                            fragment.activity!!.runOnUiThread(DismissProgressRunnable(3, this))
                        }
                        fragment.myPhotoUrlIs = ""

                    }

                } catch (e: Exception) {
                    // Any exception while parsing or downloading posts
                    // FetcherPrivateLoginDialogRunnable instead of a DismissProgressRunnable code,
                    // even if earlier children were already downloaded.
                    e.printStackTrace()
                    if (fragment.activity != null) {
                        fragment.activity!!.runOnUiThread(FetcherPrivateLoginDialogRunnable(this))
                    }
                }
            } else {
                // Any other status: retry the lookup in a separate thread
                InstaRetryFetchThread(this).start()
            }

            // This runs after either branch, including after the retry thread has started.
            // Anything it throws goes to the outer catch and posts code 4, even when downloads
            // finished.
            println("working errpr \t Value: " + response.body!!.string())
        } catch (e: Exception) {
            println("response1122334455:   Failed1 " + e.message)
            if (fragment.activity != null) {
                // Code 4 covers failures of the request itself and of the final body read.
                fragment.activity!!.runOnUiThread(DismissProgressRunnable(4, this))
            }

        }

    }
}
