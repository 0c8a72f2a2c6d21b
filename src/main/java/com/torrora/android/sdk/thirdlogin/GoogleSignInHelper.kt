/*
 * The call order is bind then init, or setCallback, which does both, then signIn; the host must
 * also forward onActivityResult. init builds a client that asks for an ID token and the email.
 * signIn launches that client's intent with RC_SIGN_IN. onActivityResult turns the returned
 * account into succeed, a user cancel into onLoginCancel, and any other error into fail.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.torrora.android.sdk.util.MetaDataReader

/**
 * Google sign-in (type "8"): signIn starts the Google screen for a result, the host passes its
 * activity results to onActivityResult, and the callback hears the account id and ID token.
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
        // Without a bound activity, init does nothing and the client stays null.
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
        // The client is set only by init, so init or setCallback must run first. The result comes
        // back to this activity, while succeed later uses the activity given to bind.
        activity.startActivityForResult(client!!.signInIntent, RC_SIGN_IN)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with other request codes are ignored, so the host can forward all of its
        // results.
        if (requestCode != RC_SIGN_IN) return
        val account = try {
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            // Only the cancel status counts as a cancel; every other status goes to fail with the
            // exception message or a fixed text.
            if (e.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) callback?.onLoginCancel()
            else callback?.fail(e.message ?: "Google sign-in failed")
            return
        }
        // A missing ID token is passed as ""; the display name goes as nick, with type "8".
        callback?.succeed(activity!!, account.id, account.idToken ?: "", account.displayName, "8")
    }

    companion object {
        const val RC_SIGN_IN = 9001
    }
}
