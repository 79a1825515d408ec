package com.zaldera.easyvid.activities

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.zaldera.easyvid.R
import com.zaldera.easyvid.utils.iUtils

/**
 * The login page in a WebView. Once a page leaves a session cookie, the whole cookie header is
 * stored for the workers and the screen closes with RESULT_OK.
 */
class insta_login : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.insta_login)
        val web = findViewById<WebView>(R.id.login_web)
        web.settings.javaScriptEnabled = true
        web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                val cookies = CookieManager.getInstance().getCookie(url)
                if (cookies != null && cookies.contains("sessionid=")) {
                    iUtils.myInstagramTempCookies = cookies
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        web.loadUrl(getString(R.string.login_url))
    }
}
