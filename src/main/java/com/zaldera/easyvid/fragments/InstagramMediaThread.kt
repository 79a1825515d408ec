/*
 * Downloads the photos and videos of one post from a JSON endpoint and saves them through
 * FileDownloader, working on background threads. InstagramMediaThread requests the URL with the
 * cookie it was given; on status 200 it parses the body into response_inst_model and downloads
 * either every child of a multi-item post or the single item. On any other status it starts
 * InstaLinkFetchThread, which repeats the request with iUtils.myInstagramTempCookies, and shows
 * the login dialog if that request is also refused. Both threads pass each media URL through the
 * fragment's myVideoUrlIs and myPhotoUrlIs fields and post progress-dialog dismissals and dialogs
 * back to the UI thread.
 */
package com.zaldera.easyvid.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog

import com.zaldera.easyvid.R
import com.zaldera.easyvid.activities.insta_login
import com.zaldera.easyvid.models.model_of_story.response_inst_model

import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches one post and downloads its media off the UI thread. Every UI update goes back through
 * the fragment's activity with runOnUiThread. Pairs the fragment with the post URL to fetch; the
 * nested classes reach both through this object.
 */
class InstagramMediaThread
    (private val fragment: download_likee, private val url: String, private val cookie: String) : Thread() {
    // Runs on the worker thread after start(). Afterwards it always reads the response body in
    // printWorkingError, except when the request throws or the error handler itself fails, since
    // both of those paths return early.
    override fun run() {
        // Gives this fresh worker thread a Looper, which Android requires before any Handler is
        // created on it. Calling it only once per thread keeps Looper.prepare from throwing.
        Looper.prepare()
        val okHttpClient = OkHttpClient().newBuilder().build()
        val requestBuilder = Request.Builder()
        requestBuilder.url(url)
        requestBuilder.method("GET", null)
        requestBuilder.addHeader("Cookie", cookie)
        // This first request sends the fixed User-Agent; the retry in InstaLinkFetchThread sends
        // only a Cookie header.
        requestBuilder.addHeader(
            "User-Agent",
            "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+"
        )
        val request: Request = requestBuilder.build()
        val response = try {
            // A network or I/O failure here goes to reportFailure, which hides the loading bar and
            // dismisses the dialog. The return then skips printWorkingError, because no response
            // exists to print.
            okHttpClient.newCall(request).execute()
        } catch (e: Exception) {
            reportFailure(e)
            return
        }
        // Only 200 is parsed here. Any other code, such as 403 or 404, hands the same URL to
        // InstaLinkFetchThread for a second attempt, and this thread then goes on to print the
        // first response's body.
        if (response.code == 200) {
            try {
                val itemType: Type = object : TypeToken<response_inst_model?>() {}.type
                // peekBody leaves the body unread for printWorkingError, which reads it once.
                val responseCustom = Gson().fromJson<response_inst_model>(response.peekBody(Long.MAX_VALUE).string(), itemType)
                // A non-null edge_sidecar_to_children marks a multi-item post. Its children are
                // downloaded one after another on this thread, in list order.
                if (responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null) {
                    for (i in responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes.indices) {
                        // The media URL is stored in the fragment field first and then read back
                        // from that field as the download source. The field is cleared only after
                        // the download call has received it.
                        if (responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.isIs_video) {
                            fragment.myVideoUrlIs = responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.video_url
                            FileDownloader.download(fragment.activity, fragment.myVideoUrlIs, iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4")
                            // The dismissal is posted once per child, so a post with three
                            // children posts three dismissals of the same dialog.
                            if (fragment.activity != null) {
                                fragment.activity!!.runOnUiThread(
                                    ProgressDismissRunnable(0, this)
                                )
                            }
                            fragment.myVideoUrlIs = ""
                        } else {
                            // Takes the last entry of display_resources: with three entries, size
                            // - 1 gives index 2. An empty list gives index -1, which throws and
                            // ends in the login dialog below.
                            fragment.myPhotoUrlIs = responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources[responseCustom.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources.size - 1].src
                            FileDownloader.download(fragment.activity, fragment.myPhotoUrlIs, iUtils.photoFileName(fragment.myPhotoUrlIs), ".png")
                            fragment.myPhotoUrlIs = ""
                            if (fragment.activity != null) {
                                fragment.activity!!.runOnUiThread(
                                    ProgressDismissRunnable(1, this)
                                )
                            }
                        }
                    }
                } else {
                    // With no children, the post's own shortcode_media is used. Steps 2 and 3 mark
                    // this single-item case.
                    if (responseCustom.modelGraphshortcode.shortcode_media.isIs_video) {
                        fragment.myVideoUrlIs = responseCustom.modelGraphshortcode.shortcode_media.video_url
                        FileDownloader.download(fragment.activity, fragment.myVideoUrlIs, iUtils.videoFileName(fragment.myVideoUrlIs), ".mp4")
                        if (fragment.activity != null) {
                            fragment.activity!!.runOnUiThread(
                                ProgressDismissRunnable(2, this)
                            )
                        }
                        fragment.myVideoUrlIs = ""
                    } else {
                        fragment.myPhotoUrlIs = responseCustom.modelGraphshortcode.shortcode_media.display_resources[responseCustom.modelGraphshortcode.shortcode_media.display_resources.size - 1].src
                        FileDownloader.download(fragment.activity, fragment.myPhotoUrlIs, iUtils.photoFileName(fragment.myPhotoUrlIs), ".png")
                        if (fragment.activity != null) {
                            fragment.activity!!.runOnUiThread(
                                ProgressDismissRunnable(3, this)
                            )
                        }
                        fragment.myPhotoUrlIs = ""
                    }
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()

                    // If the fragment is detached, activity is null and nothing is shown. The
                    // dialog stays as it is.
                    if (fragment.activity != null)
                        fragment.activity!!.runOnUiThread(MediaLoginDialogRunnable(this))
                } catch (e1: Exception) {
                    // Reached only if printing or posting the dialog throws. The return skips
                    // printWorkingError.
                    reportFailure(e1)
                    return
                }
            }
        } else {
            // The retry thread runs on its own, in parallel with the body print below. It never
            // reports back to this thread.
            InstaLinkFetchThread(this).start()
        }
        printWorkingError(response)
    }

    // string() consumes and closes the body, so this is the only full read of it. The earlier
    // parse used peekBody and left the body unread for this call.
    private fun printWorkingError(response: Response) {
        try {
            println("working errpr \t Value: " + response.body!!.string())
        } catch (e: Exception) {
            reportFailure(e)
        }
    }

    // The failure path shared by both catch blocks above. It logs the message and posts step 4,
    // and it swallows any exception it raises itself, so it never throws to its caller.
    private fun reportFailure(e: Exception) {
        try {
            println("response1122334455:   Failed1 " + e.message)
            if (fragment.activity != null) {
                fragment.activity!!.runOnUiThread(
                    ProgressDismissRunnable(4, this)
                )
            }
        } catch (ignored: Exception) {
        }
    }


    // Dismisses the progress dialog; step 4 also hides the loading bar first.
    internal class ProgressDismissRunnable(private val step: Int, private val target: Any) : Runnable {

        /**
         * target is typed Any and is cast only here. Passing anything other than an
         * InstagramMediaThread gives a ClassCastException on the UI thread.
         */
        override fun run() {
            // Steps 0 to 3 all do the same dismissal. Only step 4 also hides the bar, and any step
            // outside 0 to 4 throws.
            when (this.step) {
                0 -> (target as InstagramMediaThread).fragment.progressDralogGenaratinglink.dismiss()
                1 -> (this.target as InstagramMediaThread).fragment.progressDralogGenaratinglink.dismiss()
                2 -> (this.target as InstagramMediaThread).fragment.progressDralogGenaratinglink.dismiss()
                3 -> (this.target as InstagramMediaThread).fragment.progressDralogGenaratinglink.dismiss()
                4 -> {
                    // The view is null once the fragment's view is destroyed. The safe call then
                    // skips hiding the bar, but the dialog is still dismissed.
                    val progressBar_loading_bar = (this.target as InstagramMediaThread).fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
                    if (progressBar_loading_bar != null) {
                        progressBar_loading_bar.visibility = View.GONE
                    }
                    // The cast in the line above smart-casts target, so no second cast is needed
                    // here.
                    target.fragment.progressDralogGenaratinglink.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }

    // Subclassing TypeToken keeps response_inst_model's type available to Gson at runtime, as the
    // anonymous TypeToken objects in both run methods also do.
    internal class InstaResponseTypeToken : TypeToken<response_inst_model>() {}

    // Shown when the post is private: offers to open the Instagram login screen.
    internal class MediaLoginDialogRunnable(private val mediaThread: InstagramMediaThread) : Runnable {

        /**
         * Runs on the UI thread. The fragment must still be attached when it runs, or the
         * activity!! in the builder throws.
         */
        override fun run() {

            val progressBar_loading_bar = this.mediaThread.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
            if (progressBar_loading_bar != null) {
                progressBar_loading_bar.visibility = View.GONE
            }
            // The progress dialog is dismissed before the login dialog is built, so the two are
            // never on screen together.
            mediaThread.fragment.progressDralogGenaratinglink.dismiss()
            val dialog = AlertDialog.Builder(this.mediaThread.fragment.activity!!).create()
            dialog.setTitle(this.mediaThread.fragment.getString(R.string.logininsta))
            dialog.setMessage(this.mediaThread.fragment.getString(R.string.urlisprivate))
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.mediaThread.fragment.getString(R.string.logininsta), MediaLoginDialogClickListener(this))
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.mediaThread.fragment.getString(R.string.cancel), MediaDismissDialogClickListener.instance)
            dialog.show()
        }

        private class MediaLoginDialogClickListener(private val loginRunnable: MediaLoginDialogRunnable) : DialogInterface.OnClickListener {
            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                dialogInterface.dismiss()
                val intent = Intent(this.loginRunnable.mediaThread.fragment.activity, insta_login::class.java)
                // The result comes back to this fragment's onActivityResult with request code 200.
                // The fragment, not the activity, receives it.
                loginRunnable.mediaThread.fragment.startActivityForResult(intent, 200)
            }
        }

        private class MediaDismissDialogClickListener : DialogInterface.OnClickListener {
            /**
             * The listener holds no state, so this one shared instance serves the Cancel button of
             * every dialog.
             */
            companion object {
                internal val instance = MediaDismissDialogClickListener()
            }

            override fun onClick(dialogInterface: DialogInterface, i: Int) {
                dialogInterface.dismiss()
            }
        }
    }

    // The fallback fetch. It needs the parent thread only to read the URL and the fragment.
    class InstaLinkFetchThread(private val mediaThread: InstagramMediaThread) : Thread() {

        // Dismisses the progress dialog; step 4 also hides the loading bar first.
        internal class FetchProgressDismissRunnable(private val step: Int, private val target: Any) : Runnable {

            /**
             * Works like ProgressDismissRunnable, but casts target to InstaLinkFetchThread and
             * reaches the fragment through mediaThread.
             */
            override fun run() {
                // At the call sites below, 0 is a child video, 1 a child photo, 2 a single video,
                // 3 a single photo and 4 a failed parse or request.
                when (this.step) {
                    0 -> (target as InstaLinkFetchThread).mediaThread.fragment.progressDralogGenaratinglink.dismiss()
                    1 -> (this.target as InstaLinkFetchThread).mediaThread.fragment.progressDralogGenaratinglink.dismiss()
                    2 -> (this.target as InstaLinkFetchThread).mediaThread.fragment.progressDralogGenaratinglink.dismiss()
                    3 -> (this.target as InstaLinkFetchThread).mediaThread.fragment.progressDralogGenaratinglink.dismiss()
                    4 -> {
                        val progressBar_loading_bar = (this.target as InstaLinkFetchThread).mediaThread.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
                        if (progressBar_loading_bar != null) {
                            progressBar_loading_bar.visibility = View.GONE
                        }
                        target.mediaThread.fragment.progressDralogGenaratinglink.dismiss()
                    }
                    else -> throw NullPointerException()
                }
            }
        }

        /**
         * This copy of the parent's login dialog builds the same title, message and buttons. It is
         * reached only when the fallback request returns a status other than 200.
         */
        private class LoginDialogRunnable(private val linkThread: InstaLinkFetchThread) : Runnable {

            override fun run() {

               val progressBar_loading_bar = this.linkThread.mediaThread.fragment.view?.findViewById<ProgressBar>(R.id.progress_loading_bar)
                if (progressBar_loading_bar != null) {
                    progressBar_loading_bar.visibility = View.GONE
                }
                linkThread.mediaThread.fragment.progressDralogGenaratinglink.dismiss()
                val dialog = AlertDialog.Builder(this.linkThread.mediaThread.fragment.activity!!).create()
                dialog.setTitle(this.linkThread.mediaThread.fragment.getString(R.string.logininsta))
                dialog.setMessage(this.linkThread.mediaThread.fragment.getString(R.string.urlisprivate))
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.linkThread.mediaThread.fragment.getString(R.string.logininsta), LoginDialogClickListener(this))
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.linkThread.mediaThread.fragment.getString(R.string.cancel), DismissDialogClickListener.instance)
                dialog.show()
            }

            private class LoginDialogClickListener(private val loginRunnable: LoginDialogRunnable) : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    val intent = Intent(this.loginRunnable.linkThread.mediaThread.fragment.activity, insta_login::class.java)
                    // Uses the same request code, 200, as the parent's listener, so the fragment
                    // cannot tell which thread opened the login screen.
                    loginRunnable.linkThread.mediaThread.fragment.startActivityForResult(intent, 200)
                }
            }

            private class DismissDialogClickListener : DialogInterface.OnClickListener {
                companion object {
                    internal val instance = DismissDialogClickListener()
                }

                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                }
            }
        }

        /**
         * Unlike the parent's run, this one does not call Looper.prepare. The shown code posts
         * every UI change through runOnUiThread.
         */
        override fun run() {

            val client = OkHttpClient().newBuilder().build()

            var requestBuilder:Request.Builder = Request.Builder()
            requestBuilder = requestBuilder.url(this.mediaThread.url)
            requestBuilder = requestBuilder.method("GET", null)
            // Sends the cookies stored in iUtils instead of the cookie passed to the parent, and
            // leaves out the User-Agent header.
            requestBuilder = requestBuilder.addHeader("Cookie", iUtils.myInstagramTempCookies)

            val request = requestBuilder.build()

            try {
                val response = client.newCall(request).execute()

                // Any status code other than 200 is treated as a private post and shows the login
                // dialog. No other error message is shown.
                if (response.code != 200) {
                    val activity = this.mediaThread.fragment.activity
                    if (activity != null)
                        activity.runOnUiThread(LoginDialogRunnable(this))
                    // This closes the unread body on the refusal path. On the 200 path, string()
                    // closes it instead.
                    response.close()
                } else {
                    try {
                        // Here the body is read directly with string(), because nothing else reads
                        // it later.
                        val res_insta_Model = Gson().fromJson<response_inst_model>(response.body!!.string(), object : TypeToken<response_inst_model?>() {

                        }.type)

                        // Follows the same child-or-single split and the same step numbers as the
                        // parent thread, so a fix to one copy must also be made in the other.
                        if (res_insta_Model.modelGraphshortcode.shortcode_media.edge_sidecar_to_children != null)
                            for (i in 0 until res_insta_Model.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes.size) {
                                if (res_insta_Model.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.isIs_video) {
                                    this.mediaThread.fragment.myVideoUrlIs = res_insta_Model.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.video_url
                                    FileDownloader.download(this.mediaThread.fragment.activity, this.mediaThread.fragment.myVideoUrlIs, iUtils.videoFileName(this.mediaThread.fragment.myVideoUrlIs), ".mp4")
                                    val activity = this.mediaThread.fragment.activity
                                    if (activity != null)
                                        activity.runOnUiThread(FetchProgressDismissRunnable(0, this))
                                    // Cleared only after FileDownloader.download has received the URL.
                                    // Moving the reset above the call would pass an empty string.
                                    this.mediaThread.fragment.myVideoUrlIs = ""
                                } else {
                                    // As in the parent, the last display_resources entry is taken.
                                    // An empty list throws and reaches the step-4 handler below.
                                    this.mediaThread.fragment.myPhotoUrlIs = res_insta_Model.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources[res_insta_Model.modelGraphshortcode.shortcode_media.edge_sidecar_to_children.modelEdNodes[i].modelNode.display_resources.size - 1].src
                                    FileDownloader.download(this.mediaThread.fragment.activity, this.mediaThread.fragment.myPhotoUrlIs, iUtils.photoFileName(this.mediaThread.fragment.myPhotoUrlIs), ".png")
                                    // Here the photo URL is cleared before the dismissal is
                                    // posted; the video branch above clears it after.
                                    this.mediaThread.fragment.myPhotoUrlIs = ""
                                    val activity = this.mediaThread.fragment.activity
                                    if (activity != null)
                                        activity.runOnUiThread(FetchProgressDismissRunnable(1, this))
                                }
                            }
                        else {
                            // Reached when the post has no children, so its own isIs_video flag
                            // decides between the .mp4 and .png paths.
                            if (res_insta_Model.modelGraphshortcode.shortcode_media.isIs_video) {
                                this.mediaThread.fragment.myVideoUrlIs = res_insta_Model.modelGraphshortcode.shortcode_media.video_url
                                FileDownloader.download(this.mediaThread.fragment.activity, this.mediaThread.fragment.myVideoUrlIs, iUtils.videoFileName(this.mediaThread.fragment.myVideoUrlIs), ".mp4")

                                val activity = this.mediaThread.fragment.activity
                                if (activity != null) {
                                    activity.runOnUiThread(FetchProgressDismissRunnable(2, this))
                                }
                                this.mediaThread.fragment.myVideoUrlIs = ""
                            } else {
                                this.mediaThread.fragment.myPhotoUrlIs = res_insta_Model.modelGraphshortcode.shortcode_media.display_resources[res_insta_Model.modelGraphshortcode.shortcode_media.display_resources.size - 1].src
                                FileDownloader.download(this.mediaThread.fragment.activity, this.mediaThread.fragment.myPhotoUrlIs, iUtils.photoFileName(this.mediaThread.fragment.myPhotoUrlIs), ".png")

                                val activity = this.mediaThread.fragment.activity
                                if (activity != null)
                                    activity.runOnUiThread(FetchProgressDismissRunnable(3, this))
                                this.mediaThread.fragment.myPhotoUrlIs = ""
                            }
                        }
                    } catch (ex: Exception) {
                        // A failed parse or download here only hides the bar and dismisses the
                        // dialog. Unlike in the parent thread, it does not offer the login dialog.
                        ex.printStackTrace()
                        val activity = this.mediaThread.fragment.activity
                        if (activity != null)
                            activity.runOnUiThread(FetchProgressDismissRunnable(4, this))
                    }

                }
            } catch (ex: Exception) {
                // This catches network failures from execute(), and any exception from the non-200
                // branch, with the same step-4 cleanup.
                ex.printStackTrace()
                val activity = this.mediaThread.fragment.activity
                if (activity != null)
                    activity.runOnUiThread(FetchProgressDismissRunnable(4, this))
            }

        }
    }
}
