package com.torrora.android.sdk.mvp.callback

import com.torrora.android.sdk.model.UserManager
import com.torrora.android.sdk.model.Userinfo
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.net.ResultListener

/**
 * Google sign-in with the SDK server: the stored token again (autoLogin) or a Google account
 * (login, type "8"); the view hears the outcome.
 */
class GoogleLoginContract(private val view: GoogleLoginView) {

    interface GoogleLoginView {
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
        UserManager.getInstance().login("8", account, verifyToken, uuid, object : ResultListener<Userinfo> {
            override fun onSuccess(data: Userinfo) = view.onLoginSuccess()
            override fun onFailed(error: RequestError) = view.onLoginFailed(error.message)
        })
    }
}
