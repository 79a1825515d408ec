/*
 * Routes clicks from a download_fb fragment's views to an action chosen by a fixed index. The
 * actions are opening the gallery or another activity, launching a listed app through the
 * fragment's openAppFromPackedge, toggling clipboard monitoring, viewing the privacy policy URL,
 * or opening the MainActivity drawer. The owner is held as Any and cast to download_fb inside each
 * branch, so one listener class serves every view and the index given at construction decides the
 * action.
 */
package com.zaldera.easyvid.fragments

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import com.zaldera.easyvid.R
import com.zaldera.easyvid.activities.MainActivity
import com.zaldera.easyvid.activities.act_gallery
import com.zaldera.easyvid.activities.bp_other_remaining_apps

/**
 * index must be 0 to 12, and any other value throws NullPointerException on click; owner must be a
 * download_fb, or the cast in the chosen branch throws ClassCastException.
 */
class DownloadFbClickListener(val index: Int, val owner: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                val intent = Intent(
                   (owner as download_fb).context,
                    act_gallery::class.java
                )
                owner.startActivity(intent)
            }
            // Indices 1, 2, 3 and 8 to 12 differ only in the package name, URI string and
            // install-message resource passed to openAppFromPackedge.
            1 -> {
                (owner as download_fb).openAppFromPackedge(
                    "com.roposo.android",
                    "https://www.roposo.com/",
                    owner.requireActivity().resources.getString(R.string.install_roposo)
                )
            }
            2 -> {
                (owner as download_fb).openAppFromPackedge(
                    "in.mohalla.sharechat",
                    "https://www.sharechat.com/",
                    owner.requireActivity().resources.getString(R.string.install_sharechat)
                )
            }
            3 -> {
                (owner as download_fb).openAppFromPackedge(
                    "video.like",
                    "https://likee.com/",
                    owner.requireActivity().resources.getString(R.string.install_likee)
                )
            }
            4 -> {
                val go =  Intent(
                     (owner as download_fb).context,
                    bp_other_remaining_apps::class.java
                )
                owner.startActivity(go)
            }
            5 -> {
                // view must be non-null and must be or contain chkAutoDownload, or this throws.
                // Unchecked stops clipboard monitoring; checked only shows the fragment's ad
                // dialog.
                if (!view!!.findViewById<CheckBox>(R.id.chkAutoDownload).isChecked) {
                    view.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked =
                        false
                    (owner as download_fb).stopClipboardMonitor()
                } else {
                    (owner as download_fb).showAdDialog()
                }
            }
            6 -> {
                // Opens the policy URL from a string resource with ACTION_VIEW, leaving the choice
                // of handler to the system.
                val url: String = (owner as download_fb).getString(R.string.privacy_policy_url)
                val i =  Intent(Intent.ACTION_VIEW, Uri.parse(url))
                owner.startActivity(i)
            }
            // getActivity returns null when the fragment is detached, and the !! then throws; a
            // host that is not a MainActivity fails the cast.
            7 -> ( (owner as download_fb).getActivity() as MainActivity?)!!.openDrawer()
            8 -> {
                (owner as download_fb).openAppFromPackedge(
                    "com.facebook.katana",
                    "facebook:/newsfeed",
                    owner.requireActivity().resources.getString(R.string.install_fb)
                )
            }
            9 -> {
                (owner as download_fb).openAppFromPackedge(
                    "com.zhiliaoapp.musically",
                    "https://www.tiktok.com/",
                    owner.requireActivity().resources.getString(R.string.install_tik)
                )
            }
            10 -> {
                (owner as download_fb).openAppFromPackedge(
                    "com.instagram.android",
                    "https://www.instagram.com/",
                    owner.requireActivity().resources.getString(R.string.install_ins)
                )
            }
            11 -> {
                (owner as download_fb).openAppFromPackedge(
                    "com.twitter.android",
                    "https://www.twitter.com/",
                    owner.requireActivity().resources.getString(R.string.install_twi)
                )
            }
            12 -> {
                (owner as download_fb).openAppFromPackedge(
                    "com.google.android.youtube",
                    "https://www.youtube.com/",
                    owner.requireActivity().resources.getString(R.string.install_ytd)
                )
            }
            else ->  throw NullPointerException()
        }
    }

}
