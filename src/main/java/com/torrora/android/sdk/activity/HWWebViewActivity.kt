/*
 * Opens a full-screen WebView titled from the intent and shows either HTML text or a URL. openUrl
 * and openHtml build the intents, so callers never set the extras by hand.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.torrora.android.sdk.base.BaseActivity

/**
 * Shows a page (the agreements) by URL or as HTML text.
 */
class HWWebViewActivity : BaseActivity() {
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE)
        webView = WebView(this)
        setContentView(webView)
        val html = intent.getStringExtra(EXTRA_HTML)
        // HTML takes precedence when both extras are present; with a null base URL, relative links
        // in the text have nothing to resolve against.
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        } else {
            // With no URL extra an empty string is loaded, which leaves a blank page.
            webView.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
        }
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
        const val EXTRA_HTML = "html"

        fun openUrl(activity: Activity, title: String, url: String) {
            activity.startActivity(Intent(activity, HWWebViewActivity::class.java)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_URL, url))
        }

        fun openHtml(activity: Activity, title: String, html: String) {
            activity.startActivity(Intent(activity, HWWebViewActivity::class.java)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_HTML, html))
        }
    }
}
