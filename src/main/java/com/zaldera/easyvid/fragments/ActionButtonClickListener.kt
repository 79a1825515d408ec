/*
 * Routes clicks from buttons on the download_insta screen to one action, chosen by an integer code
 * fixed when the listener is built. The target is cast to download_insta on every click, so any
 * other object fails with a ClassCastException before the code is checked. Codes 1–3 and 8–12 pass
 * a package name, a fallback link and a localized install message to openAppFromPackedge. The
 * other codes start activities, open the drawer, toggle clipboard monitoring or open a URL.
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
 * action is the button code and is expected to be 0–12; target is typed Any but must be a
 * download_insta instance.
 */
class ActionButtonClickListener(private val action: Int, private val target: Any) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val instaDldr = target as download_insta
        // Any code outside 0–12 falls to the else branch and throws NullPointerException, so every
        // button wired to this listener must use a listed code.
        when (action) {
            0 -> {
                // Code 0 builds the gallery intent from the fragment's context, which is null if
                // the fragment is detached.
                val showGalleryIntent = Intent(instaDldr.context, act_gallery::class.java)
                instaDldr.startActivity(showGalleryIntent)
            }
            1 -> {
                val message =
                instaDldr.requireActivity().resources.getString(R.string.install_roposo);
                instaDldr.openAppFromPackedge("com.roposo.android", "https://www.roposo.com/", message)
            }
            2 -> {
                val message =
                    instaDldr.requireActivity().resources.getString(R.string.install_sharechat)
                instaDldr.openAppFromPackedge("in.mohalla.sharechat", "https://www.sharechat.com/", message)
            }
            3 -> {
                val message =
                    instaDldr.requireActivity().resources.getString(R.string.install_likee)
                instaDldr.openAppFromPackedge("video.like", "https://likee.com/", message)
            }
            4 -> {
                val Launch_other_apps = Intent(instaDldr.context, bp_other_remaining_apps::class.java)
                instaDldr.startActivity(Launch_other_apps)
            }
            5 ->
                if (!v!!.findViewById<CheckBox>(R.id.chkAutoDownload).isChecked) {
                    v.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked = false
                    instaDldr.stopClipboardMonitor();
                } else {
                    instaDldr.showAdDialog()
                }
            6 -> {
                // Code 6 sends the privacy-policy string resource as a URL through ACTION_VIEW and
                // lets the system choose the app that opens it.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(instaDldr.getString(R.string.privacy_policy_url)))
                instaDldr.startActivity(browserIntent);
            }
            // Code 7 casts the host activity to MainActivity, so this button only works when the
            // fragment sits in that activity.
            7 -> {
                (instaDldr.activity as MainActivity).openDrawer();
            }
            8 -> {
                val message = instaDldr.requireActivity().resources.getString(R.string.install_fb);
                // Unlike the other app codes, code 8 uses a facebook: scheme link as its fallback
                // instead of an https page.
                instaDldr.openAppFromPackedge("com.facebook.katana", "facebook:/newsfeed", message)
            }
            9 -> {
                val message = instaDldr.requireActivity().resources.getString(R.string.install_tik)
                instaDldr.openAppFromPackedge("com.zhiliaoapp.musically", "https://www.tiktok.com/", message)
            }
            10 -> {
                val message = instaDldr.requireActivity().resources.getString(R.string.install_ins)
                instaDldr.openAppFromPackedge("com.instagram.android", "https://www.instagram.com/", message)
            }
            11 -> {
                val message = instaDldr.requireActivity().resources.getString(R.string.install_twi)
                instaDldr.openAppFromPackedge("com.twitter.android", "https://www.twitter.com/", message)
            }
            12 -> {
                val message = instaDldr.requireActivity().resources.getString(R.string.install_ytd)
                instaDldr.openAppFromPackedge("com.google.android.youtube", "https://www.youtube.com/", message)
            }
            else -> throw NullPointerException()
        }
    }

}
