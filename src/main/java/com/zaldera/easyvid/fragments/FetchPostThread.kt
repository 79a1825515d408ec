/*
 * Runs on a background thread to fetch a post's JSON from the parent's url, sending the stored
 * Instagram cookie, and saves the media it describes. The body is parsed with Gson into
 * response_inst_model. When edge_sidecar_to_children is present, each child is downloaded;
 * otherwise the single media item is. Each download passes its URL through the fragment's
 * myVideoUrlIs or myPhotoUrlIs field, clears that field afterwards and posts a
 * ProgressDismissRunnable to the UI thread. A non-200 reply posts ShowLoginDialogRunnable instead,
 * and any exception posts code 4, which also hides the loading bar.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.Gson
import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils
import okhttp3.OkHttpClient
import okhttp3.Request

class FetchPostThread(val parent: DownloadStoryThread) : Thread() {

    override fun run() {

        // creating OKHTTP client
        val client = OkHttpClient().newBuilder().build()
        // creating OKHTTP request with header
        val request = Request.Builder()
                .url(parent.url)
                .method("GET", null)
                .addHeader("Cookie", iUtils.myInstagramTempCookies)
                .build()

        try {
            // creating on okhttp's call object
            val response = client.newCall(request).execute()

            // Only 200 counts as success; any other code, such as 302 or 404, is taken to mean the
            // post needs a login.
            if (response.code == 200) {

                var post: response_inst_model? = null
                try {

                    val postType = ResponseInstTypeToken().type
                    // string() reads the whole body and closes it, so the body can be read only
                    // this once.
                    post = Gson().fromJson<response_inst_model>(response.body!!.string(), postType)
                    if (post!!.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null) {
                        val children = post.modelGraphshortcode.shortcode_media.edge_sidecar_to_children
                        // A ProgressDismissRunnable is posted per child, so a four-item carousel
                        // dismisses the same dialog four times.
                        for (i in 0 until children.modelEdNodes.size) {
                            if (children.modelEdNodes[i].modelNode.isIs_video) {
                                parent.fragment.myVideoUrlIs = children.modelEdNodes[i].modelNode.video_url
                                FileDownloader.download(parent.fragment.activity, parent.fragment.myVideoUrlIs, iUtils.videoFileName(parent.fragment.myVideoUrlIs), ".mp4")
                                parent.fragment.activity?.runOnUiThread(ProgressDismissRunnable(0, this))
                                parent.fragment.myVideoUrlIs = ""
                            } else {
                                // The last entry of display_resources is taken; with 3 entries
                                // that is index 2, and an empty list gives index -1, which throws
                                // and is caught below as code 4.
                                parent.fragment.myPhotoUrlIs = children.modelEdNodes[i].modelNode
                                        .display_resources[children.modelEdNodes[i].modelNode.display_resources.size - 1].src
                                FileDownloader.download(parent.fragment.activity, parent.fragment.myPhotoUrlIs, iUtils.photoFileName(parent.fragment.myPhotoUrlIs), ".png")
                                parent.fragment.myPhotoUrlIs = ""
                                parent.fragment.activity?.runOnUiThread(ProgressDismissRunnable(1, this))
                            }

                        }
                    } else {
                        if (post.modelGraphshortcode.shortcode_media.isIs_video) {
                            parent.fragment.myVideoUrlIs = post.modelGraphshortcode.shortcode_media.video_url
                            FileDownloader.download(parent.fragment.activity, parent.fragment.myVideoUrlIs, iUtils.videoFileName(parent.fragment.myVideoUrlIs), ".mp4")
                            parent.fragment.activity?.runOnUiThread(ProgressDismissRunnable(2, this))
                            parent.fragment.myVideoUrlIs = ""
                        } else {
                            parent.fragment.myPhotoUrlIs = post.modelGraphshortcode.shortcode_media
                                    .display_resources[post.modelGraphshortcode.shortcode_media.display_resources.size - 1].src

                            FileDownloader.download(parent.fragment.activity, parent.fragment.myPhotoUrlIs, iUtils.photoFileName(parent.fragment.myPhotoUrlIs), ".png")
                            parent.fragment.activity?.runOnUiThread(ProgressDismissRunnable(3, this))
                            parent.fragment.myPhotoUrlIs = ""
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Null bodies, missing JSON fields and failed !! checks all end here, hiding
                    // the bar and dialog without saving anything.
                    parent.fragment.activity?.runOnUiThread(ProgressDismissRunnable(4, this))
                }

            } else {
                // this thread responsible for interaction with UI
                // ALl the UI changes always done on UIThread otherwise crash
                parent.fragment.activity?.runOnUiThread(ShowLoginDialogRunnable(this))
                // Closed here because this body is never read; the success path closes it through
                // string().
                response.close()
            }

        } catch (e: Exception) {
            // A failed request also hides the loading bar and the dialog.
            e.printStackTrace()
            parent.fragment.activity?.runOnUiThread(ProgressDismissRunnable(4, this))
        }

    }
}
