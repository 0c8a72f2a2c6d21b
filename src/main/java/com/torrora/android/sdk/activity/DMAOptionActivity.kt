/*
 * Asks the user for two consent choices, ad personalization and user data, with both boxes filled
 * from SDK_DMA_OPTION preferences and checked by default. Continue saves the current box states,
 * while Back saves both as refused. saveConsent pushes the choice to the Adjust and AppsFlyer
 * helpers, stores both values and marks the screen as shown. onDestroy then releases the Adjust
 * helper and the analytics initializer.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.ads.SdkAnalyticsInitializer
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.dma.AdjustHelper
import com.torrora.android.sdk.dma.AppsFlyerHelper
import com.torrora.android.sdk.util.SharedPrefsUtil

class DMAOptionActivity : BaseActivity() {

    private var cbAdPersonalization: CheckBox? = null
    private var cbUserData: CheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_dma_option)
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Adjust is released with the SDK's context rather than this activity.
        AdjustHelper.getInstance().release(QGSdk.getInstance().context)
        SdkAnalyticsInitializer.release(this)
    }

    override fun onBackPressed() {
        // Leaving with Back counts as refusing both, and consent is saved before super finishes
        // the screen.
        saveConsent(false, false)
        super.onBackPressed()
    }

    private fun initViews() {
        cbAdPersonalization = findViewById(R.id.cb_option_ad)
        cbUserData = findViewById(R.id.cb_option_user_data)

        cbAdPersonalization?.let {
            // The keys and defaults read here must match those written in saveConsent.
            it.isChecked = SharedPrefsUtil.get(this, "SDK_DMA_OPTION", "ad_personalization", true)
        }
        cbUserData?.let {
            it.isChecked = SharedPrefsUtil.get(this, "SDK_DMA_OPTION", "user_data", true)
        }

        val btnContinue = findViewById<Button>(R.id.btn_continue)
        btnContinue?.setOnClickListener { onContinueClick(it) }

    }

    private fun onContinueClick(view: View) {
        // A missing checkbox counts as refused.
        val adPersonalization = cbAdPersonalization?.isChecked ?: false
        val userData = cbUserData?.isChecked ?: false
        saveConsent(adPersonalization, userData)
        finish()

    }

    private fun saveConsent(adPersonalization: Boolean, userData: Boolean) {
        AdjustHelper.getInstance().updateConsent(adPersonalization, userData)
        AppsFlyerHelper.getInstance().updateConsent(this, adPersonalization, userData)
        SharedPrefsUtil.put(this, "SDK_DMA_OPTION", "ad_personalization", adPersonalization)
        SharedPrefsUtil.put(this, "SDK_DMA_OPTION", "user_data", userData)
        // had_show is set on every save, whichever path called it.
        SharedPrefsUtil.put(this, "SDK_DMA_OPTION", "had_show", true)
    }

    companion object DmaOptionLauncher {
        /**
         * 启动
         * @param activity activity
         */
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, DMAOptionActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
