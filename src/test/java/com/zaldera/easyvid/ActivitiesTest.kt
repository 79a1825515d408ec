/*
 * Drives the gallery and login activities under Robolectric. The gallery test fills
 * FileDownloader.folder and reads the rows that act_gallery's list shows. The login tests put a
 * cookie into the WebView CookieManager, finish the page load by hand and check what insta_login
 * does with that cookie.
 */
package com.zaldera.easyvid

import android.app.Activity
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ListView
import com.zaldera.easyvid.activities.act_gallery
import com.zaldera.easyvid.activities.insta_login
import com.zaldera.easyvid.utils.FileDownloader
import com.zaldera.easyvid.utils.iUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {

    @After
    fun clear() {
        // Reset after each test because the stored cookie and the cookie store outlive a single
        // test.
        iUtils.myInstagramTempCookies = ""
        CookieManager.getInstance().removeAllCookies(null)
    }

    private fun galleryLines(): List<Any> {
        // Reads every row of the list's adapter, which holds either file names or a placeholder.
        val list = Robolectric.buildActivity(act_gallery::class.java).setup().get().findViewById<ListView>(R.id.gallery_list)
        return (0 until list.adapter.count).map { list.adapter.getItem(it) }
    }

    @Test
    fun galleryListsTheDownloadsFolder() {
        FileDownloader.folder.mkdirs()
        // Empties the folder first; mkdirs makes sure it exists, and ?. covers listFiles returning
        // null.
        FileDownloader.folder.listFiles()?.forEach(File::delete)
        assertEquals(listOf("No downloads yet"), galleryLines())
        File(FileDownloader.folder, "pic.png").writeText("p")
        File(FileDownloader.folder, "clip.mp4").writeText("v")
        // Both files are listed by name, with clip.mp4 first although it was written second.
        assertEquals(listOf("clip.mp4", "pic.png"), galleryLines())
    }

    private fun loginPageFinished(cookie: String): Activity {
        val activity = Robolectric.buildActivity(insta_login::class.java).setup().get()
        val url = activity.getString(R.string.login_url)
        // The cookie is set for the login URL so it is already there when the page finishes.
        CookieManager.getInstance().setCookie(url, cookie)
        val web = activity.findViewById<WebView>(R.id.login_web)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Calls the activity's WebViewClient directly, as a finished page load would.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        return activity
    }

    @Test
    fun loginStoresTheSessionCookieAndFinishes() {
        val activity = loginPageFinished("sessionid=s1")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(iUtils.myInstagramTempCookies.contains("sessionid=s1"))
    }

    @Test
    fun loginStaysOpenWithoutASession() {
        // With only a csrftoken and no sessionid, the screen stays open and stores nothing.
        val activity = loginPageFinished("csrftoken=c1")
        assertFalse(activity.isFinishing)
        assertEquals("", iUtils.myInstagramTempCookies)
    }
}
