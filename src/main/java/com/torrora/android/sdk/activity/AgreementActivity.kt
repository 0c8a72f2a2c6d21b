/*
 * Shows the agreement screen, where both checkboxes must be ticked before the user can go on to
 * login. initViews wires the buttons and finds two marked titles in one string resource. It wraps
 * each title in an AgreementSpan, so tapping it opens the matching document; two separate text
 * views open the same documents through onServiceClick and onPolicyClick. Confirm saves acceptance
 * and starts HWLoginActivity, while cancel ends the whole process.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.login.LoginFlow
import com.torrora.android.sdk.spans.AgreementSpan
import com.torrora.android.sdk.config.AgreementConfig
import com.torrora.android.sdk.config.SdkConfig
import com.torrora.android.sdk.util.SharedPrefsUtil

/**
 * 协议页面，需要勾选同意2个协议，点击取消会退出游戏
 */
class AgreementActivity : BaseActivity() {
    private var cbAgree1: CheckBox? = null
    /**
     * Kept in a field so onDestroy can clear its spanned text.
     */
    private var tvAgreement: TextView? = null
    private var cbAgree2: CheckBox? = null


    /**
     * 服务协议点击事件
     */
    private fun onServiceClick(view: View) {
        // Uses the configured service URL only when it starts with "http"; any other value falls
        // back to the bundled qg_agreement_1_url string, and the page title is left empty.
        HWWebViewActivity.openUrl(this, "",
            if (AgreementConfig.getServiceUrl().startsWith("http")) AgreementConfig.getServiceUrl() else getString(R.string.qg_agreement_1_url))
    }

    /**
     * 隐私条款点击事件
     */
    private fun onPolicyClick(view: View) {
        // Same rule as onServiceClick, using the policy URL with qg_agreement_2_url as the
        // fallback.
        HWWebViewActivity.openUrl(this, "",
            if (AgreementConfig.getPolicyUrl().startsWith("http")) AgreementConfig.getPolicyUrl() else getString(R.string.qg_agreement_2_url))
    }

    /**
     * 取消按钮点击事件
     */
    private fun onCancelClick(view: View) {
        finish()
        // Killing our own PID ends every component running in this process, not just this screen.
        Process.killProcess(Process.myPid())
    }

    /**
     * 同意按钮点击事件
     */
    private fun onConfirmClick(view: View) {
        // A box is tested only if it was found; a missing checkbox counts as agreed. Either
        // unticked box shows the same warning and stops here.
        if (cbAgree1 != null && !cbAgree1!!.isChecked) {
            showWarningDialog()
            return
        }
        if (cbAgree2 != null && !cbAgree2!!.isChecked) {
            showWarningDialog()
            return
        }
        // Acceptance is stored before login starts, and this screen finishes afterwards so it does
        // not stay in the back stack.
        SharedPrefsUtil.saveAgreement(this)
        //进入登录页面
        HWLoginActivity.start(this, false)
        finish()
    }


    /**
     * 显示警告弹窗
     */
    private fun showWarningDialog() {
        val builder = AlertDialog.Builder(this)
        //对话框标题
        builder.setTitle(R.string.hw_gameTips_title)
        // The OK button below has no listener, so pressing it only closes the dialog.
        builder.setMessage(R.string.qg_agree_warning)
        //对话框确定按钮
        builder.setPositiveButton(R.string.hw_network_dialog_ok, null)
        val alertDialog = builder.create()
        //点击空白处不隐藏对话框
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the spanned text, whose AgreementSpans hold this activity, when the screen is
        // destroyed.
        if (tvAgreement != null) {
            tvAgreement!!.text = null
        }
    }

    /**
     * 初始化控件
     */
    fun initViews() {
        cbAgree1 = findViewById(R.id.cb_agree_1)
        cbAgree2 = findViewById(R.id.cb_agree_2)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { onCancelClick(it) }
        findViewById<View>(R.id.btn_confirm).setOnClickListener { onConfirmClick(it) }
        val str = getString(R.string.qg_agree_service_and_policy)
        //用户协议-隐私条款字符串索引
        var serviceStartIndex = 0
        var serviceEndIndex = 0
        var policyStartIndex = 0
        var policyEndIndex = 0
        tvAgreement = findViewById(R.id.tv_agreement_content)
        // Brackets are searched when present, otherwise straight quotes. Example: in "x《a》y《b》"
        // the service title spans indices 1..3, and the policy title, searched from just past the
        // first pair, spans 5..7.
        if (str.contains("《")) {
            serviceStartIndex = str.indexOf("《", 0)
            serviceEndIndex = str.indexOf("》", 0)
            policyStartIndex = str.indexOf("《", serviceStartIndex + 1)
            policyEndIndex = str.indexOf("》", serviceEndIndex + 1)
        } else {
            // Quote mode pairs four quotes in order; for "a" and "b" written with straight quotes,
            // the indices found are 0, 2, 8 and 10.
            serviceStartIndex = str.indexOf("\"", 0)
            serviceEndIndex = str.indexOf("\"", serviceStartIndex + 1)
            policyStartIndex = str.indexOf("\"", serviceEndIndex + 1)
            policyEndIndex = str.indexOf("\"", policyStartIndex + 1)
        }
        val builder = SpannableStringBuilder(str)
        // The end is index + 1 so the closing mark falls inside the span; the bracket example
        // gives [1,4) and [5,8). A start of -1 skips that span.
        if (serviceStartIndex != -1) builder.setSpan(AgreementSpan(this, AGREEMENT_SERVICE),
            serviceStartIndex,
            serviceEndIndex + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        if (policyStartIndex != -1) builder.setSpan(AgreementSpan(this, AGREEMENT_POLICY),
            policyStartIndex,
            policyEndIndex + 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvAgreement?.movementMethod = LinkMovementMethod.getInstance() //添加点击事件
        tvAgreement?.highlightColor = ContextCompat.getColor(this, android.R.color.transparent)
        //设置背景为透明，否则点击的时候会有背景颜色 android:highlightColor="@android:color/transparent"
        tvAgreement?.text = builder
        //sdkLogoImageView
        val imgLogo = findViewById<ImageView>(R.id.img_logo)
        // Logo visibility follows SdkConfig.showLogo each time the views are built.
        if (SdkConfig.getInstance().showLogo) imgLogo?.visibility =
            View.VISIBLE else imgLogo?.visibility = View.GONE
        //文字点击事件
        findViewById<TextView>(R.id.tv_agreement_1)?.setOnClickListener { onServiceClick(it) }
        findViewById<TextView>(R.id.tv_agreement_2)?.setOnClickListener { onPolicyClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_agreement)
        // The layout must be set before initViews because all of its lookups read from it;
        // LoginFlow.proceed() runs only after the views are ready.
        initViews()
        LoginFlow.proceed()
    }

    companion object {
        /**
         * These values must equal AgreementSpan's own constants, since the span's onClick compares
         * its type against those.
         */
        const val AGREEMENT_SERVICE = 1
        const val AGREEMENT_POLICY = 2
        /**
         * Starts the screen from the given activity with a plain intent and no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AgreementActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
