/*
 * bind or setCallback (the two are the same) sets the outcome receiver, and it must be set before
 * signIn for anything to be heard. signIn registers a callback on this helper's own
 * CallbackManager and asks only for public_profile. Facebook's answer reaches that callback only
 * through onActivityResult, which then turns it into succeed, onLoginCancel or fail.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook sign-in (type "6"): signIn starts it, the host passes its activity results to
 * onActivityResult, and the callback hears the Facebook user id and access token.
 */
class FacebookLoginHelper {
    private val callbackManager = CallbackManager.Factory.create()
    private var callback: ThirdLoginCallback? = null

    fun bind(listener: ThirdLoginCallback) {
        // Replaces any earlier callback; while none is set, outcomes are dropped.
        callback = listener
    }

    fun setCallback(cb: ThirdLoginCallback) = bind(cb)

    fun signIn(activity: Activity) {
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // Passes the Facebook user id as uid and the access token, with no nick and type
                // "6". succeed adds the device uuid, the country and the package name.
                callback?.succeed(activity, result.accessToken.userId, result.accessToken.token, null, "6")
            }

            override fun onCancel() {
                callback?.onLoginCancel()
            }

            override fun onError(error: FacebookException) {
                // When the exception has no message, a fixed text is used instead.
                callback?.fail(error.message ?: "Facebook sign-in failed")
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile"))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
