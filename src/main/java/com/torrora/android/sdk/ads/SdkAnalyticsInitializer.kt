/*
 * Starts analytics and support SDKs from values in AgreementConfig's product config: Adjust on its
 * own, and AppsFlyer and AIHelp together. Each one starts only when its key is non-empty. release
 * calls AdjustHelper.release first, then runs the AppsFlyer and AIHelp setup.
 */
package com.torrora.android.sdk.ads

import android.content.Context
import android.text.TextUtils
import com.torrora.android.sdk.config.AgreementConfig
import com.torrora.android.sdk.dma.AIHelpHelper
import com.torrora.android.sdk.dma.AdjustHelper
import com.torrora.android.sdk.dma.AppsFlyerHelper

object SdkAnalyticsInitializer {

    fun initAdjust(context: Context) {
        // A missing evtTool or adjustConfig gives an empty token, which skips Adjust.
        val token = AgreementConfig.getConfig().productConfig.evtTool?.adjustConfig?.appToken ?: ""
        // Only an explicit true counts as production, so a null flag makes the third init argument
        // true.
        val isEnvProduction = AgreementConfig.getConfig().productConfig.evtTool?.adjustConfig?.production == true
        if (!TextUtils.isEmpty(token)) {
            AdjustHelper.getInstance().init(context, token, !isEnvProduction, false)
        }
    }

    fun initAppsFlyerAndAIHelp(context: Context) {
        // AppsFlyerHelper Init
        val afToken = AgreementConfig.getConfig().productConfig.evtTool?.afConfig?.devKey ?: ""
        // Same rule as for Adjust: a null production flag passes true as the third argument.
        val isAfEnvProduction = AgreementConfig.getConfig().productConfig.evtTool?.afConfig?.production == true
        if (!TextUtils.isEmpty(afToken)) {
            AppsFlyerHelper.getInstance().init(context, afToken, !isAfEnvProduction)
        }

        // AIHelper Init
        val aiHelpAppKey = AgreementConfig.getConfig().productConfig.evtTool?.aihelpConfig?.appkey ?: ""
        val aiHelpAppId = AgreementConfig.getConfig().productConfig.evtTool?.aihelpConfig?.appid ?: ""
        val aiHelpDomain = AgreementConfig.getConfig().productConfig.evtTool?.aihelpConfig?.domain ?: ""
        // Only the app key gates AIHelp, so appid and domain may be passed as empty strings.
        if (!TextUtils.isEmpty(aiHelpAppKey)) {
            AIHelpHelper.init(context, aiHelpAppKey, aiHelpDomain, aiHelpAppId)
        }
    }

    /** Runs what waited for the consent: Adjust's pending start, then AppsFlyer and AIHelp. */
    fun release(context: Context) {
        AdjustHelper.getInstance().release(context)
        initAppsFlyerAndAIHelp(context)
    }
}
