/*
 * Runs the same download-screen tests once per drawer entry, each against a local MockWebServer
 * that answers in place of the post host. Most tests type a link, press Download and follow the
 * worker thread through waitFor, which lets the main looper run while the worker posts its
 * results. The shadow DownloadManager then shows what was saved and under which name. The cookie
 * in iUtils is shared by all screens and is reset around each test. The last two tests cover the
 * action buttons and the clipboard watcher.
 */
package com.zaldera.easyvid

import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.zaldera.easyvid.activities.MainActivity
import com.zaldera.easyvid.activities.act_gallery
import com.zaldera.easyvid.activities.bp_other_remaining_apps
import com.zaldera.easyvid.activities.insta_login
import com.zaldera.easyvid.fragments.download_base
import com.zaldera.easyvid.fragments.download_fb
import com.zaldera.easyvid.fragments.download_fb_stories
import com.zaldera.easyvid.fragments.download_insta
import com.zaldera.easyvid.fragments.download_likee
import com.zaldera.easyvid.fragments.download_snake
import com.zaldera.easyvid.fragments.download_tiktok
import com.zaldera.easyvid.utils.iUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import java.util.concurrent.TimeUnit

/** Runs the main looper until [done] holds; the workers post to it from their own threads. */
fun waitFor(done: () -> Boolean) {
    // The ten-second limit is in real time, since the workers run on real threads; the looper's
    // clock is advanced separately.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Advances the paused main looper by 50 ms of its own clock so posted results and delayed
        // steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        // Fails with an IllegalStateException reading timed out once the deadline passes without
        // done holding.
        check(System.currentTimeMillis() < end) { "timed out" }
        // Gives the worker threads real time to reach the server and post back before the next
        // pass.
        Thread.sleep(20)
    }
}

/** The app as it starts, with the drawer's screen [position] picked. */
fun startScreen(position: Int): download_base {
    // setup() takes the activity through create, start and resume, so the drawer and its list
    // exist.
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val list = activity.findViewById<ListView>(R.id.drawer_list)
    // Clicks the drawer entry directly; position and id are the same number, 0 to 5 in the order
    // of the parameters below.
    list.performItemClick(null, position, position.toLong())
    // Runs the fragment transaction the click posts, so the container holds the picked screen
    // before it is read.
    shadowOf(Looper.getMainLooper()).idle()
    // Throws ClassCastException if the container holds anything but a download screen.
    return activity.supportFragmentManager.findFragmentById(R.id.container) as download_base
}

/**
 * Null when the latest dialog is not an AlertDialog or has been closed, so a dismissed prompt does
 * not count as shown.
 */
fun latestAlert(): AlertDialog? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

/**
 * Each parameter pair is a drawer position and the screen class expected there; each test name
 * shows the class.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class DownloadScreensTest(private val position: Int, private val screenClass: Class<out Fragment>) {

    /**
     * mapIndexed pairs each class with its index, so download_fb_stories runs at position 0 and
     * download_snake at 5.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
        fun screens() = listOf(download_fb_stories::class.java, download_insta::class.java, download_likee::class.java,
            download_tiktok::class.java, download_fb::class.java, download_snake::class.java)
            .mapIndexed { i, c -> arrayOf(i, c) }
    }

    /**
     * One server per test; start binds it and stop shuts it down.
     */
    private val server = MockWebServer()
    private lateinit var screen: download_base
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read on each use so it reflects the requests queued so far.
     */
    private val downloads get() = shadowOf(app.getSystemService(DownloadManager::class.java))

    @Before
    fun start() {
        // Port 0 lets the system pick a free port on the loopback address, and server.url builds
        // links with that port.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        // Clears a cookie another test may have left, since iUtils is a shared object.
        iUtils.myInstagramTempCookies = ""
        screen = startScreen(position)
        // Fails early if the drawer order and the parameter list disagree.
        assertEquals(screenClass, screen.javaClass)
    }

    @After
    fun stop() {
        server.shutdown()
        iUtils.myInstagramTempCookies = ""
    }

    private fun post(json: String) = MockResponse().setBody(json)
    /**
     * The ?sig=1 query checks that saved file names drop the query: media("clip1.mp4") is saved as
     * clip1.mp4.
     */
    private fun media(name: String) = server.url("/media/$name?sig=1").toString()
    /**
     * A video node carries its URL in video_url; a photo node lists two sizes with small.jpg
     * first, so only taking the last entry yields name.
     */
    private fun node(video: Boolean, name: String) =
        if (video) """{"is_video":true,"video_url":"${media(name)}","display_resources":[]}"""
        else """{"is_video":false,"display_resources":[{"src":"${media("small.jpg")}"},{"src":"${media(name)}"}]}"""

    private fun pressDownload() {
        // The link has a share query, and the worker's request replaces it:
        // /p/abc/?utm_source=share is fetched as /p/abc/?__a=1.
        screen.requireView().findViewById<EditText>(R.id.link).setText(server.url("/p/abc/?utm_source=share").toString())
        screen.requireView().findViewById<View>(R.id.btnDownload).performClick()
    }

    /**
     * Pairs each queued download's source URL with the file name it is saved under, by request id
     * from 0, in the order they were enqueued.
     */
    private fun downloaded(): List<Pair<String, String>> = (0 until downloads.requestCount).map {
        val request = shadowOf(downloads.getRequest(it.toLong()))
        request.uri.toString() to request.destination.lastPathSegment!!
    }

    /**
     * Takes the latest showing alert only if its positive button carries the logininsta text, so
     * other alerts are not taken for the login prompt.
     */
    private fun loginDialog() = latestAlert()?.takeIf {
        it.getButton(DialogInterface.BUTTON_POSITIVE).text == app.getString(R.string.logininsta)
    }

    private fun loadingBar() = screen.requireView().findViewById<View>(R.id.progress_loading_bar)

    /**
     * A post with two children downloads each one: the video by its video_url and the photo by its
     * last display size, saved with a .png ending, so pic2.jpg becomes pic2.png.
     */
    @Test
    fun twoItemPostDownloadsBothItems() {
        server.enqueue(post("""{"graphql":{"shortcode_media":{"is_video":false,"display_resources":[],
            "edge_sidecar_to_children":{"edges":[{"node":${node(true, "clip1.mp4")}},{"node":${node(false, "pic2.jpg")}}]}}}}"""))
        // System.out is swapped for a buffer so the worker's printed lines can be checked;
        // autoflush makes each println land at once.
        val printed = ByteArrayOutputStream()
        val console = System.out
        System.setOut(PrintStream(printed, true))
        try {
            pressDownload()
            // The loading bar shows as soon as the button is pressed, before any answer arrives.
            assertEquals(View.VISIBLE, loadingBar().visibility)
            assertEquals("/p/abc/?__a=1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
            // The wait also needs the worker's final printed step, so the capture is not restored
            // while the worker may still print.
            waitFor { downloads.requestCount == 2 && !screen.progressDralogGenaratinglink.isShowing && Regex("errpr|Failed1").containsMatchIn(printed.toString()) }
        } finally {
            // Restored in finally so a failed wait does not leave later tests printing into the
            // buffer.
            System.setOut(console)
        }
        assertEquals(listOf(media("clip1.mp4") to "clip1.mp4", media("pic2.jpg") to "pic2.png"), downloaded())
        assertEquals(View.GONE, loadingBar().visibility)
        assertNull(loginDialog())
        // The worker logs the post it parsed; reading the body a second time would end in the failure step.
        assertTrue(printed.toString().contains("working errpr \t Value: {\"graphql\""))
    }

    @Test
    fun networkFailureOnTheSecondTryClosesTheDialog() {
        // The first answer is a 404; once the queue is empty, every later request is dropped at
        // connect, so the retry fails on the network.
        server.enqueue(MockResponse().setResponseCode(404))
        (server.dispatcher as QueueDispatcher).setFailFast(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        pressDownload()
        waitFor { !screen.progressDralogGenaratinglink.isShowing }
        assertEquals(View.GONE, loadingBar().visibility)
        // A network failure ends with no login prompt and no download.
        assertNull(loginDialog())
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun secondThreadRetriesWithStoredCookie() {
        // The stored cookie is what the retry sends after the first refusal.
        iUtils.myInstagramTempCookies = "sessionid=s1"
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(post("""{"graphql":{"shortcode_media":${node(true, "solo.mp4")}}}"""))
        pressDownload()
        // Discards the first request, which is answered with 404.
        server.takeRequest(5, TimeUnit.SECONDS)
        // The second request carries the stored cookie unchanged as its Cookie header.
        assertEquals("sessionid=s1", server.takeRequest(5, TimeUnit.SECONDS)!!.getHeader("Cookie"))
        waitFor { downloads.requestCount == 1 && !screen.progressDralogGenaratinglink.isShowing }
        // A post with no children is itself the item: solo.mp4 is saved under its own name.
        assertEquals(listOf(media("solo.mp4") to "solo.mp4"), downloaded())
    }

    @Test
    fun twoRefusalsAskForLogin() {
        server.enqueue(MockResponse().setResponseCode(404))
        server.enqueue(MockResponse().setResponseCode(403))
        pressDownload()
        waitFor { loginDialog() != null }
        // Exactly two requests: the first try and the retry, with no third after the 403.
        assertEquals(2, server.requestCount)
        assertEquals(View.GONE, loadingBar().visibility)
        // The login prompt's positive button opens insta_login for a result.
        loginDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(screen.requireActivity()).nextStartedActivityForResult
        assertEquals(insta_login::class.java.name, started.intent.component!!.className)
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun bodyThatIsNotJsonAsksForLogin() {
        // A body that is not JSON skips the retry: one request, then the login prompt.
        server.enqueue(post("<html>login required</html>"))
        pressDownload()
        waitFor { loginDialog() != null && !screen.progressDralogGenaratinglink.isShowing }
        assertEquals(View.GONE, loadingBar().visibility)
        assertEquals(1, server.requestCount)
        assertEquals(0, downloads.requestCount)
    }

    /**
     * Idles the looper after the click so anything the click posts, such as an activity start, has
     * run.
     */
    private fun tap(id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each tap starts one activity, so the intent read here belongs to the last tap.
     */
    private fun nextStarted() = shadowOf(screen.requireActivity()).nextStartedActivity

    @Test
    fun actionViewsDoWhatTheirCodesSay() {
        tap(R.id.btnGallery)
        assertEquals(act_gallery::class.java.name, nextStarted().component!!.className)
        tap(R.id.btnOtherApps)
        assertEquals(bp_other_remaining_apps::class.java.name, nextStarted().component!!.className)
        // The privacy button opens the privacy_policy_url string as its intent data.
        tap(R.id.btnPrivacyPolicy)
        assertEquals(app.getString(R.string.privacy_policy_url), nextStarted().dataString)

        tap(R.id.btnMenu)
        // The menu button opens the drawer at the start edge; the wait ends once the drawer is
        // fully open.
        val drawer = screen.requireActivity().findViewById<DrawerLayout>(R.id.drawer_layout)
        // computeScroll steps the drawer's slide, as each drawn frame does on a device.
        waitFor { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }

        // A launcher activity is registered under that package so the package manager has one to
        // return for the button.
        val instagram = ComponentName("com.instagram.android", "com.instagram.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(instagram)
        shadowOf(app.packageManager).addIntentFilterForActivity(instagram,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        tap(R.id.btnInstagram)
        assertEquals(instagram, nextStarted().component)

        // This button asks first; only the positive answer opens the web page in a VIEW intent.
        tap(R.id.btnRoposo)
        val offer = latestAlert()!!
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val web = nextStarted()
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://www.roposo.com/", web.dataString)
    }

    @Test
    fun autoDownloadWatchesTheClipboardUntilTurnedOff() {
        val box = screen.requireView().findViewById<CheckBox>(R.id.chkAutoDownload)
        // Each tap on the unchecked box shows a confirmation; the negative answer leaves it
        // unchecked.
        tap(R.id.chkAutoDownload)
        latestAlert()!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(box.isChecked)

        tap(R.id.chkAutoDownload)
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(box.isChecked)
        // Confirming also logs onUserEarnedReward 1 at INFO under the ContentValues tag.
        assertTrue(ShadowLog.getLogsForTag("ContentValues").any { it.msg == "onUserEarnedReward 1" && it.type == Log.INFO })

        val clipboard = app.getSystemService(ClipboardManager::class.java)
        server.enqueue(post("""{"graphql":{"shortcode_media":${node(true, "copied.mp4")}}}"""))
        // Copying a link while the box is on starts a fetch like the Download button does, with
        // ?__a=1 added to a link that has no query.
        clipboard.setPrimaryClip(ClipData.newPlainText("link", server.url("/p/copied/").toString()))
        assertEquals("/p/copied/?__a=1", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        waitFor { downloads.requestCount == 1 }

        // A tap on the checked box turns it off without a confirmation.
        tap(R.id.chkAutoDownload)
        assertFalse(box.isChecked)
        clipboard.setPrimaryClip(ClipData.newPlainText("link", server.url("/p/later/").toString()))
        // No request within 300 ms shows that the clipboard is no longer watched.
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS))
    }
}
