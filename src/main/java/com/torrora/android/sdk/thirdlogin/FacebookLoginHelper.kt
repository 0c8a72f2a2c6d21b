package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import java.util.Locale

/**
 * Facebook sign-in: signIn starts it, the host passes its activity results to onActivityResult,
 * and the callback hears the Facebook user id and access token (type "6").
 */
class FacebookLoginHelper {
    private val callbackManager = CallbackManager.Factory.create()
    private var callback: ThirdLoginCallback? = null

    /** For the bound-account check; the same callback as setCallback. */
    fun bind(listener: ThirdLoginCallback) {
        callback = listener
    }

    fun setCallback(cb: ThirdLoginCallback) {
        callback = cb
    }

    fun signIn(activity: Activity) {
        val context = activity.applicationContext
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token = result.accessToken
                callback?.onLoginSuccess(token.userId, token.token, null, null, TYPE)
                callback?.onSuccess(token.userId, token.token, deviceUuid(context),
                    Locale.getDefault().country, context.packageName)
            }

            override fun onCancel() {
                callback?.onLoginCancel()
            }

            override fun onError(error: FacebookException) {
                val message = error.message ?: "Facebook sign-in failed"
                callback?.onLoginError(message)
                callback?.onFailure(message)
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }

    /** Results of other requests are ignored. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        const val TYPE = "6"
    }
}
