/*
 * Shows two consent checkboxes filled from the "SDK_DMA_OPTION" preferences. When the continue
 * button is tapped, it sends the chosen values to the Adjust and AppsFlyer helpers, stores them
 * back in the same preferences with a "had_show" flag, and closes. The static start() opens the
 * screen from any activity, and every choice goes through saveOptions before finish().
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import com.torrora.android.sdk.R
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.dma.AdjustHelper
import com.torrora.android.sdk.dma.AppsFlyerHelper
import com.torrora.android.sdk.util.SharedPrefsUtil

class DMAOptionUserCenterActivity : BaseActivity() {
    private var adCheckBox: CheckBox? = null
    private var userDataCheckBox: CheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hw_activity_dma_option)
        initViews()
    }

    private fun initViews() {
        adCheckBox = findViewById(R.id.cb_option_ad)
        userDataCheckBox = findViewById(R.id.cb_option_user_data)

        // When nothing is stored yet, the default true makes both boxes start checked. A
        // first-time user who just taps continue therefore gives both consents.
        adCheckBox?.isChecked = SharedPrefsUtil.get(this, "SDK_DMA_OPTION", "ad_personalization", true)
        userDataCheckBox?.isChecked = SharedPrefsUtil.get(this, "SDK_DMA_OPTION", "user_data", true)

        findViewById<Button>(R.id.btn_continue)?.setOnClickListener {
            // If a checkbox view was not found, it counts as false, meaning consent is withheld
            // for that option.
            val adChecked = adCheckBox?.isChecked ?: false
            val userDataChecked = userDataCheckBox?.isChecked ?: false
            saveOptions(adChecked, userDataChecked)
            finish()
        }
    }

    private fun saveOptions(adChecked: Boolean, userDataChecked: Boolean) {
        AdjustHelper.getInstance().updateConsent(adChecked, userDataChecked)
        AppsFlyerHelper.getInstance().updateConsent(this, adChecked, userDataChecked)

        SharedPrefsUtil.put(this, "SDK_DMA_OPTION", "ad_personalization", adChecked)
        SharedPrefsUtil.put(this, "SDK_DMA_OPTION", "user_data", userDataChecked)
        // "had_show" is written as true on every save, whatever the user chose.
        SharedPrefsUtil.put(this, "SDK_DMA_OPTION", "had_show", true)
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            val intent = Intent(activity, DMAOptionUserCenterActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
