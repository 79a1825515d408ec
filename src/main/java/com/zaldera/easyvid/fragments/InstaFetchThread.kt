/*
 * Does one blocking GET with the stored cookie string on a background thread, has Gson parse the
 * body into the post model, and hands each media item to FileDownloader. It reaches the UI only
 * through Runnables posted with runOnUiThread: a ProgressDismissNestedTask with a step code after
 * each download or on failure, and an InstaLoginPromptTask on a non-200 status. The fragment's
 * myVideoUrlIs and myPhotoUrlIs fields act as a scratch slot: each is set before a download and
 * reset to empty after it.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the post JSON for the thread's URL and downloads its video or photo items.
 * A non-200 response shows the login prompt instead.
 */
class InstaFetchThread(val thread: MediaDownloadThread) : Thread() {

    override fun run() {
        // A fresh client is built on every run.
        val httpClient = OkHttpClient().newBuilder().build()
        val request = Request.Builder()
            .url(thread.url)
            .method("GET", null)
            .addHeader("Cookie", iUtils.myInstagramTempCookies)
            .build()

        // Exceptions from execute() go to handleFailure from the outer catch, parse and download
        // errors from the inner one.
        try {
            // Synchronous call that blocks this background thread until the response arrives.
            val response = httpClient.newCall(request).execute()
            if (response.code == 200) {
                try {
                    val type = object : TypeToken<response_inst_model>() {}.type
                    // body!! throws if the body is null, and string() reads the whole body into
                    // memory.
                    val gsonObject: response_inst_model = Gson().fromJson(response.body!!.string(), type)

                    val children = gsonObject.modelGraphshortcode.shortcode_media.edge_sidecar_to_children
                    // A null sidecar list means a single-media post, handled in the else branch; a
                    // carousel post goes through the loop.
                    if (children != null) {
                        val edNodes = children.modelEdNodes
                        // Items download one after another on this thread, and an exception in any
                        // item skips all the items after it.
                        for (i in edNodes.indices) {
                            if (edNodes[i].modelNode.isIs_video) {
                                thread.fragment.myVideoUrlIs = edNodes[i].modelNode.video_url
                                val namef = iUtils.videoFileName(thread.fragment.myVideoUrlIs)
                                FileDownloader.download(thread.fragment.activity, thread.fragment.myVideoUrlIs, namef, ".mp4")
                                // Each item posts its own dismissal, so a carousel dismisses the
                                // progress dialog once per item, with step 0 for videos and 1 for
                                // photos.
                                thread.fragment.activity?.runOnUiThread(ProgressDismissNestedTask(0, this))
                                thread.fragment.myVideoUrlIs = ""
                            } else {
                                // Takes the last entry of display_resources, e.g. index 2 when
                                // there are three; an empty list throws here and ends in
                                // handleFailure.
                                thread.fragment.myPhotoUrlIs = edNodes[i].modelNode.display_resources[edNodes[i].modelNode.display_resources.size - 1].src
                                val nameph = iUtils.photoFileName(thread.fragment.myPhotoUrlIs)
                                FileDownloader.download(thread.fragment.activity, thread.fragment.myPhotoUrlIs, nameph, ".png")
                                thread.fragment.myPhotoUrlIs = ""
                                thread.fragment.activity?.runOnUiThread(ProgressDismissNestedTask(1, this))
                            }
                        }
                    } else {
                        if (gsonObject.modelGraphshortcode.shortcode_media.isIs_video) {
                            thread.fragment.myVideoUrlIs = gsonObject.modelGraphshortcode.shortcode_media.video_url
                            val namef = iUtils.videoFileName(thread.fragment.myVideoUrlIs)
                            FileDownloader.download(thread.fragment.activity, thread.fragment.myVideoUrlIs, namef, ".mp4")
                            thread.fragment.activity?.runOnUiThread(ProgressDismissNestedTask(2, this))
                            thread.fragment.myVideoUrlIs = ""
                        } else {
                            thread.fragment.myPhotoUrlIs = gsonObject.modelGraphshortcode.shortcode_media.display_resources[
                                    gsonObject.modelGraphshortcode.shortcode_media.display_resources.size - 1
                            ].src
                            val nameph = iUtils.photoFileName(thread.fragment.myPhotoUrlIs)
                            FileDownloader.download(thread.fragment.activity, thread.fragment.myPhotoUrlIs, nameph, ".png")
                            thread.fragment.activity?.runOnUiThread(ProgressDismissNestedTask(3, this))
                            thread.fragment.myPhotoUrlIs = ""
                        }
                    }
                } catch (e: Exception) {
                    handleFailure(e)
                }
            } else {
                // Any status other than 200, e.g. 404 or 302, leads to the login prompt, and the
                // body is not read.
                thread.fragment.activity?.runOnUiThread(InstaLoginPromptTask(this))
                // Closes the response, because on this path the body is never consumed.
                response.close()
            }
        } catch (e: Exception) {
            handleFailure(e)
        }
    }

    /**
     * Both catches use this; it posts step 4, which hides the inline loading bar as well as
     * dismissing the dialog.
     */
    private fun handleFailure(e: Exception) {
        // The inner try catches anything thrown while posting, so the thread still ends without an
        // uncaught exception.
        try {
            e.printStackTrace()
            thread.fragment.activity?.runOnUiThread(ProgressDismissNestedTask(4, this))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
