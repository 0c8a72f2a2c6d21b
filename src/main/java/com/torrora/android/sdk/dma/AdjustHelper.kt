/*
 * Builds an Adjust config on init and starts it either then or on a later release, and release
 * starts Adjust at most once per valid config. isStarted records whether Adjust took the config.
 * updateConsent can run before or after the start; each call sends a full DMA sharing set and
 * keeps it as consent.
 */
package com.torrora.android.sdk.dma

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing

/** Starts Adjust (at once, or by release once the consent screen is done) and passes the DMA consent to it. */
class AdjustHelper private constructor() {
    var config: AdjustConfig? = null
        private set
    var isStarted = false
        private set
    // The last consent passed to Adjust
    var consent: AdjustThirdPartySharing? = null
        private set

    fun init(context: Context, appToken: String, sandbox: Boolean, startNow: Boolean) {
        val environment = if (sandbox) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        // The application context is passed so the config does not hold the calling activity.
        config = AdjustConfig(context.applicationContext, appToken, environment)
        // With startNow false the config only waits. Adjust does not start until release is
        // called.
        if (startNow) {
            release(context)
        }
    }

    /** Adjust keeps sharing sent before initSdk for its first session. */
    fun updateConsent(adPersonalization: Boolean, userData: Boolean) {
        val sharing = AdjustThirdPartySharing(null)
        // Each call sends the full google_dma set, with eea always "1". For example, (true, false)
        // sends ad_personalization "1" and ad_user_data "0".
        sharing.addGranularOption("google_dma", "eea", "1")
        sharing.addGranularOption("google_dma", "ad_personalization", if (adPersonalization) "1" else "0")
        sharing.addGranularOption("google_dma", "ad_user_data", if (userData) "1" else "0")
        Adjust.trackThirdPartySharing(sharing)
        consent = sharing
    }

    /** Starts the config that waited for the consent, once. */
    fun release(context: Context) {
        // Before init there is no config, so release does nothing.
        val adjustConfig = config ?: return
        if (!isStarted) {
            Adjust.initSdk(adjustConfig)
            // Adjust refuses an invalid config (e.g. an app token that is not 12 characters)
            isStarted = adjustConfig.isValid
        }
    }

    companion object {
        private val helper = AdjustHelper()

        @JvmStatic
        fun getInstance() = helper
    }
}
