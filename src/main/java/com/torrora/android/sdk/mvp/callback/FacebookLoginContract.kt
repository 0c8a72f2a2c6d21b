package com.torrora.android.sdk.mvp.callback

import com.torrora.android.sdk.model.UserManager
import com.torrora.android.sdk.model.Userinfo
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.net.ResultListener

/**
 * Facebook sign-in with the SDK server: the stored token again (autoLogin) or a Facebook account
 * (login, type "6"); the view hears the outcome.
 */
class FacebookLoginContract(private val view: FacebookLoginView) {

    interface FacebookLoginView {
        fun onAutoLoginSuccess()
        fun onAutoLoginFailed(msg: String)
        fun onLoginSuccess()
        fun onLoginFailed(msg: String)
    }

    fun autoLogin(token: String) {
        UserManager.getInstance().autoLogin(token, object : ResultListener<Userinfo> {
            override fun onSuccess(data: Userinfo) = view.onAutoLoginSuccess()
            override fun onFailed(error: RequestError) = view.onAutoLoginFailed(error.message)
        })
    }

    fun login(account: String, verifyToken: String, uuid: String) {
        UserManager.getInstance().login("6", account, verifyToken, uuid, object : ResultListener<Userinfo> {
            override fun onSuccess(data: Userinfo) = view.onLoginSuccess()
            override fun onFailed(error: RequestError) = view.onLoginFailed(error.message)
        })
    }
}
