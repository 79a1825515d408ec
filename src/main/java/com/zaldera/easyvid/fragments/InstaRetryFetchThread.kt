/*
 * Retries a post fetch with only the stored login cookie and downloads its media for the fragment
 * reached through fetcher. A non-200 answer posts LoginDialogRunnable and stops. A 200 answer is
 * parsed into response_inst_model, and each photo or video goes through FileDownloader. The
 * address is parked in the fragment's myVideoUrlIs or myPhotoUrlIs and then cleared.
 * NestedDismissProgressRunnable receives 0 or 1 for a carousel video or photo, 2 or 3 for a single
 * video or photo, and 4 for any failure.
 */
package com.zaldera.easyvid.fragments

import com.zaldera.easyvid.models.model_of_story.node_edge_model
import com.zaldera.easyvid.models.model_of_story.response_inst_model
import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.Request

internal class InstaRetryFetchThread(val fetcher: InstaMediaFetcher) : Thread() {
    override fun run() {
        val okHttpClient = OkHttpClient().newBuilder().build()
        // The cookie comes from iUtils.myInstagramTempCookies, which insta_login fills once a
        // session cookie appears. No User-Agent header is set here.
        val request = Request.Builder()
                .url(fetcher.url)
                .method("GET", null)
                .addHeader("Cookie", iUtils.myInstagramTempCookies)
                .build()
        try {
            val response = okHttpClient.newCall(request).execute()
            if (response.code != 200) {
                // Any non-200 answer asks the user to log in to Instagram
                fetcher.fragment.activity?.runOnUiThread(LoginDialogRunnable(this))
                // Closing releases the unread body before the early return.
                response.close()
                return
            }

            try {
                // string() reads the whole body once. ResponseTypeToken supplies the generic type
                // that Gson needs.
                val res: response_inst_model = Gson().fromJson<response_inst_model>(response.body!!.string(), ResponseTypeToken().type)
                // edges is non-null for a multi-item post; otherwise shortcode_media is the single
                // item.
                val edges: node_edge_model? = res.modelGraphshortcode.shortcode_media.edge_sidecar_to_children
                if (edges != null) {
                    // 0..size - 1 is empty for an empty list (0..-1), so a carousel with no nodes
                    // downloads nothing and posts no step.
                    for (i in 0..res.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes.size - 1) {
                        if (res.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.isIs_video) {
                            fetcher.fragment.myVideoUrlIs = res.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.video_url
                            FileDownloader.download(fetcher.fragment.activity, fetcher.fragment.myVideoUrlIs, iUtils.videoFileName(fetcher.fragment.myVideoUrlIs), ".mp4")
                            fetcher.fragment.activity?.runOnUiThread(NestedDismissProgressRunnable(0, this))

                            fetcher.fragment.myVideoUrlIs = ""
                        } else {
                            // The last display_resources entry is chosen: with four entries, index
                            // 3. An empty list throws into the catch below, which posts step 4.
                            fetcher.fragment.myPhotoUrlIs = res.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources[res.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources.size - 1].src
                            FileDownloader.download(fetcher.fragment.activity, fetcher.fragment.myPhotoUrlIs, iUtils.photoFileName(fetcher.fragment.myPhotoUrlIs), ".png")

                            fetcher.fragment.myPhotoUrlIs = ""
                            fetcher.fragment.activity?.runOnUiThread(NestedDismissProgressRunnable(1, this))
                        }
                    }
                } else {
                    if (res.modelGraphshortcode.shortcode_media.isIs_video) {
                        fetcher.fragment.myVideoUrlIs = res.modelGraphshortcode.shortcode_media.video_url
                        FileDownloader.download(fetcher.fragment.activity, fetcher.fragment.myVideoUrlIs, iUtils.videoFileName(fetcher.fragment.myVideoUrlIs), ".mp4")
                        fetcher.fragment.activity?.runOnUiThread(NestedDismissProgressRunnable(2, this))

                        fetcher.fragment.myVideoUrlIs = ""
                    } else {
                        fetcher.fragment.myPhotoUrlIs = res.modelGraphshortcode.shortcode_media.display_resources[res.modelGraphshortcode.shortcode_media.display_resources.size - 1].src
                        FileDownloader.download(fetcher.fragment.activity, fetcher.fragment.myPhotoUrlIs, iUtils.photoFileName(fetcher.fragment.myPhotoUrlIs), ".png")

                        fetcher.fragment.activity?.runOnUiThread(NestedDismissProgressRunnable(3, this))

                        fetcher.fragment.myPhotoUrlIs = ""

                    }
                }
            } catch (err: Exception) {
                err.printStackTrace()
                // Posting inside its own try keeps a failure here from reaching the outer catch
                // and posting step 4 a second time.
                try {
                    fetcher.fragment.activity?.runOnUiThread(NestedDismissProgressRunnable(4, this))
                } catch (err2: Exception) {
                    err2.printStackTrace()
                }
            }
        } catch (err: Exception) {
            // Network failures also take step 4, which hides the loading bar and the dialog.
            err.printStackTrace()
            fetcher.fragment.activity?.runOnUiThread(NestedDismissProgressRunnable(4, this))
        }
    }
}
