/*
 * login and autoLogin post to the SDK server through SdkHttp and share UserListener. On success,
 * UserListener loads the user into AgreementConfig, stores the answer with the sign-in type in
 * preferences, and hands back a Userinfo. getUserInfo rebuilds that Userinfo from storage, and
 * logout clears both copies.
 */
package com.torrora.android.sdk.model

import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.config.AgreementConfig
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.net.ResultListener
import com.torrora.android.sdk.net.SdkHttp
import com.torrora.android.sdk.util.SharedPrefsUtil
import org.json.JSONObject

/**
 * Signs in with the SDK server and keeps the signed-in user (stored, for the next auto sign-in).
 */
class UserManager private constructor() {

    fun getUserInfo(): Userinfo? {
        // Returns null when no user is stored, as before any sign-in.
        val json = SharedPrefsUtil.getString(QGSdk.getInstance().context, FILE, "user") ?: return null
        return userOf(JSONObject(json))
    }

    /**
     * Missing keys become empty strings, so every field of the Userinfo is non-null.
     */
    private fun userOf(user: JSONObject) =
        Userinfo(user.optString("uid"), user.optString("userName"), user.optString("token"), user.optString("type"))

    fun login(type: String, account: String, verifyToken: String, uuid: String, listener: ResultListener<Userinfo>) {
        val params = mapOf("type" to type, "account" to account, "verifyToken" to verifyToken, "uuid" to uuid)
        SdkHttp.post("/user/login", params, UserListener(type, listener))
    }

    fun autoLogin(token: String, listener: ResultListener<Userinfo>) {
        // autoLogin reuses the stored user's type so the re-stored answer keeps it; with no stored
        // user the type is empty.
        SdkHttp.post("/user/autoLogin", mapOf("token" to token), UserListener(getUserInfo()?.type ?: "", listener))
    }

    fun logout() {
        SharedPrefsUtil.putString(QGSdk.getInstance().context, FILE, "user", null)
        // Clearing the in-memory user as well means AgreementConfig no longer reports the old uid.
        AgreementConfig.userData = null
    }

    private class UserListener(val type: String, val listener: ResultListener<Userinfo>) : ResultListener<JSONObject> {
        override fun onSuccess(data: JSONObject) {
            // loadUser runs before the caller's listener, so AgreementConfig.userData is already
            // set when onSuccess is heard.
            AgreementConfig.loadUser(data)
            // The type goes into the stored JSON so that getUserInfo can read it back. It replaces
            // any type the server sent.
            data.put("type", type)
            SharedPrefsUtil.putString(QGSdk.getInstance().context, FILE, "user", data.toString())
            listener.onSuccess(getInstance().userOf(data))
        }

        override fun onFailed(error: RequestError) {
            listener.onFailed(error)
        }
    }

    companion object {
        private const val FILE = "SDK_USER"
        private val manager = UserManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
