/*
 * Offers the same thirteen actions as LikeeActionClickListener, but the fragment is typed
 * download_tiktok, so no cast is needed. A code outside 0 to 12 matches no branch and does
 * nothing. Each app code reads its install message from resources and then calls
 * openAppFromPackedge with the package name and fallback link.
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

class TiktokActionClickListener(
    private val action: Int,
    private val fragment: download_tiktok
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> this.fragment.startActivity(
                Intent(
                    this.fragment.context,
                    act_gallery::class.java
                )
            )
            1 -> {

                val message =
                    this.fragment.requireActivity().resources.getString(R.string.install_roposo)
                this.fragment.openAppFromPackedge("com.roposo.android", "https://www.roposo.com/", message)

            }
            2 -> {

                val message =
                    this.fragment.requireActivity().resources.getString(R.string.install_sharechat)
                this.fragment.openAppFromPackedge("in.mohalla.sharechat", "https://www.sharechat.com/", message)

            }
            3 -> {

                val message =
                    this.fragment.requireActivity().resources.getString(R.string.install_likee)
                this.fragment.openAppFromPackedge("video.like", "https://likee.com/", message)

            }
            4 -> this.fragment.startActivity(
                Intent(
                    this.fragment.context,
                    bp_other_remaining_apps::class.java
                )
            )
            // The box has already toggled. Checked now goes through showAdDialog to turn auto
            // download on; unchecked stops the clipboard monitor. A null view or a missing box
            // throws at this !!, so the view!! below cannot fail.
            5 -> if (view?.findViewById<CheckBox?>(R.id.chkAutoDownload)?.isChecked!!) {
                this.fragment.showAdDialog()
            } else {
                view!!.findViewById<CheckBox?>(R.id.chkAutoDownload)?.isChecked = false
                this.fragment.stopClipboardMonitor()
            }
            6 -> {
                val viewIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(this.fragment.getString(R.string.privacy_policy_url))
                )
                // The privacy page opens in any app that handles ACTION_VIEW for
                // privacy_policy_url.
                this.fragment.startActivity(viewIntent)
            }
            // as MainActivity? lets a null activity reach !!, which throws NullPointerException.
            // An activity of another type throws ClassCastException.
            7 -> (this.fragment.activity as MainActivity?)!!.openDrawer()
            8 -> {

                val message =
                    this.fragment.requireActivity().resources.getString(R.string.install_fb)
                // The fallback here is an app URI scheme rather than an https page.
                this.fragment.openAppFromPackedge("com.facebook.katana", "facebook:/newsfeed", message)

            }
            9 -> {

                val message =
                    this.fragment.requireActivity().resources.getString(R.string.install_tik)
                this.fragment.openAppFromPackedge("com.zhiliaoapp.musically", "https://www.tiktok.com/", message)

            }
            10 -> {

                val message =
                    this.fragment.requireActivity().resources.getString(R.string.install_ins)
                this.fragment.openAppFromPackedge("com.instagram.android", "https://www.instagram.com/", message)

            }
            11 -> {

                val message =
                    this.fragment.requireActivity().resources.getString(R.string.install_twi)
                this.fragment.openAppFromPackedge("com.twitter.android", "https://www.twitter.com/", message)

            }
            12 -> {

                val message =
                    this.fragment.requireActivity().resources.getString(R.string.install_ytd)
                this.fragment.openAppFromPackedge("com.google.android.youtube", "https://www.youtube.com/", message)

            }
        }
    }
}
