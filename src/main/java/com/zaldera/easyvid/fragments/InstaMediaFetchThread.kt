/*
 * Fetches the post JSON at the parent FbMediaFetchThread's url on a background thread, sending the
 * stored Instagram cookies, and parses it with Gson into the story model. A carousel post
 * downloads each child item and a single post downloads its one video or photo, each through
 * FileDownloader with a file name from iUtils. After each download a
 * NestedDownloadProgressRunnable is posted to the UI thread. Failures post index 4 instead, and a
 * non-200 reply posts the login prompt. The fragment's myVideoUrlIs and myPhotoUrlIs fields serve
 * as shared scratch state during each download.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.ModelNode
import com.zaldera.easyvid.models.model_of_story.code_graph_model
import com.zaldera.easyvid.models.model_of_story.code_media_short_isnta_model
import com.zaldera.easyvid.models.model_of_story.node_edge_model
import com.zaldera.easyvid.models.model_of_story.res_disp_model
import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.Gson
import java.lang.reflect.Type
import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class InstaMediaFetchThread(val parent: FbMediaFetchThread) : Thread() {
        override fun run() {
            // A fresh client is built on every run.
            val client = OkHttpClient().newBuilder().build()
            val request: Request = Request.Builder()
                .url(parent.url)
                .method("GET", null)
                .addHeader("Cookie", iUtils.myInstagramTempCookies)
                .build()
            val fragment = parent.downloadFb
            try {
                // A network exception goes to the outer catch, which prints it and posts index 4
                // to clear the progress UI.
                val response: Response = client.newCall(request).execute()
                if (response.code == 200) {
                    try {
                        val responseTypeToken: Type = NestedInstaResponseTypeToken().type
                        val gson =  Gson()
                        // response.body!! throws if there is no body. A null graph or
                        // shortcode_media object throws at the typed assignments below. These
                        // failures, like any Gson error, fall to the inner catch.
                        val response_model: response_inst_model = gson.fromJson(response.body!!.string(), responseTypeToken)
                        val shortcode_response: code_graph_model = response_model.modelGraphshortcode
                        val mainItem: code_media_short_isnta_model = shortcode_response.shortcode_media
                        // Multi-item post: download every child item
                        if (mainItem.edge_sidecar_to_children != null) {
                            val edges: node_edge_model = mainItem.edge_sidecar_to_children
                            for(i in edges.modelEdNodes.indices) {
                                val singleItem: ModelNode = edges.modelEdNodes[i].modelNode
                                if(singleItem.isIs_video) {

                                    // The URL field is set just for the FileDownloader.download call
                                    // and cleared to an empty string afterwards.
                                    fragment.myVideoUrlIs = singleItem.video_url
                                    FileDownloader.download(fragment.activity, fragment.myVideoUrlIs , iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4")
                                    // activity?. skips the UI post when the fragment is detached,
                                    // while the download call above still receives the possibly
                                    // null activity.
                                    fragment.activity?.runOnUiThread(NestedDownloadProgressRunnable(0, this))
                                    fragment.myVideoUrlIs = ""
                                } else {
                                    // Last display resource is used as the photo source
                                    val srcItem: res_disp_model = singleItem.display_resources.get(singleItem.display_resources.size-1)
                                    fragment.myPhotoUrlIs = srcItem.src
                                    FileDownloader.download(fragment.activity, fragment.myPhotoUrlIs , iUtils.photoFileName(fragment.myPhotoUrlIs), ".png")
                                    fragment.myPhotoUrlIs = ""
                                    fragment.activity?.runOnUiThread(NestedDownloadProgressRunnable(1, this))
                                }
                            }
                            // Returning here keeps the carousel's top-level item from also going
                            // through the single-item path.
                            return
                        }
                        if(mainItem.isIs_video) {

                            fragment.myVideoUrlIs = mainItem.video_url
                            FileDownloader.download(fragment.activity, fragment.myVideoUrlIs , iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4")
                            fragment.activity?.runOnUiThread(NestedDownloadProgressRunnable(2,this))
                            fragment.myVideoUrlIs = ""
                        } else {

                            val srcItem: res_disp_model = mainItem.display_resources.get(mainItem.display_resources.size-1)
                            fragment.myPhotoUrlIs = srcItem.src
                            FileDownloader.download(fragment.activity, fragment.myPhotoUrlIs , iUtils.photoFileName(fragment.myPhotoUrlIs), ".png")
                            fragment.activity?.runOnUiThread(NestedDownloadProgressRunnable(3, this))
                            fragment.myPhotoUrlIs = ""
                        }
                    } catch (e: Exception) {
                        try {
                            e.printStackTrace()
                            // Index 4 also hides the loading bar, and a failure while posting it
                            // is only printed.
                            fragment.activity?.runOnUiThread(NestedDownloadProgressRunnable(4, this))
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                        }
                    }
                } else {
                    // Non-200 response: offer the login dialog for private posts
                    fragment.activity?.runOnUiThread(NestedPrivateLoginDialogRunnable(this))
                    // Only this branch closes the response explicitly; on success, string() reads
                    // and closes the body.
                    response.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Catches execute() failures and anything thrown outside the inner try, such as
                // posting the login runnable.
                fragment.activity?.runOnUiThread(NestedDownloadProgressRunnable(4, this))
            }
        }

    }
