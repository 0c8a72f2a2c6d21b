/*
 * Makes part of the agreement text tappable. A click opens the service or policy document chosen
 * by type, and drawing applies a fixed color with no underline. The activity is held only weakly,
 * so a span left in a TextView does not keep it alive. When the configured URL for the type is
 * null or empty, the click calls LoginFlow.proceed() instead.
 */
package com.torrora.android.sdk.spans

import android.app.Activity
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.HWWebViewActivity
import com.torrora.android.sdk.login.LoginFlow
import com.torrora.android.sdk.config.AgreementConfig
import java.lang.ref.WeakReference

/**
 * 用户协议文字Span，用于设置文字超链接
 */
class AgreementSpan(
    activity: Activity,
    private val type: Int,
    private var color: Int = R.color.qg_agreement_service_and_policy_color
) : ClickableSpan() {

    private var weakReference: WeakReference<Activity> = WeakReference(activity)

    companion object {
        const val AGREEMENT_SERVICE = 1
        const val AGREEMENT_POLICY = 2
    }

    override fun onClick(widget: View) {
        val activity = weakReference.get()
        // An unknown type returns without opening anything or proceeding.
        when (type) {
            AGREEMENT_SERVICE -> {
                val url = AgreementConfig.getServiceUrl()
                if (!url.isNullOrEmpty()) {
                    activity?.let {
                        val title = it.getString(R.string.qg_agreement_service)
                        // A value starting with "http" opens as a page; anything else is passed to
                        // openHtml as content. If the activity has been collected, nothing opens
                        // but the click still returns.
                        if (url.startsWith("http")) {
                            HWWebViewActivity.openUrl(it, title, url)
                        } else HWWebViewActivity.openHtml(it, title, url)
                    }
                    return
                }
            }
            AGREEMENT_POLICY -> {
                val url = AgreementConfig.getPolicyUrl()
                if (!url.isNullOrEmpty()) {
                    activity?.let {
                        val title = it.getString(R.string.qg_agreement_policy)
                        if (url.startsWith("http")) {
                            HWWebViewActivity.openUrl(it, title, url)
                        } else HWWebViewActivity.openHtml(it, title, url)
                    }
                    return
                }
            }
            else -> return
        }
        //url为空时继续后续流程
        LoginFlow.proceed()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        val context = QGSdk.getInstance().context
        // color is a resource id resolved on each draw; without an SDK context, the link color set
        // by super stays.
        if (context != null) ds.color = ContextCompat.getColor(context, color)
        ds.isUnderlineText = false // 去掉下划线
    }
}
