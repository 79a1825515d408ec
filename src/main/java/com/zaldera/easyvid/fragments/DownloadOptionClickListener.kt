/*
 * Runs one of thirteen actions on click, picked by the integer given at construction. The actions
 * are: open the gallery or other-apps screen, hand a partner app to the fragment's
 * openAppFromPackedge with its package name, fallback target and install message, toggle
 * auto-download, open the privacy policy, or open the navigation drawer. Every branch treats the
 * stored fragment as a download_snake, and the number never changes for the listener's life.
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
 * fragment is typed Any, but every branch casts it to download_snake, so any other object throws
 * ClassCastException on the first click.
 */
class DownloadOptionClickListener(private val number: Int, private val fragment: Any) :
        View.OnClickListener {
    override fun onClick(view: View?) {
        // Valid numbers run from 0 to 12, and anything else reaches the else branch. For example,
        // number 3 passes package video.like, the Likee web address and the install_likee text to
        // openAppFromPackedge.
        when (number) {
            // Cases 0 and 4 start in-app screens from the fragment's context, while 1 to 3 and 8
            // to 12 go through openAppFromPackedge.
            0 -> {
                (fragment as download_snake).startActivity(
                        Intent(
                                fragment.context,
                                act_gallery::class.java
                        )
                )
            }
            1 -> {
                (fragment as download_snake).openAppFromPackedge(
                        "com.roposo.android",
                        "https://www.roposo.com/",
                        fragment.requireActivity().resources.getString(R.string.install_roposo)
                )
            }
            2 -> {
                (fragment as download_snake).openAppFromPackedge(
                        "in.mohalla.sharechat",
                        "https://www.sharechat.com/",
                        fragment.requireActivity().resources.getString(R.string.install_sharechat)
                )
            }
            3 -> {
                (fragment as download_snake).openAppFromPackedge(
                        "video.like",
                        "https://likee.com/",
                        fragment.requireActivity().resources.getString(R.string.install_likee)
                )
            }
            4 -> {
                (fragment as download_snake).startActivity(
                        Intent(
                                fragment.context,
                                bp_other_remaining_apps::class.java
                        )
                )
            }
            5 -> {
               // view must hold chkAutoDownload; otherwise the !! throws. Checked opens
               // the ad dialog, unchecked stops the clipboard monitor.
               if( view?.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked!!){
                   (fragment as download_snake).showAdDialog()
               }else{
                   view.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked = false
                   (fragment as download_snake).stopClipboardMonitor()
               }
            }
            6 -> {
                // The privacy policy address comes from string resources and opens in whatever app
                // handles ACTION_VIEW for it. With no such app, startActivity throws
                // ActivityNotFoundException.
                val browserIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                        (fragment as download_snake).getString(R.string.privacy_policy_url)
                )
                )
                fragment.startActivity(browserIntent)
            }
            // The hosting activity must be a MainActivity. A null activity, as on a detached
            // fragment, fails the !! with a NullPointerException, and any other activity type
            // fails the cast.
            7 -> {
                ((fragment as download_snake).activity as MainActivity?)!!.openDrawer()
            }
            // Unlike the other partner entries, the second argument here is an app scheme rather
            // than a web address.
            8 -> {
                (fragment as download_snake).openAppFromPackedge(
                        "com.facebook.katana",
                        "facebook:/newsfeed",
                        fragment.requireActivity().resources.getString(R.string.install_fb)
                )
            }
            9 -> {
                (fragment as download_snake).openAppFromPackedge(
                        "com.zhiliaoapp.musically",
                        "https://www.tiktok.com/",
                        fragment.requireActivity().resources.getString(R.string.install_tik)
                )
            }
            10 -> {
                (fragment as download_snake).openAppFromPackedge(
                        "com.instagram.android",
                        "https://www.instagram.com/",
                        fragment.requireActivity().resources.getString(R.string.install_ins)
                )
            }
            11 -> {
                (fragment as download_snake).openAppFromPackedge(
                        "com.twitter.android",
                        "https://www.twitter.com/",
                        fragment.requireActivity().resources.getString(R.string.install_twi)
                )
            }
            12 -> {
                (fragment as download_snake).openAppFromPackedge(
                        "com.google.android.youtube",
                        "https://www.youtube.com/",
                        fragment.requireActivity().resources.getString(R.string.install_ytd)
                )
            }
            else -> {
                // An out-of-range number surfaces as a NullPointerException thrown from the click,
                // so it is not silently ignored.
                throw NullPointerException()
            }
        }
    }
}
