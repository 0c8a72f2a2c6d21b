package com.torrora.android.sdk.dma

import android.content.Context
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustThirdPartySharing

/**
 * Starts Adjust and passes the user's DMA consent to it. A config built with startNow = false
 * waits until release, which is called once the consent screen is done.
 */
class AdjustHelper private constructor() {

    // The config built by init; started at once or by release
    var config: AdjustConfig? = null
        private set
    var isStarted = false
        private set
    // The last consent passed to Adjust
    var consent: AdjustThirdPartySharing? = null
        private set

    fun init(context: Context, appToken: String, sandbox: Boolean, startNow: Boolean) {
        val environment = if (sandbox) AdjustConfig.ENVIRONMENT_SANDBOX else AdjustConfig.ENVIRONMENT_PRODUCTION
        val adjustConfig = AdjustConfig(context.applicationContext, appToken, environment)
        config = adjustConfig
        if (startNow) {
            start(adjustConfig)
        }
    }

    /**
     * Adjust keeps third-party sharing sent before initSdk and sends it with the first session, so
     * the consent goes out at once whether Adjust has started or not.
     */
    fun updateConsent(adPersonalization: Boolean, userData: Boolean) {
        val sharing = AdjustThirdPartySharing(null)
        sharing.addGranularOption("google_dma", "eea", "1")
        sharing.addGranularOption("google_dma", "ad_personalization", if (adPersonalization) "1" else "0")
        sharing.addGranularOption("google_dma", "ad_user_data", if (userData) "1" else "0")
        Adjust.trackThirdPartySharing(sharing)
        consent = sharing
    }

    /** Starts the config that waited for the consent; nothing when there is none or it has started. */
    fun release(context: Context) {
        val adjustConfig = config ?: return
        if (!isStarted) {
            start(adjustConfig)
        }
    }

    private fun start(adjustConfig: AdjustConfig) {
        Log.d(TAG, "start")
        Adjust.initSdk(adjustConfig)
        // Adjust refuses a config it finds invalid (e.g. an app token that is not 12 characters)
        isStarted = adjustConfig.isValid
    }

    companion object {
        private const val TAG = "QGAdjustHelper"
        private val helper = AdjustHelper()

        @JvmStatic
        fun getInstance() = helper
    }
}
