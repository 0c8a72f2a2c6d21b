/*
 * init turns on debug logging as asked, initialises AppsFlyer with the dev key and starts it at
 * once, all on the application context. updateConsent replaces the consent data AppsFlyer holds.
 * logEvent forwards a named event with its values and is used by PayReporter for purchases.
 */
package com.torrora.android.sdk.dma

import android.content.Context
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerLib

/** Starts AppsFlyer, passes the DMA consent to it (kept for its start) and logs events. */
class AppsFlyerHelper private constructor() {

    fun init(context: Context, devKey: String, debug: Boolean) {
        val appContext = context.applicationContext
        AppsFlyerLib.getInstance().setDebugLog(debug)
        // The null second argument means no conversion listener is registered.
        AppsFlyerLib.getInstance().init(devKey, null, appContext)
        AppsFlyerLib.getInstance().start(appContext)
    }

    fun updateConsent(context: Context, adPersonalization: Boolean, userData: Boolean) {
        // forGDPRUser takes data-usage consent first and ad-personalization consent second, so the
        // flags go in the reverse of this method's order.
        AppsFlyerLib.getInstance().setConsentData(AppsFlyerConsent.forGDPRUser(userData, adPersonalization))
    }

    /** AppsFlyer drops events logged before it has started. */
    fun logEvent(context: Context, name: String, values: Map<String, Any>) {
        AppsFlyerLib.getInstance().logEvent(context.applicationContext, name, values)
    }

    companion object {
        private val helper = AppsFlyerHelper()

        @JvmStatic
        fun getInstance() = helper
    }
}
