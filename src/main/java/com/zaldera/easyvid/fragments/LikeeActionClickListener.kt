/*
 * Routes a click to one of thirteen actions by a code fixed at construction. Codes 0 and 4 open
 * in-app screens, 5 is the auto-download box, 6 the privacy page and 7 the drawer. Codes 1 to 3
 * and 8 to 12 open other apps by package through openAppFromPackedge. The codes follow the order
 * of ACTION_VIEWS in download_base, where index 5 is chkAutoDownload.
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
 * Handles a click by the action code fixed at construction. For every code, fragment must be a
 * download_likee, or the cast throws ClassCastException.
 */
class LikeeActionClickListener(private val action: Int, private val fragment: Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // A code outside 0 to 12 reaches the else branch and throws NullPointerException.
        when (action) {
            0 -> {
                val intent: Intent =
                    Intent(
                        (fragment as download_likee).context,
                        act_gallery
                            ::class.java
                    )
                fragment.startActivity(intent)
            }
            // openAppFromPackedge launches the installed package. If it has no launch intent, it
            // shows the install message with a button that opens the web link.
            1 -> {
                (fragment as download_likee).openAppFromPackedge(
                    "com.roposo.android",
                    "https://www.roposo.com/",
                    fragment.requireActivity().resources.getString(R.string.install_roposo)
                )
            }
            2 -> {
                (fragment as download_likee).openAppFromPackedge(
                    "in.mohalla.sharechat",
                    "https://www.sharechat.com/",
                    fragment.requireActivity().resources.getString(R.string.install_sharechat)
                )
            }
            3 -> {
                (fragment as download_likee).openAppFromPackedge(
                    "video.like",
                    "https://likee.com/",
                    fragment.requireActivity().resources.getString(R.string.install_likee)
                )
            }
            4 -> {
                val intent: Intent =
                    Intent(
                        (fragment as download_likee).context,
                        bp_other_remaining_apps
                            ::class.java
                    )
                fragment.startActivity(intent)
            }
            5 -> {
                // The box has already toggled when onClick runs, and findViewById on the box
                // returns the box itself. So unchecked means the user just turned auto download
                // off. Checked shows the ad dialog, whose rewarded ad starts the clipboard monitor
                // once loaded. A null v or a missing box throws at !!.
                if (!v?.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked!!) {
                    v.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked =
                        false
                    (fragment as download_likee).stopClipboardMonitor()
                } else {
                    (fragment as download_likee).showAdDialog()
                }
            }
            // Opens the privacy_policy_url string in any app that handles ACTION_VIEW for it.
            6 -> {
                val browserIntent: Intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse((fragment as download_likee).getString(R.string.privacy_policy_url))
                    )
                fragment.startActivity(browserIntent)
            }
            // Throws if the fragment has no activity or its activity is not a MainActivity.
            7 -> {
                ((fragment as download_likee).getActivity() as MainActivity).openDrawer()
            }
            // The fallback here is an app URI scheme rather than an https page.
            8 -> {
                (fragment as download_likee).openAppFromPackedge(
                    "com.facebook.katana",
                    "facebook:/newsfeed",
                    fragment.requireActivity().resources.getString(R.string.install_fb)
                )
            }
            9 -> {
                (fragment as download_likee).openAppFromPackedge(
                    "com.zhiliaoapp.musically",
                    "https://www.tiktok.com/",
                    fragment.requireActivity().resources.getString(R.string.install_tik)
                )
            }
            10 -> {
                (fragment as download_likee).openAppFromPackedge(
                    "com.instagram.android",
                    "https://www.instagram.com/",
                    fragment.requireActivity().resources.getString(R.string.install_ins)
                )
            }
            11 -> {
                (fragment as download_likee).openAppFromPackedge(
                    "com.twitter.android",
                    "https://www.twitter.com/",
                    fragment.requireActivity().resources.getString(R.string.install_twi)
                )
            }
            12 -> {
                (fragment as download_likee).openAppFromPackedge(
                    "com.google.android.youtube",
                    "https://www.youtube.com/",
                    fragment.requireActivity().resources.getString(R.string.install_ytd)
                )
            }
            else -> throw NullPointerException()
        }
    }

}
