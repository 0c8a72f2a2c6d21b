/*
 * Callbacks a billing screen gives its presenter. Creating an order either fails or leads to
 * launchBilling. The purchase that follows is then either verified, with a sandbox flag, or
 * refused with the server's error.
 */
package com.torrora.android.sdk.billing.presenter

import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.net.RequestError

interface GoogleBillingView {
    fun onCreateOrderFailed(msg: String)

    /** The SDK server created order quickOrderId: buy goodsId. */
    fun launchBilling(goodsId: String, quickOrderId: String)

    fun onPurchaseVerified(purchase: Purchase, isSandbox: Boolean)

    fun onVerifyPurchaseFail(purchase: Purchase, responseError: RequestError)
}
