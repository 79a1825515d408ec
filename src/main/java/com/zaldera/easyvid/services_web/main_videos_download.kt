/*
 * Builds every view in onStartCommand from the intent extras: one button per format, matched by
 * index across the three arrays and placed in a dialog, plus a floating button, attached through
 * WindowManager, that shows that dialog. The window manager, floating view, context and dialog are
 * kept in companion fields so code outside the instance can reach them, and each start overwrites
 * them.
 */
package com.zaldera.easyvid.services_web

import android.app.Dialog
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import app.download.DownloadClickListener
import com.zaldera.easyvid.R

/**
 * Floats a small Download view over other apps. Tapping it lists the video's formats by quality,
 * and choosing one downloads it (DownloadClickListener). Started with EXTRA_TITLE and three string
 * arrays of one length: EXTRA_URLS, EXTRA_QUALITIES and EXTRA_MIME_TYPES.
 */
class main_videos_download : Service() {

    /**
     * Binding is not offered; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each extra must be present; a missing one, or a null intent, throws
        // NullPointerException.
        val title = intent!!.getStringExtra(EXTRA_TITLE)!!
        val urls = intent.getStringArrayExtra(EXTRA_URLS)!!
        val qualities = intent.getStringArrayExtra(EXTRA_QUALITIES)!!
        val mimeTypes = intent.getStringArrayExtra(EXTRA_MIME_TYPES)!!
        appContext = this
        windowManager = getSystemService(WindowManager::class.java)

        val formats = LinearLayout(this)
        formats.orientation = LinearLayout.VERTICAL
        // qualities and mimeTypes are read at each url index, so they must be at least as long:
        // urls [a.m4a, v.mp4] with qualities [128k, 720p] give buttons 128k and 720p.
        for (i in urls.indices) {
            val choice = Button(this)
            choice.text = qualities[i]
            choice.setOnClickListener(DownloadClickListener(mimeTypes[i], urls[i], title, qualities[i]))
            formats.addView(choice)
        }
        val dialog = Dialog(this)
        dialog.setContentView(formats)
        // A dialog shown from a Service has no activity window, so it uses the overlay window type
        // to appear over other apps.
        dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
        downloadDialog = dialog

        val overlay = Button(this)
        overlay.setText(R.string.download)
        overlay.setOnClickListener { dialog.show() }
        overlayView = overlay
        // FLAG_NOT_FOCUSABLE leaves key input to the app underneath, and the button is sized to
        // its text.
        windowManager!!.addView(overlay, WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT))
        // The system does not restart the service with a null intent after killing it.
        return START_NOT_STICKY
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URLS = "urls"
        const val EXTRA_QUALITIES = "qualities"
        const val EXTRA_MIME_TYPES = "mimeTypes"

        @JvmField
        var windowManager: WindowManager? = null
        @JvmField
        var overlayView: View? = null
        @JvmField
        var appContext: Context? = null
        @JvmField
        var downloadDialog: Dialog? = null
    }
}
