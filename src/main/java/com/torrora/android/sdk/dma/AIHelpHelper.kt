/*
 * Wraps the AIHelp support SDK in a singleton that starts the SDK once and then forwards UI, user,
 * push, language and logging calls to it. init checks that the SDK class can be loaded, calls
 * AIHelpSupport.init and registers the initialized callback, and onInitResult stores the reported
 * success. Every other method reads that flag first, so calls made before the SDK reports success
 * do nothing. In that state getSdkVersion returns "" and isShowing returns false.
 */
package com.torrora.android.sdk.dma

import android.content.Context
import android.util.Log
import net.aihelp.config.ApiConfig
import net.aihelp.config.UserConfig
import net.aihelp.config.enums.PushPlatform
import net.aihelp.init.AIHelpSupport
import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback
import net.aihelp.ui.listener.OnMessageCountArrivedCallback
import org.json.JSONObject

object AIHelpHelper {
    private const val TAG = "QGAIHelpHelper"

    // Set by the AIHelp init callback; every call is ignored until then
    private var initialized = false

    /**
     * Before init succeeds this returns "" instead of a version string, so an empty result also
     * means the SDK is not ready.
     */
    fun getSdkVersion(): String {
        if (!initialized) {
            return ""
        }
        return AIHelpSupport.getSDKVersion()
    }

    fun showEntrance(entranceId: String) {
        if (!initialized) {
            return
        }
        AIHelpSupport.show(entranceId)
    }

    fun close() {
        if (!initialized) {
            return
        }
        AIHelpSupport.close()
    }

    /**
     * init never sets the flag itself; readiness comes only through the callback registered below,
     * so all wrappers stay no-ops until the SDK reports back.
     */
    fun init(context: Context, appKey: String, domain: String, appId: String) {
        // The AIHelp SDK is optional; skip when it is not on the classpath
        try {
            // A missing class makes forName throw ClassNotFoundException, which the Exception
            // catch handles, so apps built without AIHelp can still call init.
            Class.forName("net.aihelp.init.AIHelpSupport")
        } catch (e: Exception) {
            Log.d(TAG, "not found AIHelpSupport")
            return
        }

        AIHelpSupport.init(context, appKey, domain, appId)

        AIHelpSupport.setOnAIHelpInitializedCallback { success, message ->
            onInitResult(success, message)
        }
    }

    /**
     * The flag takes the reported value directly, so a false result keeps every wrapper disabled,
     * and a later false callback would disable them again.
     */
    private fun onInitResult(success: Boolean, msg: String) {
        Log.d(TAG, "$success $msg")
        initialized = success
    }

    fun setPushToken(token: String) {
        if (!initialized) {
            return
        }
        // The token is always tagged as a Firebase push token, whatever the caller obtained it
        // from.
        AIHelpSupport.setPushTokenAndPlatform(token, PushPlatform.FIREBASE)
    }

    fun showWithWelcome(entranceId: String, welcomeMsg: String) {
        if (!initialized) {
            return
        }
        // Unlike showEntrance, this builds an ApiConfig so the welcome text goes with the entrance
        // id in one show call.
        AIHelpSupport.show(
            ApiConfig.Builder()
                .setEntranceId(entranceId)
                .setWelcomeMessage(welcomeMsg)
                .build()
        )
    }

    fun updateUserInfo(
        uid: String,
        userName: String,
        serverId: String,
        userTags: String,
        customData: JSONObject
    ) {
        if (!initialized) {
            return
        }
        // customData is sent as its JSON text through toString, so nested objects arrive as one
        // serialized string.
        AIHelpSupport.updateUserInfo(
            UserConfig.Builder()
                .setUserId(uid)
                .setUserName(userName)
                .setUserTags(userTags)
                .setServerId(serverId)
                .setCustomData(customData.toString())
                .build()
        )
    }

    fun setSessionOpenCallback(callback: OnAIHelpSessionOpenCallback?) {
        if (!initialized) {
            return
        }
        // The listener is only wrapped, not stored, so a callback passed before init succeeds is
        // dropped and must be set again later; a null callback still registers a handler that does
        // nothing.
        AIHelpSupport.setOnAIHelpSessionOpenCallback {
            callback?.onAIHelpSessionOpened()
        }
    }

    fun fetchUnreadMessageCount(callback: OnMessageCountArrivedCallback?) {
        if (!initialized) {
            return
        }
        // The fetch runs even when callback is null; the count is then discarded.
        AIHelpSupport.fetchUnreadMessageCount {
            callback?.onMessageCountArrived(it)
        }
    }

    fun enableLogging() {
        if (!initialized) {
            return
        }
        AIHelpSupport.enableLogging(true)
    }

    fun setUploadLogPath(path: String) {
        if (!initialized) {
            return
        }
        AIHelpSupport.setUploadLogPath(path)
    }

    fun updateLanguage(language: String) {
        if (!initialized) {
            return
        }
        AIHelpSupport.updateSDKLanguage(language)
    }

    fun isShowing() : Boolean {
        if (!initialized) {
            return false
        }
        return AIHelpSupport.isAIHelpShowing()
    }

    fun resetUserInfo() {
        if (!initialized) {
            return
        }
        AIHelpSupport.resetUserInfo()
    }
}
