/*
 * Runs one PKCE authorization through TikTok's AuthApi: authorize stores a fresh verifier and
 * state and opens the page, and handleRedirect matches the answer's state and reports through the
 * callback. Both calls must go to the same instance, since client key, redirect URI, verifier and
 * state live only in its fields; an empty state means nothing is pending.
 */
package com.torrora.android.sdk.thirdlogin

import android.app.Activity
import android.content.Intent
import android.util.Base64
import com.tiktok.open.sdk.auth.AuthApi
import com.tiktok.open.sdk.auth.AuthRequest
import com.torrora.android.sdk.util.MetaDataReader
import java.security.SecureRandom

/**
 * TikTok authorization (PKCE): authorize(authApi, activity) opens the authorization page, and the
 * redirect back to the activity is read by handleRedirect(authApi, intent). Client key and redirect URI
 * come from the meta-data TIKTOK_CLIENT_KEY and TIKTOK_REDIRECT_URI.
 */
class TikTokAuthHelper(private val callback: TikTokAuthCallback) {
    private var clientKey = ""
    private var redirectUri = ""
    private var codeVerifier = ""
    private var state = ""

    fun authorize(authApi: AuthApi, activity: Activity) {
        clientKey = MetaDataReader.getString(activity, "TIKTOK_CLIENT_KEY") ?: ""
        redirectUri = MetaDataReader.getString(activity, "TIKTOK_REDIRECT_URI")
            ?: "${activity.packageName}://tiktok/auth"
        // Encoded URL-safe without padding, 32 random bytes give a 43-character verifier and 16
        // give a 22-character state.
        codeVerifier = randomString(32)
        state = randomString(16)
        if (authApi.authorize(AuthRequest(clientKey, "user.info.basic", redirectUri, codeVerifier, state))) {
            callback.onAuthStarted()
        } else {
            callback.onAuthFailed("TikTok authorization could not be opened")
        }
    }

    fun handleRedirect(authApi: AuthApi, intent: Intent) {
        if (state.isEmpty()) {
            callback.onIntentIgnored("no authorization started")
            return
        }
        val response = authApi.getAuthResponseFromIntent(intent, redirectUri)
        if (response == null) {
            callback.onIntentIgnored("not a TikTok redirect")
            return
        }
        callback.onAnswerReceived()
        val expected = state
        // Cleared before the outcome is judged, so a repeated redirect is ignored by the first
        // check.
        state = ""
        when {
            response.state != expected -> callback.onAuthFailed("TikTok authorization state mismatch")
            // The verifier rides in refreshToken so the caller can redeem the code; openID and
            // unionOpenId stay null.
            response.isSuccess -> callback.onAuthSuccess(null, null, response.authCode, codeVerifier, clientKey)
            response.authError == "access_denied" -> callback.onLoginCancel()
            else -> callback.onAuthFailed(response.authErrorDescription ?: response.authError ?: "TikTok authorization failed")
        }
    }

    private fun randomString(bytes: Int): String {
        val data = ByteArray(bytes)
        SecureRandom().nextBytes(data)
        return Base64.encodeToString(data, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }
}
