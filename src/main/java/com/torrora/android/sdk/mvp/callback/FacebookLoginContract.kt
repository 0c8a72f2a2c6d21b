/*
 * A base class that ties one sign-in type to a LoginView. It routes UserManager's results to the
 * view's matching success or failed callback. Subclasses only fix the type and name the view
 * interface.
 */
package com.torrora.android.sdk.mvp.callback

import com.torrora.android.sdk.model.UserManager
import com.torrora.android.sdk.model.Userinfo
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.net.ResultListener

/**
 * Sign-in of one type with the SDK server: the stored token again (autoLogin) or a provider's
 * account (login); the view hears the outcome.
 */
open class ThirdLoginContract(private val type: String, private val view: LoginView) {

    interface LoginView {
        fun onAutoLoginSuccess()
        fun onAutoLoginFailed(msg: String)
        fun onLoginSuccess()
        fun onLoginFailed(msg: String)
    }

    fun autoLogin(token: String) =
        UserManager.getInstance().autoLogin(token, listener(view::onAutoLoginSuccess, view::onAutoLoginFailed))

    fun login(account: String, verifyToken: String, uuid: String) =
        UserManager.getInstance().login(type, account, verifyToken, uuid, listener(view::onLoginSuccess, view::onLoginFailed))

    /**
     * Adapts a ResultListener of Userinfo for the view. The Userinfo is dropped, and only the
     * error message is passed on.
     */
    private fun listener(success: () -> Unit, failed: (String) -> Unit) = object : ResultListener<Userinfo> {
        override fun onSuccess(data: Userinfo) = success()
        override fun onFailed(error: RequestError) = failed(error.message)
    }
}

/** Facebook sign-in (type "6") with the SDK server. */
class FacebookLoginContract(view: FacebookLoginView) : ThirdLoginContract("6", view) {
    /**
     * A marker interface that adds nothing to LoginView.
     */
    interface FacebookLoginView : LoginView
}
