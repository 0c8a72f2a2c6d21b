/*
 * Talks to the SDK server for a Google Play purchase. createOrder registers the order and hands
 * the returned order number to the view, which launches billing. verifyPurchase sends the finished
 * purchase for checking and reports the result to the view. Both requests carry the signed-in
 * user's token.
 */
package com.torrora.android.sdk.billing.presenter

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.billing.OrderInfo
import com.torrora.android.sdk.model.UserManager
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.net.ResultListener
import com.torrora.android.sdk.net.SdkHttp
import org.json.JSONObject

/** Creates the order and verifies the purchase on the SDK server for the signed-in user. */
class GoogleBillingPresenter(private val view: GoogleBillingView) {
    private var verifyType = ""

    fun setVerifyType(type: String) {
        verifyType = type
    }

    /** Play's price of an in-app product replaces the game's. */
    fun createOrder(orderInfo: OrderInfo, productDetails: ProductDetails?) {
        productDetails?.oneTimePurchaseOfferDetails?.let {
            // Converts micros to units: a priceAmountMicros of 4990000 becomes 4.99. Subscription
            // details have no one-time offer, so the game's amount and currency stay.
            orderInfo.amount = it.priceAmountMicros / 1000000.0
            orderInfo.suggestCurrency = it.priceCurrencyCode
        }
        val params = mapOf(
            "token" to token(),
            "goodsId" to orderInfo.goodsId,
            "amount" to orderInfo.amount,
            "currency" to orderInfo.suggestCurrency,
            "productOrderId" to orderInfo.productOrderId,
            "subject" to orderInfo.orderSubject,
            "extrasParams" to orderInfo.extrasParams
        )
        SdkHttp.post("/pay/createOrder", params, object : ResultListener<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // optString yields an empty order number when the reply has no qkOrderNo.
                view.launchBilling(orderInfo.goodsId, data.optString("qkOrderNo"))
            }

            override fun onFailed(error: RequestError) {
                view.onCreateOrderFailed(error.message)
            }
        })
    }

    fun verifyPurchase(purchase: Purchase) {
        val params = mapOf(
            "token" to token(),
            "qkOrderNo" to purchase.accountIdentifiers?.obfuscatedProfileId,
            "purchaseData" to purchase.originalJson,
            "signature" to purchase.signature,
            "verifyType" to verifyType
        )
        SdkHttp.post("/pay/verify", params, object : ResultListener<JSONObject> {
            override fun onSuccess(data: JSONObject) {
                // A missing isSandbox reads as false.
                view.onPurchaseVerified(purchase, data.optBoolean("isSandbox"))
            }

            override fun onFailed(error: RequestError) {
                view.onVerifyPurchaseFail(purchase, error)
            }
        })
    }

    /**
     * Empty when no user is signed in.
     */
    private fun token() = UserManager.getInstance().getUserInfo()?.token ?: ""
}
