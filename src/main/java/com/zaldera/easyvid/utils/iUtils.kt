package com.zaldera.easyvid.utils

/**
 * The stored login cookie and the file names made from media URLs, shared by every download
 * screen's workers.
 */
object iUtils {

    /**
     * The whole cookie header that insta_login stores once the user has logged in; "" until then.
     */
    var myInstagramTempCookies = ""

    /**
     * The last path segment of the URL, with the query and the extension dropped:
     * "https://host/v/clip.mp4?x=1" gives "clip".
     */
    fun videoFileName(url: String): String =
        url.substringBefore('?').substringAfterLast('/').substringBeforeLast('.')

    fun photoFileName(url: String): String = videoFileName(url)
}
