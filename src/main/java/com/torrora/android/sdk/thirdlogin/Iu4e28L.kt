package com.torrora.android.sdk.thirdlogin

/**
 * Outcome of a TikTok authorization run by u3007O.
 */
interface Iu4e28L {
    /** The authorization page was opened. */
    fun IL1Iii()

    /** An Intent without an answer to this authorization was ignored (why). */
    fun IL1Iii(message: String)

    /** Authorized: accessToken is the auth code, refreshToken the PKCE code verifier. */
    fun IL1Iii(openID: String?, unionOpenId: String?, accessToken: String?, refreshToken: String?, clientKey: String?)

    /** An answer arrived; its outcome follows. */
    fun ILil()

    fun ILil(message: String)

    fun onLoginCancel()
}
