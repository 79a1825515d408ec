/*
 * Tests the two services and a JSON helper. The overlay test starts main_videos_download once per
 * format and follows the floating button to the format list and then to the DownloadManager
 * request. The rate tests trigger the push service with an empty message, then press a prompt
 * button while the package manager offers a chosen VIEW handler. The last test reads a flat JSON
 * object into a map.
 */
package com.zaldera.easyvid

import android.app.DownloadManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.json.types.StringMapJsonHelper
import com.google.firebase.messaging.RemoteMessage
import com.zaldera.easyvid.services.service_firebase_messaging
import com.zaldera.easyvid.services_web.main_videos_download
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ServicesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun overlayDownloadsTheChosenFormat() {
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Two formats, one audio and one video; the extras stay the same on each pass.
        val urls = arrayOf("https://cdn.test/a.m4a", "https://cdn.test/v.mp4")
        // Each pair is the quality to press and the file name expected: title clip plus an
        // underscore plus the quality, ending .mp3 for audio/mp4 and .mp4 for video/mp4.
        val chosen = listOf("128k" to "clip_128k.mp3", "720p" to "clip_720p.mp4")
        for ((index, choice) in chosen.withIndex()) {
            val intent = Intent(app, main_videos_download::class.java)
                .putExtra(main_videos_download.EXTRA_TITLE, "clip")
                .putExtra(main_videos_download.EXTRA_URLS, urls)
                .putExtra(main_videos_download.EXTRA_QUALITIES, arrayOf("128k", "720p"))
                .putExtra(main_videos_download.EXTRA_MIME_TYPES, arrayOf("audio/mp4", "video/mp4"))
            // A fresh service on each pass; the companion fields then point at this pass's overlay
            // and dialog.
            Robolectric.buildService(main_videos_download::class.java, intent).create().startCommand(0, 1)
            val overlay = main_videos_download.overlayView!!
            assertTrue(overlay.isAttachedToWindow)
            assertEquals(app.getString(R.string.download), (overlay as Button).text)

            overlay.performClick()
            val dialog = main_videos_download.downloadDialog!!
            assertTrue(dialog.isShowing)
            // The dialog's content view is the vertical list of format buttons.
            val formats = dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
            (0 until formats.childCount).map { formats.getChildAt(it) as Button }
                .single { it.text == choice.first }.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            // One request per pass, so the pass index is also the request id.
            val request = shadowOf(downloads.getRequest(index.toLong()))
            assertEquals(urls[index], request.uri.toString())
            assertEquals(choice.second, request.destination.lastPathSegment)
            // Choosing a format removes the floating button and closes the format list.
            assertFalse(overlay.isAttachedToWindow)
            assertFalse(dialog.isShowing)
        }
    }

    private fun ratePrompt(): View {
        // onMessageReceived posts the prompt to the main looper, so the looper is idled before the
        // dialog is read.
        Robolectric.buildService(service_firebase_messaging::class.java).create().get().onMessageReceived(RemoteMessage(Bundle()))
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        return dialog.window!!.decorView
    }

    private fun viewHandler(scheme: String) {
        // Registers an activity that accepts VIEW intents of one scheme, so intents with that
        // scheme resolve.
        val store = ComponentName("viewer", "viewer.View")
        shadowOf(app.packageManager).addActivityIfNotPresent(store)
        shadowOf(app.packageManager).addIntentFilterForActivity(store,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme(scheme) })
    }

    @Test
    fun rateOpensTheStoreElseItsWebPage() {
        // With checkActivities on, starting an intent that no activity accepts throws instead of
        // being recorded.
        shadowOf(app).checkActivities(true)
        viewHandler("market")
        ratePrompt().findViewById<View>(R.id.btnRate).performClick()
        // A market handler exists, so the store link is used and the prompt closes.
        assertEquals("market://details?id=com.zaldera.easyvid", shadowOf(app).nextStartedActivity.dataString)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Only an https handler remains, so the rate button falls back to the store's web page.
        shadowOf(app.packageManager).removeActivity(ComponentName("viewer", "viewer.View"))
        viewHandler("https")
        ratePrompt().findViewById<View>(R.id.btnRate).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.zaldera.easyvid", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test
    fun closeOnlyClosesThePrompt() {
        // Close dismisses the prompt and starts no activity.
        ratePrompt().findViewById<View>(R.id.btnClose).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun stringMapHelperReadsAFlatObject() {
        // Values stay strings, and the result is compared with a HashMap.
        assertEquals(hashMapOf("a" to "1", "b" to "2"), StringMapJsonHelper().toMap("""{"a":"1","b":"2"}"""))
    }
}
