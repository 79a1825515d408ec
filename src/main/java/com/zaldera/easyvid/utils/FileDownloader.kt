package com.zaldera.easyvid.utils

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

/**
 * Hands each download to Android's DownloadManager, which saves it in the public Downloads folder.
 */
object FileDownloader {

    /**
     * The folder every download is saved into, as act_gallery lists it.
     */
    val folder: File
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

    /**
     * Saves url as name + ext. Nothing happens when context is null, as it is once a screen has
     * left its activity.
     */
    @JvmStatic
    fun download(context: Context?, url: String, name: String, ext: String) {
        if (context == null) return
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(name + ext)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ext)
        (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
