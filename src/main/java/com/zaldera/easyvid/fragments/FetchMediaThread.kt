/*
 * Downloads every photo or video of a post on a background thread. It requests the parent
 * MediaFetchThread's URL with stored cookies, parses the JSON body with Gson, and passes each
 * media URL to FileDownloader. Before each download it writes the URL into the parent fragment's
 * myVideoUrlIs or myPhotoUrlIs field, and it clears that field afterwards. Every UI change is
 * posted through the activity's runOnUiThread. A non-200 status posts ShowLoginPromptTask, and
 * each saved item or failure posts a DismissFetchMediaTask with an action code.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.node_ed_model
import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.google.gson.Gson
import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class FetchMediaThread(val parent: MediaFetchThread) : Thread() {

    override fun run() {
        // execute() below is synchronous and blocks until the server answers, so this work runs
        // inside the thread's run().
        val client: OkHttpClient = OkHttpClient().newBuilder().build()
        val request: Request = Request.Builder().url(this.parent.url).method("GET", null).addHeader("Cookie", iUtils.myInstagramTempCookies).build()
        try {
            val response: Response = client.newCall(request).execute()

            // Any status other than 200, such as 302 or 404, is treated as needing a login; the
            // body is not read, only closed.
            if (response.code != 200) {
                parent.fragment.activity?.runOnUiThread(ShowLoginPromptTask(this))
                response.close()
            } else {
                val instResponse: response_inst_model

                // A null body fails the !! check, and malformed JSON fails in fromJson; both go to
                // the catch below and end with action 4.
                try {
                    instResponse = Gson().fromJson<response_inst_model>(
                        response.body!!.string(),
                        InstResponseTypeToken().type
                    )
                } catch (e: Exception) {
                    try {
                        e.printStackTrace()
                        parent.fragment.activity?.runOnUiThread(DismissFetchMediaTask(4, this))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The return is required: instResponse is a val assigned only inside the try,
                    // so the code below runs only after parsing succeeded.
                    return
                }

                try {
                    // A non-null edge_sidecar_to_children marks a post with several items, which
                    // are saved in list order. Otherwise the single shortcode_media is saved.
                    if (instResponse.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null) {
                        val edge = instResponse.modelGraphshortcode.shortcode_media.edge_sidecar_to_children
                        val nodes: List<node_ed_model> = edge.modelEdNodes
                        for (i in 0 until nodes.size) {
                            // Videos are saved as ".mp4" under iUtils.videoFileName; photos use
                            // the last display_resources entry and are saved as ".png".
                            if (nodes[i].modelNode.isIs_video) {
                                parent.fragment.apply {
                                    myVideoUrlIs = nodes[i].modelNode.video_url
                                    // Inside apply, the fragment is the receiver, so myVideoUrlIs
                                    // is the fragment's field, and this@FetchMediaThread is needed
                                    // to pass the thread rather than the fragment.
                                    FileDownloader.download(parent.fragment.activity,myVideoUrlIs,iUtils.videoFileName(myVideoUrlIs),".mp4")
                                    // A dismiss is posted after each item, so a post with three
                                    // items requests dismiss() three times.
                                    parent.fragment.activity?.runOnUiThread(DismissFetchMediaTask(0,this@FetchMediaThread))

                                    myVideoUrlIs = ""
                                }
                            } else {
                                parent.fragment.apply {
                                    // An empty display_resources list gives index -1, which
                                    // throws; the outer catch turns that into action 4.
                                    myPhotoUrlIs =  nodes[i].modelNode.display_resources[nodes[i].modelNode.display_resources.size-1].src
                                    FileDownloader.download(parent.fragment.activity,myPhotoUrlIs,iUtils.photoFileName(myPhotoUrlIs),".png")
                                    myPhotoUrlIs = ""
                                    parent.fragment.activity?.runOnUiThread(DismissFetchMediaTask(1,this@FetchMediaThread))
                                }
                            }
                        }
                    } else {
                        // The single-item path uses codes 2 and 3, which, like 0 and 1, only
                        // dismiss the dialog.
                        if (instResponse.modelGraphshortcode.shortcode_media.isIs_video) {
                            parent.fragment.apply {
                                myVideoUrlIs = instResponse.modelGraphshortcode.shortcode_media.video_url
                                FileDownloader.download(parent.fragment.activity,myVideoUrlIs,iUtils.videoFileName(myVideoUrlIs),".mp4")
                                parent.fragment.activity?.runOnUiThread(DismissFetchMediaTask(2,this@FetchMediaThread))
                                myVideoUrlIs = ""
                            }
                        } else {
                            parent.fragment.apply {
                                myPhotoUrlIs = instResponse.modelGraphshortcode.shortcode_media.display_resources[instResponse.modelGraphshortcode.shortcode_media.display_resources.size - 1].src
                                FileDownloader.download(parent.fragment.activity,myPhotoUrlIs,iUtils.photoFileName(myPhotoUrlIs),".png")
                                parent.fragment.activity?.runOnUiThread(DismissFetchMediaTask(3,this@FetchMediaThread))
                                myPhotoUrlIs = ""
                            }

                        }
                    }
                } catch (e: java.lang.Exception) {
                    // A missing field, bad index or download error stops the loop, and the loading
                    // UI is hidden with action 4; items that were already downloaded are kept.
                    try {
                        e.printStackTrace()
                        parent.fragment.activity?.runOnUiThread(DismissFetchMediaTask(4,this))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Errors from execute(), such as a network failure, also hide the loading UI through
            // action 4.
            e.printStackTrace()
            parent.fragment.activity?.runOnUiThread(DismissFetchMediaTask(4, this))
        }
    }
}
