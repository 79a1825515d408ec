/*
 * Routes a click to one of thirteen actions picked by the integer code given at construction, each
 * carried out through the download_fb_stories fragment it holds; a code outside 0 to 12 does
 * nothing. Codes 1 to 3 and 8 to 12 read a localized install message and pass it, with a package
 * name and a second address string, to the fragment's openAppFromPackedge. Codes 0 and 4 start
 * activities, 6 opens the privacy policy, 7 opens the host's drawer and 5 reacts to the
 * auto-download checkbox. One instance is needed per code.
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

class ActionClickListener(private val action: Int, private val fragment: download_fb_stories) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val intent = Intent(fragment.context, act_gallery::class.java)
                fragment.startActivity(intent)
            }
            1 -> {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                val name = fragment.requireActivity().resources.getString(R.string.install_roposo)
                fragment.openAppFromPackedge("com.roposo.android", "https://www.roposo.com/", name)
            }
            2 -> {
                val name = fragment.requireActivity().resources.getString(R.string.install_sharechat)
                fragment.openAppFromPackedge("in.mohalla.sharechat", "https://www.sharechat.com/", name)
            }
            3 -> {
                val name = fragment.requireActivity().resources.getString(R.string.install_likee)
                fragment.openAppFromPackedge("video.like", "https://likee.com/", name)
            }
            4 -> {
                val intent = Intent(fragment.context, bp_other_remaining_apps::class.java)
                fragment.startActivity(intent)
            }
            5 -> {
                // The checkbox is looked up inside the clicked view, and the !! throws if the view
                // is null or lacks chkAutoDownload. When the box reads unchecked, clipboard
                // monitoring stops; when it reads checked, the ad dialog is shown instead of
                // starting anything here.
                if (!(view?.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked)!!) {
                    view.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked = false
                    fragment.stopClipboardMonitor()
                } else {
                    fragment.showAdDialog()
                };
            }
            6 -> {
                // ACTION_VIEW on the parsed address lets the system pick a handler; startActivity
                // throws ActivityNotFoundException if nothing can open it.
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.privacy_policy_url)))
                fragment.startActivity(webIntent)
            }
            // The cast and !! throw if the fragment is detached (null activity) or hosted by an
            // activity other than MainActivity.
            7 -> {
                (fragment.activity as MainActivity?)!!.openDrawer()
            }
            8 -> {
                val name = fragment.requireActivity().resources.getString(R.string.install_fb)
                // Unlike the other app codes, the second argument here is a facebook: scheme
                // string rather than an https address.
                fragment.openAppFromPackedge("com.facebook.katana", "facebook:/newsfeed", name)
            }
            9 -> {
                val name = fragment.requireActivity().resources.getString(R.string.install_tik)
                fragment.openAppFromPackedge("com.zhiliaoapp.musically", "https://www.tiktok.com/", name)
            }
            10 -> {
                val name = fragment.requireActivity().resources.getString(R.string.install_ins)
                fragment.openAppFromPackedge("com.instagram.android", "https://www.instagram.com/", name)
            }
            11 -> {
                val name = fragment.requireActivity().resources.getString(R.string.install_twi)
                fragment.openAppFromPackedge("com.twitter.android", "https://www.twitter.com/", name)
            }
            12 -> {
                val name = fragment.requireActivity().resources.getString(R.string.install_ytd)
                fragment.openAppFromPackedge("com.google.android.youtube", "https://www.youtube.com/", name)
            }
        }
    }
}
