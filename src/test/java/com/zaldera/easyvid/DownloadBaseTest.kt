/*
 * Runs two download-screen behaviours that need no server, using startScreen and latestAlert from
 * DownloadScreensTest. An empty link stops before any work starts, and the private-media box asks
 * for login through an alert whose answer sets the box.
 */
package com.zaldera.easyvid

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.zaldera.easyvid.activities.insta_login
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the six screens share, on the first screen the app shows. */
@RunWith(RobolectricTestRunner::class)
class DownloadBaseTest {

    /**
     * The getter fetches the application on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun emptyLinkOnlySaysSo() {
        val screen = startScreen(1)
        screen.requireView().findViewById<View>(R.id.btnDownload).performClick()
        assertEquals(app.getString(R.string.enter_link), ShadowToast.getTextOfLatestToast())
        // The loading bar stays hidden and no dialog opens.
        assertEquals(View.GONE, screen.requireView().findViewById<View>(R.id.progress_loading_bar).visibility)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun privateMediaBoxOffersLoginAndCancelFlipsItBack() {
        val screen = startScreen(1)
        val box = screen.requireView().findViewById<CheckBox>(R.id.chkdownload_private_media)
        box.performClick()
        // The click checks the box before the alert is answered; the negative answer then unchecks
        // it.
        assertTrue(box.isChecked)
        latestAlert()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Runs what the button posts, including closing the alert.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(box.isChecked)
        assertNull(latestAlert())

        box.performClick()
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive answer starts insta_login for a result and leaves the box checked.
        val started = shadowOf(screen.requireActivity()).nextStartedActivityForResult
        assertEquals(insta_login::class.java.name, started.intent.component!!.className)
        assertTrue(box.isChecked)
    }
}
