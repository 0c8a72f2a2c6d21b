/*
 * succeed and fail are the entry points the sign-in helpers call. Each one fans out to two
 * overridable hooks, so a subclass can listen to the provider's raw result, the server-ready
 * values, or both. deviceUuid gives every sign-in the same install id.
 */
package com.torrora.android.sdk.thirdlogin

import android.content.Context
import com.torrora.android.sdk.util.SharedPrefsUtil
import java.util.Locale
import java.util.UUID

/**
 * Outcome of a third-party sign-in. A success calls onLoginSuccess (the provider's account, with
 * the sign-in type) and onSuccess (what the SDK server checks); a failure calls onLoginError and
 * onFailure; a cancel calls onLoginCancel. Override what is needed.
 */
open class ThirdLoginCallback {
    open fun onLoginSuccess(uid: String?, accessToken: String?, refreshToken: String?, nick: String?, type: String?) {
    }

    open fun onLoginError(error: String) {
    }

    open fun onLoginCancel() {
    }

    open fun onSuccess(account: String, verifyToken: String, uuid: String, countryCode: String, packagename: String) {
    }

    open fun onFailure(message: String) {
    }

    fun succeed(context: Context, uid: String, token: String, nick: String?, type: String) {
        // The refresh token is always null here.
        onLoginSuccess(uid, token, null, nick, type)
        // The uid becomes the account and the token the verify token. Added to them are the device
        // uuid, the default locale's country (for example "US" for en-US, or empty for a locale
        // without one) and the package name.
        onSuccess(uid, token, deviceUuid(context), Locale.getDefault().country, context.packageName)
    }

    fun fail(message: String) {
        onLoginError(message)
        onFailure(message)
    }
}

/** This install's id, sent with every sign-in (made once, then stored). */
fun deviceUuid(context: Context): String {
    // A stored id is returned first, so every call after the first returns the same value.
    SharedPrefsUtil.getString(context, "SDK_DEVICE", "uuid")?.let { return it }
    // A random version-4 UUID in its 36-character text form.
    val uuid = UUID.randomUUID().toString()
    SharedPrefsUtil.putString(context, "SDK_DEVICE", "uuid", uuid)
    return uuid
}
