/*
 * Sends one paid order to Kochava and to AppsFlyer's af_purchase event, with the same price and
 * currency in both.
 */
package com.torrora.android.sdk.report

import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.dma.AppsFlyerHelper
import com.torrora.android.sdk.dma.KochavaTracker

/** Reports a paid order to the trackers. */
object PayReporter {
    fun reportPay(amount: String, productOrderId: String, oid: String, goodsId: String, subject: String,
                  currency: String, purchase: Purchase?) {
        // An amount that is not a number becomes 0.0, and the event is still sent. For example,
        // "9.99" gives 9.99, while "abc" gives 0.0.
        val price = amount.toDoubleOrNull() ?: 0.0
        KochavaTracker.trackPurchase(productOrderId, oid, goodsId, subject, price, currency, purchase)
        // AppsFlyer gets the product order id as af_order_id and the goods id as af_content_id;
        // the SDK order id is not sent.
        AppsFlyerHelper.getInstance().logEvent(QGSdk.getInstance().context, "af_purchase",
            mapOf("af_revenue" to price, "af_currency" to currency, "af_content_id" to goodsId, "af_order_id" to productOrderId))
    }
}
