package com.zaldera.easyvid.fragments

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.zaldera.easyvid.R
import com.zaldera.easyvid.activities.insta_login
import com.zaldera.easyvid.utils.iUtils

/**
 * What the six download screens share: the layout, the Download button, the action views, auto
 * download and the private-media box. Each screen names its own worker and action listener.
 */
abstract class download_base : Fragment() {

    lateinit var progressDralogGenaratinglink: AlertDialog
    var myVideoUrlIs = ""
    var myPhotoUrlIs = ""
    private var clipboardMonitor: ClipboardManager.OnPrimaryClipChangedListener? = null

    /**
     * Starts this screen's worker on the post's JSON address.
     */
    abstract fun startWorker(url: String, cookie: String)

    /**
     * This screen's listener for the view of one action code.
     */
    abstract fun actionListener(code: Int): View.OnClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_download, container, false)
        // The loading bar goes with the dialog: the workers' success steps only dismiss the dialog.
        progressDralogGenaratinglink = AlertDialog.Builder(requireContext()).setMessage(R.string.generating_link)
            .setOnDismissListener { view.findViewById<ProgressBar>(R.id.progress_loading_bar).visibility = View.GONE }.create()
        val link = view.findViewById<EditText>(R.id.link)
        view.findViewById<View>(R.id.btnDownload).setOnClickListener { download(link.text.toString()) }
        for ((code, id) in ACTION_VIEWS.withIndex()) {
            view.findViewById<View>(id).setOnClickListener(actionListener(code))
        }
        val privateMedia = view.findViewById<CheckBox>(R.id.chkdownload_private_media)
        privateMedia.setOnClickListener { if (privateMedia.isChecked) showPrivateMediaDialog(view) }
        return view
    }

    override fun onDestroyView() {
        stopClipboardMonitor()
        super.onDestroyView()
    }

    /**
     * Fetches the post's JSON address (the link without its query, plus ?__a=1) on this screen's
     * worker, with the stored login cookie.
     */
    fun download(link: String) {
        if (link.isBlank()) {
            Toast.makeText(requireContext(), R.string.enter_link, Toast.LENGTH_SHORT).show()
            return
        }
        view?.findViewById<ProgressBar>(R.id.progress_loading_bar)?.visibility = View.VISIBLE
        progressDralogGenaratinglink.show()
        startWorker(link.trim().substringBefore('?') + "?__a=1", iUtils.myInstagramTempCookies)
    }

    /**
     * Opens the installed app of packageName; without it, offers to open link instead.
     */
    fun openAppFromPackedge(packageName: String, link: String, message: String) {
        val launch = requireContext().packageManager.getLaunchIntentForPackage(packageName)
        if (launch != null) {
            startActivity(launch)
            return
        }
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.open) { _, _ -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
            .show()
    }

    /**
     * Auto download costs one rewarded ad; declining unchecks the box.
     */
    fun showAdDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.ad_prompt)
            .setPositiveButton(R.string.yes) { _, _ -> showRewardedAd() }
            .setNegativeButton(R.string.no) { _, _ -> view?.findViewById<CheckBox>(R.id.chkAutoDownload)?.isChecked = false }
            .show()
    }

    private fun showRewardedAd() {
        RewardedAd.load(requireContext(), AD_UNIT_ID, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                ad.show(requireActivity(), RewardEarnedLogger.instance)
                startClipboardMonitor()
            }
        })
    }

    /**
     * Downloads every link copied to the clipboard from now on, as the Download button does.
     */
    private fun startClipboardMonitor() {
        val clipboard = requireContext().getSystemService(ClipboardManager::class.java)
        val monitor = ClipboardManager.OnPrimaryClipChangedListener {
            download(clipboard.primaryClip?.getItemAt(0)?.text?.toString().orEmpty())
        }
        clipboard.addPrimaryClipChangedListener(monitor)
        clipboardMonitor = monitor
    }

    fun stopClipboardMonitor() {
        clipboardMonitor?.let { requireContext().getSystemService(ClipboardManager::class.java).removePrimaryClipChangedListener(it) }
        clipboardMonitor = null
    }

    private fun showPrivateMediaDialog(view: View) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.logininsta)
            .setMessage(R.string.urlisprivate)
            .setPositiveButton(R.string.logininsta) { _, _ -> startActivityForResult(Intent(activity, insta_login::class.java), 200) }
            .setNegativeButton(R.string.cancel, DialogToggleListener(view))
            .show()
    }

    companion object {
        // The ad service's sample unit for rewarded ads.
        private const val AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"

        // The view of each action code, in code order (5 is the auto-download box itself).
        private val ACTION_VIEWS = intArrayOf(
            R.id.btnGallery, R.id.btnRoposo, R.id.btnShareChat, R.id.btnLikee, R.id.btnOtherApps, R.id.chkAutoDownload,
            R.id.btnPrivacyPolicy, R.id.btnMenu, R.id.btnFacebook, R.id.btnTikTok, R.id.btnInstagram, R.id.btnTwitter, R.id.btnYouTube
        )
    }
}
