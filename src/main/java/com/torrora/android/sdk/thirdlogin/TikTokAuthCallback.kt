/*
 * Receives the steps of one authorization from TikTokAuthHelper: after onAnswerReceived exactly
 * one of onAuthSuccess, onAuthFailed or onLoginCancel follows.
 */
package com.torrora.android.sdk.thirdlogin

/**
 * Outcome of a TikTok authorization run by TikTokAuthHelper.
 */
interface TikTokAuthCallback {
    /** The authorization page was opened. */
    fun onAuthStarted()

    /** An Intent without an answer to this authorization was ignored (why). */
    fun onIntentIgnored(message: String)

    /** Authorized: accessToken is the auth code, refreshToken the PKCE code verifier. */
    fun onAuthSuccess(openID: String?, unionOpenId: String?, accessToken: String?, refreshToken: String?, clientKey: String?)

    /** An answer arrived; its outcome follows. */
    fun onAnswerReceived()

    /**
     * Also called, with no onAnswerReceived before it, when the page cannot be opened.
     */
    fun onAuthFailed(message: String)

    fun onLoginCancel()
}
