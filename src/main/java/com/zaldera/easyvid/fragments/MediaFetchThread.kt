/*
 * Fetches a post's JSON with the given cookie on a worker thread, parses it with Gson, and passes
 * each video or photo URL to FileDownloader. Each item's URL is first stored in the fragment's
 * myVideoUrlIs or myPhotoUrlIs field, downloaded from there, then reset to an empty string, so
 * those fragment fields are shared scratch state. UI work is posted through
 * activity.runOnUiThread: DismissFetchTask with codes 0 to 4 marks which path ran, and
 * ShowRetryLoginTask marks a parse failure. A reply other than 200 hands over to FetchMediaThread
 * instead.
 */
package com.zaldera.easyvid.fragments

import android.os.Looper
import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.lang.reflect.Type

/**
 * The fragment supplies the activity used for downloads and UI posts and holds the URL fields; url
 * is requested exactly as given.
 */
class MediaFetchThread(
    val fragment: download_tiktok,
    val url: String, private val cookie: String?  ): Thread()   {
    override fun run() {
        // Gives this thread its own Looper so code run on it that needs one does not throw;
        // Looper.loop is not called here.
        Looper.prepare()
        val client: OkHttpClient = OkHttpClient().newBuilder().build()
        // This is outside the try block, so a null cookie ends the thread with no UI callback.
        val request = Request.Builder().url(url)
            .method("GET", null)
            .header("Cookie", cookie!!)
            .header(
                "User-Agent",
                "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+"
            )
            .build()
        var response: Response? = null
        try {
            // Blocks this worker thread; a network failure throws to the outer catch, which posts
            // DismissFetchTask with code 4.
            response = client.newCall(request).execute()
            // Any status other than 200 goes to FetchMediaThread, and nothing is parsed or
            // saved.
            if (response.code != 200)

            {
                FetchMediaThread(this).start()
            } else {
                try {

                    val listType: Type = object : TypeToken<response_inst_model?>() {}.type
                    // peekBody leaves the body unread for the log line below, which reads it once.
                    val json = response.peekBody(Long.MAX_VALUE).string()
                    // A null anywhere in the chained reads below throws, which lands in the inner
                    // catch and shows the retry-login task.
                    val post = Gson().fromJson<response_inst_model>(json, listType)
                    val media = post.modelGraphshortcode.shortcode_media
                    val children = media.edge_sidecar_to_children

                    // A post with several media items lists each of them as a sidecar child
                    if (children != null) {
                        val nodes = children.modelEdNodes
                        // Items are handled in order and each posts its own DismissFetchTask, so a
                        // three-item post gives three posts with code 0 or 1.
                        for (n in 0 until nodes.size) {
                            val node = nodes[n].modelNode
                            if (node.isIs_video) {


                                // The download reads the URL back from the fragment field, so the
                                // field must be set first.
                                this.fragment.myVideoUrlIs = node.video_url

                                FileDownloader.download(
                                    this@MediaFetchThread.fragment.activity,
                                    this@MediaFetchThread.fragment.myVideoUrlIs,
                                    iUtils.videoFileName(this@MediaFetchThread.fragment.myVideoUrlIs),
                                    ".mp4"
                                )


                                this@MediaFetchThread.fragment.activity?.runOnUiThread(
                                    DismissFetchTask(
                                        0,
                                        this
                                    )
                                )
                                // Reset so the next item starts from an empty field.
                                this.fragment.myVideoUrlIs = ""


                            } else {
                                // Takes the last display_resources entry: with three entries that
                                // is index 2. An empty list throws and ends in the retry-login
                                // task.
                                this.fragment.myPhotoUrlIs =
                                    node.display_resources[node.display_resources.size - 1].src

                                FileDownloader.download(
                                    this@MediaFetchThread.fragment.activity,
                                    this@MediaFetchThread.fragment.myPhotoUrlIs,
                                    iUtils.photoFileName(this@MediaFetchThread.fragment.myPhotoUrlIs),
                                    ".png"
                                )
                                // Unlike the video branch, the photo field is reset before
                                // DismissFetchTask is posted.
                                this@MediaFetchThread.fragment.myPhotoUrlIs = ""
                                this@MediaFetchThread.fragment.activity?.runOnUiThread(
                                    DismissFetchTask(
                                        1,
                                        this
                                    )
                                )
                            }
                        }
                    } else {
                        // Single-item posts use codes 2 and 3, while sidecar items use 0 and 1.
                        if (media.isIs_video) {


                            this.fragment.myVideoUrlIs = media.video_url

                            FileDownloader.download(
                                this@MediaFetchThread.fragment.activity,
                                this@MediaFetchThread.fragment.myVideoUrlIs,
                                iUtils.videoFileName(this@MediaFetchThread.fragment.myVideoUrlIs),
                                ".mp4"
                            )
                            this@MediaFetchThread.fragment.activity?.runOnUiThread(
                                DismissFetchTask(
                                    2,
                                    this
                                )
                            )
                            this.fragment.myVideoUrlIs = ""


                        } else {
                            this.fragment.myPhotoUrlIs =
                                media.display_resources[media.display_resources.size - 1].src


                            FileDownloader.download(
                                this@MediaFetchThread.fragment.activity,
                                this@MediaFetchThread.fragment.myPhotoUrlIs,
                                iUtils.photoFileName(this@MediaFetchThread.fragment.myPhotoUrlIs),
                                ".png"
                            )
                            this@MediaFetchThread.fragment.activity?.runOnUiThread(
                                DismissFetchTask(
                                    3,
                                    this
                                )
                            )
                            this.fragment.myPhotoUrlIs = ""

                        }
                    }


                } catch (e: Exception) {
                    // A parse failure posts no DismissFetchTask, only ShowRetryLoginTask.
                    e.printStackTrace()
                    this@MediaFetchThread.fragment.activity?.runOnUiThread(
                        ShowRetryLoginTask(
                            this
                        )
                    )
                }
            }
            // Runs after either branch, also after FetchMediaThread is started, and consumes the
            // body that peekBody left unread.
            println("working errpr \t Value: " + response.body!!.string())
        } catch (e: Exception) {
            // This inner catch swallows any error raised while posting the failure task.
            try {
                println("response1122334455:   Failed1 " + e.message)


                this@MediaFetchThread.fragment.activity?.runOnUiThread(
                    DismissFetchTask(
                        4,
                        this
                    )
                )
            } catch (exc: Exception) {
            }
        }
    }

}
