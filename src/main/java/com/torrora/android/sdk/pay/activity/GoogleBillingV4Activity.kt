package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.billing.OrderManager

/**
 * For Play Stores without product details (the older sku query): this build does not buy through
 * them, so the current order fails.
 */
class GoogleBillingV4Activity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val order = OrderManager.getInstance().orderInfo
        QGSdk.getInstance().payCallback?.onPayFailed(order.productOrderId, order.qkOrderNo, "this Play Store has no product details: update it")
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV4Activity::class.java))
        }
    }
}
