/*
 * Shows the sign-in choices. With autoLogin set, it first hands a stored Facebook or Google user
 * to that provider's screen. The Facebook and Google buttons open their own screens and close this
 * one, while the VK and TikTok helpers start from here and answer through onActivityResult. Their
 * result is sent to the server through UserManager.login. Every ending (success, cancel, failure
 * or Back) goes through report, which hands a QGUserHolder to QGSdk and closes the screen.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import com.sdk.TikTokLoginHelper
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.activity.FacebookLoginActivity
import com.torrora.android.sdk.activity.GoogleLoginActivity
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.model.UserManager
import com.torrora.android.sdk.model.Userinfo
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.net.ResultListener
import com.torrora.android.sdk.thirdlogin.VKLoginHelper
import com.torrora.android.sdk.thirdlogin.deviceUuid

/**
 * The SDK sign-in screen: one button per sign-in (tagged "facebook", "google", "vk", "tiktok").
 * VK and TikTok answer here and are signed in with the SDK server; the outcome reaches the game
 * through QGSdk.setUserHolder.
 */
class HWLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A stored Facebook or Google user signs in again at once in that provider's screen.
        if (intent.getBooleanExtra(EXTRA_AUTO_LOGIN, false)) {
            // Any other stored type, or no stored user, falls through to the button list. For
            // example, a stored VK user (type "18") sees the buttons.
            when (UserManager.getInstance().getUserInfo()?.type) {
                "6" -> { providerScreen { FacebookLoginActivity.start(this) }; return }
                "8" -> { providerScreen { GoogleLoginActivity.start(this) }; return }
            }
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        button(layout, "Facebook") { providerScreen { FacebookLoginActivity.start(this) } }
        button(layout, "Google") { providerScreen { GoogleLoginActivity.start(this) } }
        button(layout, "VK") { VKLoginHelper.start(this) }
        button(layout, "TikTok") { TikTokLoginHelper.start(this) }
        setContentView(layout)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // Back counts as a cancel (state 2), so the game still hears an outcome before the
            // screen closes.
            override fun handleOnBackPressed() = report(2, null)
        })
    }

    private fun button(layout: LinearLayout, text: String, onClick: () -> Unit) = layout.addView(Button(this).apply {
        this.text = text
        // The tag is the lowercased label; for example, "TikTok" gives "tiktok".
        tag = text.lowercase()
        setOnClickListener { onClick() }
    })

    /** That screen hands on the outcome (or opens this screen again), so this one closes. */
    private fun providerScreen(start: () -> Unit) {
        start()
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results carrying RC_VK or RC_TIKTOK are handled here; any other request code gets
        // only the super call.
        if (requestCode != RC_VK && requestCode != RC_TIKTOK) return
        when (resultCode) {
            // VK gives uid and token and signs in as type "18". TikTok signs in as "19", with its
            // access token as the account and its code verifier as the verify token.
            Activity.RESULT_OK -> if (requestCode == RC_VK) {
                serverLogin("18", data?.getStringExtra("uid"), data?.getStringExtra("token"))
            } else {
                serverLogin("19", data?.getStringExtra("Access_Token"), data?.getStringExtra("Code_Verifier"))
            }
            Activity.RESULT_CANCELED -> report(2, null)
            else -> report(3, data?.getStringExtra("msg"))
        }
    }

    private fun serverLogin(type: String, account: String?, verifyToken: String?) {
        // Missing or empty values fail at once without calling the server, for example a VK result
        // with no token.
        if (account.isNullOrEmpty() || verifyToken.isNullOrEmpty()) {
            report(3, "no account in the sign-in result")
            return
        }
        // The spinner covers the request, and report dismisses it whichever way the request ends.
        showLoading("")
        // deviceUuid returns the same stored id on every call, so every sign-in from this install
        // sends one uuid.
        UserManager.getInstance().login(type, account, verifyToken, deviceUuid(this), object : ResultListener<Userinfo> {
            override fun onSuccess(data: Userinfo) = report(1, null)
            override fun onFailed(error: RequestError) = report(3, error.message)
        })
    }

    /** 1 signed in, 2 cancelled, 3 failed (with msg); the screen then closes. */
    private fun report(stateCode: Int, msg: String?) {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = stateCode
        holder.msg = msg
        // report is the one exit: every path sets the holder, hands it to QGSdk, then finishes.
        QGSdk.getInstance().setUserHolder(holder)
        finish()
    }

    companion object {
        private const val EXTRA_AUTO_LOGIN = "autoLogin"
        /**
         * These values must match the request codes that the VK and TikTok results come back with,
         * or onActivityResult ignores those results.
         */
        const val RC_VK = 20231211
        const val RC_TIKTOK = 20240118

        @JvmStatic
        fun start(activity: Activity, autoLogin: Boolean) {
            // The autoLogin extra is read only in onCreate; without it the button list is shown.
            activity.startActivity(Intent(activity, HWLoginActivity::class.java).putExtra(EXTRA_AUTO_LOGIN, autoLogin))
        }
    }
}
