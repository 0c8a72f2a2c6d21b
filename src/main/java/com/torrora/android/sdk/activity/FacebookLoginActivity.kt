/*
 * Signs the user in with Facebook and reports the result to QGSdk as a QGUserHolder. onCreate
 * first tries a presenter auto-login with the stored token. If that is not possible or it fails,
 * the interactive Facebook flow starts. That flow's result comes back through onActivityResult
 * into FacebookLoginHelper. Its callback passes account, verifyToken and uuid to presenter.login.
 * The presenter then answers through onLoginSuccess or onLoginFailed. Successes publish state code
 * 1 and finish. Failures and cancellations go through handleLoginResult.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.model.UserManager
import com.torrora.android.sdk.model.Userinfo
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.mvp.callback.FacebookLoginContract
import com.torrora.android.sdk.thirdlogin.FacebookLoginHelper
import com.torrora.android.sdk.thirdlogin.ThirdLoginCallback

class FacebookLoginActivity : MvpBaseActivity<FacebookLoginContract>(), FacebookLoginContract.FacebookLoginView {

    private val facebookLogin = FacebookLoginHelper()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Clears the loading shown in onCreate before the helper handles the result. The success
        // callback then shows loading again while presenter.login runs.
        dismissLoading()
        facebookLogin.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAutoLoginSuccess() {
        dismissLoading()
        val holder = QGUserHolder()
        // 1: login succeeded
        holder.stateCode = 1
        QGSdk.getInstance().setUserHolder(holder)
        finish()
    }

    /**
     * The auto-login failure message is dropped and the user is moved straight to interactive
     * Facebook sign-in.
     */
    override fun onAutoLoginFailed(msg: String) {
        startFacebookLogin()
    }

    override fun onLoginSuccess() {
        dismissLoading()
        val holder = QGUserHolder()
        holder.stateCode = 1
        QGSdk.getInstance().setUserHolder(holder)
        finish()
    }

    override fun onLoginFailed(msg: String) {
        dismissLoading()
        handleLoginResult(msg)
    }

    override fun createPresenter(): FacebookLoginContract {
        return FacebookLoginContract(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLoading("")
        val userInfo: Userinfo? = UserManager.getInstance().getUserInfo()
        // Auto-login runs only when the config allows it and the stored user has both a non-empty
        // userId and a non-empty token. If any part is missing, the Facebook flow starts instead.
        if (QGSdk.getInstance().config.noAutoLogin() || userInfo == null || TextUtils.isEmpty(userInfo.userId)
            || TextUtils.isEmpty(userInfo.token)
        ) {
            startFacebookLogin()
            return
        }
        presenter.autoLogin(userInfo.token)
    }

    private fun startFacebookLogin() {
        facebookLogin.setCallback(object : ThirdLoginCallback() {
            override fun onSuccess(account: String, verifyToken: String, uuid: String, countryCode: String, packagename:String) {
                super.onSuccess(account, verifyToken, uuid, countryCode, packagename)
                showLoading("")
                presenter.login(account,verifyToken,uuid)
            }

            override fun onFailure(message: String) {
                super.onFailure(message)
                handleLoginResult(message)
                finish()
            }

            override fun onLoginCancel() {
                super.onLoginCancel()
                handleLoginResult("cancel", true)
                finish()
            }
        })
        facebookLogin.signIn(this)
    }

    /**
     * @param isCancelledLogin 是否为取消登录
     */
    private fun handleLoginResult(msg: String?, isCancelledLogin: Boolean = false) {
        if (QGSdk.getInstance().config.isNoLoginView) {
            val holder = QGUserHolder()
            if (isCancelledLogin) {
                // 2: login cancelled
                holder.stateCode = 2
            } else {
                // 3: login failed
                holder.stateCode = 3
                holder.msg = msg
            }
            QGSdk.getInstance().setUserHolder(holder)
        } else {
            HWLoginActivity.start(this, false)
        }
        finish()
    }

    companion object {

        fun start(activity: Activity) {
            val intent = Intent(activity, FacebookLoginActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
