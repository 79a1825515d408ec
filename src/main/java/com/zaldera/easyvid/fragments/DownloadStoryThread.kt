/*
 * Fetches a post's JSON on a background thread, sending the given cookie and a fixed User-Agent. A
 * non-200 reply is handed to FetchPostThread. Otherwise Gson parses the body through
 * ResponseModelTypeToken and each media item is passed to FileDownloader, using the fragment's
 * myVideoUrlIs and myPhotoUrlIs fields as scratch slots. All UI work is posted to the fragment's
 * activity.
 */
package com.zaldera.easyvid.fragments

import android.os.Looper
import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.Gson
import com.zaldera.easyvid.utils.iUtils
import com.zaldera.easyvid.utils.FileDownloader
import java.lang.reflect.Type
import okhttp3.OkHttpClient
import okhttp3.Request

class DownloadStoryThread(val fragment: download_fb_stories, val url: String, private val cookie: String?) : Thread() {

    override fun run() {
        // Gives this worker thread its own Looper; it runs once per thread, which fits because run
        // executes once per started thread.
        Looper.prepare()
        val httpClient = OkHttpClient()
                .newBuilder()
                .build()

        // cookie must be non-null: its !! sits outside the try below, so a null kills the thread
        // with no UI feedback.
        val request = Request.Builder()
                .url(url)
                .method("GET", null)
                .addHeader("Cookie", cookie!!)
                .addHeader("User-Agent", "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+")
                .build()
        try {
            val response = httpClient.newCall(request).execute()
            // Only an exact 200 is parsed; any other code, redirects included, goes to
            // FetchPostThread, and the body is still logged at the end.
            if (response.code != 200) {
                FetchPostThread(this).start()
            } else {
                // Parse errors, missing nested fields and an empty display_resources list all land
                // in this catch and show the login prompt rather than the loading-dismiss path.
                try {
                    val postType: Type = ResponseModelTypeToken().type
                    // peekBody leaves the body unread for the log line below, which reads it once.
                    val post = Gson().fromJson<response_inst_model>(response.peekBody(Long.MAX_VALUE).string(), postType)

                    // A non-null sidecar means several children, each downloaded in turn;
                    // otherwise shortcode_media itself is the single item.
                    if (post.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null) {
                        val nodes = post.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes
                        for (i in nodes.indices) {

                            if (nodes[i].modelNode.isIs_video) {

                                fragment.myVideoUrlIs = nodes[i].modelNode.video_url
                                FileDownloader.download(fragment.activity, fragment.myVideoUrlIs, iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4")

                                // Posted once per child, so a three-item sidecar posts it three
                                // times; each branch passes its own code, 0 to 4.
                                fragment.activity?.runOnUiThread(LoadingDismissRunnable(0, this))
                                fragment.myVideoUrlIs = ""
                            } else {
                                // Takes the last entry of display_resources; with entries [a, b,
                                // c] it downloads c.sr; an empty list throws into the catch below.
                                fragment.myPhotoUrlIs = nodes[i].modelNode.display_resources[nodes[i].modelNode.display_resources.size - 1].src
                                FileDownloader.download(fragment.activity, fragment.myPhotoUrlIs, iUtils.photoFileName(fragment.myPhotoUrlIs), ".png")
                                fragment.myPhotoUrlIs = ""
                                fragment.activity?.runOnUiThread(LoadingDismissRunnable(1, this))
                            }
                        }
                    } else {
                        if (post.modelGraphshortcode.shortcode_media.isIs_video) {
                            fragment.myVideoUrlIs = post.modelGraphshortcode.shortcode_media.video_url
                            FileDownloader.download(fragment.activity, fragment.myVideoUrlIs, iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4")
                            fragment.activity?.runOnUiThread(LoadingDismissRunnable(2, this))
                            fragment.myVideoUrlIs = ""

                        } else {
                            fragment.myPhotoUrlIs = post.modelGraphshortcode.shortcode_media.display_resources[post.modelGraphshortcode.shortcode_media.display_resources.size - 1].src
                            FileDownloader.download(fragment.activity, fragment.myPhotoUrlIs, iUtils.photoFileName(fragment.myPhotoUrlIs), ".png")


                            fragment.activity?.runOnUiThread(LoadingDismissRunnable(3, this))

                            fragment.myPhotoUrlIs = ""
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    fragment.activity?.runOnUiThread(ShowLoginPrompt(this))
                }
            }
            // Reads the full body once, after the parse above used peekBody; a null body throws
            // into the outer catch.
            println("working errpr \t Value: " + response.body!!.string())
        } catch (e: Exception) {
            try {
                println("response1122334455:   Failed1 " + e.message)
                fragment.activity?.runOnUiThread(LoadingDismissRunnable(4, this))
            } catch (ignored: Exception) {
            }
        }
    }

}
