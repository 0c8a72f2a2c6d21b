package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.torrora.android.sdk.util.MetaDataReader
import java.util.Locale

/**
 * Google sign-in: signIn starts the Google screen for a result, the host passes its activity
 * results to onActivityResult, and the callback hears the Google account id and ID token (type "8").
 */
class GoogleSignInHelper {
    private var activity: Activity? = null
    private var callback: ThirdLoginCallback? = null
    private var client: GoogleSignInClient? = null

    fun bind(activity: Activity, listener: ThirdLoginCallback) {
        this.activity = activity
        callback = listener
    }

    fun init() {
        val activity = activity ?: return
        // The ID token is for the SDK server, whose OAuth client id comes from the manifest.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(MetaDataReader.getString(activity, "GOOGLE_SERVER_CLIENT_ID") ?: "")
            .requestEmail()
            .build()
        client = GoogleSignIn.getClient(activity, options)
    }

    fun setCallback(activity: Activity, cb: ThirdLoginCallback) {
        bind(activity, cb)
        init()
    }

    fun signIn(activity: Activity) {
        if (this.activity == null) this.activity = activity
        if (client == null) init()
        try {
            activity.startActivityForResult(client!!.signInIntent, RC_SIGN_IN)
        } catch (e: ActivityNotFoundException) {
            fail("Google sign-in is not available")
        }
    }

    /** Results of other requests are ignored. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != RC_SIGN_IN) return
        val account = try {
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                callback?.onLoginCancel()
            } else {
                fail(e.message ?: "Google sign-in failed")
            }
            return
        }
        val context = activity?.applicationContext ?: return
        val id = account.id ?: ""
        val idToken = account.idToken ?: ""
        callback?.onLoginSuccess(id, idToken, null, account.displayName, TYPE)
        callback?.onSuccess(id, idToken, deviceUuid(context), Locale.getDefault().country, context.packageName)
    }

    private fun fail(message: String) {
        callback?.onLoginError(message)
        callback?.onFailure(message)
    }

    companion object {
        const val TYPE = "8"
        const val RC_SIGN_IN = 9001
    }
}
