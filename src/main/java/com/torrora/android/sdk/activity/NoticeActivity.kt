/*
 * Shows the notices kept in DataManager.notices. Each notice gets one radio-button tab added to
 * ll_type. The first tab is checked and its HTML content is rendered in the WebView. Checking
 * another tab loads that notice, using the index stored in the button's tag. Tapping flBlack
 * closes the screen, and onDestroy empties and destroys the WebView.
 */
package com.torrora.android.sdk.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.data.DataManager

class NoticeActivity : BaseActivity() {

    private var webView: WebView? = null
    private val tag = "QGNoticeAct"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_notice)

        webView = findViewById(R.id.noticeWebview)
        
        findViewById<View>(R.id.flBlack)?.setOnClickListener { onCloseClicked(this, it) }

        configureWebView()
        
        // Show all notices as tabs
        for (i in DataManager.notices.indices) {
            val linearLayout = findViewById<LinearLayout>(R.id.ll_type)
            addTitleButton(linearLayout, i, DataManager.notices[i].title)
        }
        loadNotice(0)
    }

    private fun loadNotice(index: Int) {
        // Handles an empty or short list. With zero notices, loadNotice(0) returns and the WebView
        // stays blank.
        if (index >= DataManager.notices.size) {
            return
        }
        // The notice content is an HTML string, not a URL, so it is rendered with an empty base
        // URL and no history URL.
        webView?.loadDataWithBaseURL(
            "",
            DataManager.notices[index].content,
            "text/html",
            "utf-8",
            null,
        )
    }

    private fun addTitleButton(layout: LinearLayout, index: Int, title: String) {
        val radioButton =
            View.inflate(this, R.layout.qg_view_notice_title, null)
                    as RadioButton
        // The first tab is checked before its listener is attached, so this triggers no load. That
        // is why onCreate calls loadNotice(0) itself.
        if (index == 0) {
            radioButton.setChecked(true)
        }
        radioButton.text = title.trim()
        // The index is both the view id and the tag. onTabChecked reads the tag, so the third tab
        // (tag 2) loads notices[2].
        radioButton.id = index
        radioButton.tag = index
        radioButton.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onTabChecked(this, buttonView, isChecked)
        }
        val lp =
            RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        lp.setMargins(0, 0, 0, 0)

        layout.addView(radioButton, lp)
    }

    private fun configureWebView() {
        webView?.settings?.cacheMode = WebSettings.LOAD_NO_CACHE
        webView?.settings?.javaScriptEnabled = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The page is emptied and the history cleared before destroy() releases the WebView.
        webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        webView?.clearHistory()
        webView?.destroy()
    }

    companion object {

        private fun onCloseClicked(
            activity: NoticeActivity,
            view: View
        ) {
            activity.finish()
        }

        private fun onTabChecked(
            activity: NoticeActivity,
            button: CompoundButton,
            isChecked: Boolean
        ) {
            // The listener also fires when a button is unchecked. Those calls are ignored, and
            // only the newly checked tab loads its notice.
            if (isChecked) {
                activity.loadNotice(button.tag as Int)
            }
        }
    }
}
