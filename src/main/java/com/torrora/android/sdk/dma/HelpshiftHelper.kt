/*
 * Installs the Helpshift support SDK from app metadata and then forwards FAQ, conversation, login,
 * push and breadcrumb calls to it. install must run first: it reads the app id, domain and
 * optional notification settings through MetaDataReader, resolves icon and sound names to resource
 * ids, and then calls Helpshift.install. It returns without installing when the id or domain is
 * empty or when the SDK class cannot be loaded. Only a successful install sets the flag that every
 * other method checks, so until then each wrapper returns without doing anything.
 */
package com.torrora.android.sdk.dma

import android.app.Activity
import android.app.Application
import android.text.TextUtils
import android.util.Log
import com.helpshift.Helpshift
import com.helpshift.HelpshiftEventsListener
import com.helpshift.UnsupportedOSVersionException
import com.torrora.android.sdk.util.MetaDataReader
import com.torrora.android.sdk.util.ResourceLookup

object HelpshiftHelper {
    private const val TAG = "QGHelpshiftHelper"

    // Set once Helpshift.install succeeds; every call is ignored until then
    private var initialized = false

    fun setLanguage(lang: String) {
        if (!initialized) {
            return
        }
        Helpshift.setLanguage(lang)
    }

    fun clearBreadCrumbs() {
        if (!initialized) {
            return
        }
        Helpshift.clearBreadCrumbs()
    }

    fun showFaqSection(activity: Activity, publishId: String, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showFAQSection(activity, publishId, config)
    }

    fun showConversation(activity: Activity, config: Map<String, Any> ) {
        if (!initialized) {
            return
        }
        Helpshift.showConversation(activity, config)
    }

    fun install(application: Application) {
        val appId = MetaDataReader.getString(application, "HS_App_Id")
        val domainName = MetaDataReader.getString(application, "HS_Domain_Name")

        // Both the app id and the domain are required; if either is missing, the helper stays
        // disabled and nothing is logged.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(domainName)) {
            return
        }

        // Values are typed Any? because MetaDataReader results go in unchecked, so a key can be
        // present with a null value.
        val configMap = HashMap<String, Any?>()

        configMap["enableInAppNotification"] = MetaDataReader.getBoolean(application, "HS_InAppNotification")

        // -1 is the fallback when the key is absent, and it is passed to Helpshift unchanged
        // rather than being left out of the map.
        val screenOrientation = MetaDataReader.getInt(application, "HS_ScreenOrientation", -1)
        configMap["screenOrientation"] = screenOrientation

        configMap["enableLogging"] = MetaDataReader.getBoolean(application, "HS_Logging")

        // Each notification name is optional; an empty value leaves its key out of the map, while
        // a set value becomes a resource id looked up by name, in drawable for the icons and raw
        // for the sound.
        var value = MetaDataReader.getString(application, "HS_NotificationIcon")
        if (!TextUtils.isEmpty(value)) {
            configMap["notificationIcon"] = ResourceLookup.getResourceId(application, "drawable", value)
        }
        value = MetaDataReader.getString(application, "HS_NotificationLargeIcon")
        if (!TextUtils.isEmpty(value)) {
            configMap["notificationLargeIcon"] = ResourceLookup.getResourceId(application, "drawable", value)
        }
        value = MetaDataReader.getString(application, "HS_NotificationSoundId")
        if (!TextUtils.isEmpty(value)) {
            configMap["notificationSoundId"] = ResourceLookup.getResourceId(application, "raw", value)
        }
        value = MetaDataReader.getString(application, "HS_NotificationChannelId")
        if (!TextUtils.isEmpty(value)) {
            // The channel id is passed as the raw string, not resolved to a resource id.
            configMap["notificationChannelId"] = value
        }


        // The Helpshift SDK is optional; skip when it is not on the classpath
        try {
            // This check runs after the metadata has been read, so those reads happen even when
            // Helpshift is not on the classpath.
            Class.forName("com.helpshift.Helpshift")
        } catch (e: Exception) {
            Log.e(TAG, "class forName exception " + e.message)
            return
        }

        try {
            // The !! assertions hold because TextUtils.isEmpty returns true for null, so the early
            // return above already excluded null ids and domains.
            Helpshift.install(application, appId!!, domainName!!, configMap)
            initialized = true
        } catch (e: UnsupportedOSVersionException) {
            Log.e(TAG, "exception " + e.message)
        }
    }

    fun setEventsListener(listener: HelpshiftEventsListener) {
        if (!initialized) {
            return
        }
        Helpshift.setHelpshiftEventsListener(listener)
    }

    fun leaveBreadCrumb(breadCrumb: String) {
        if (!initialized) {
            return
        }
        Helpshift.leaveBreadCrumb(breadCrumb)
    }

    fun login(userId: String, userName: String) {
        if (!initialized) {
            return
        }
        // Helpshift takes the user as a map keyed "userId" and "userName".
        val configMap = HashMap<String, String>()
        configMap["userId"] = userId
        configMap["userName"] = userName
        Helpshift.login(configMap)
    }

    fun handlePush(data: Map<String, String>) {
        if (!initialized) {
            return
        }
        Helpshift.handlePush(data)
    }

    fun requestUnreadMessageCount(value: Boolean) {
        if (!initialized) {
            return
        }
        // The Boolean is forwarded unchanged to Helpshift.
        Helpshift.requestUnreadMessageCount(value)
    }

    fun logout() {
        if (!initialized) {
            return
        }
        Helpshift.logout()
    }

    fun showFaqs(activity: Activity, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showFAQs(activity, config)
    }

    fun showSingleFaq(activity: Activity, publishId: String, config: Map<String, Any>) {
        if (!initialized) {
            return
        }
        Helpshift.showSingleFAQ(activity, publishId, config)
    }

    fun registerPushToken(firebaseNewToken: String) {
        if (!initialized) {
            return
        }
        Helpshift.registerPushToken(firebaseNewToken)
    }
}
