/*
 * Runs one payment for OrderManager's current order. On start it connects billing and queries the
 * sku details. It has the presenter create the SDK order, launches the purchase, has the presenter
 * verify it with the server, confirms it with billing, and then tells the trackers and the game.
 * Every ending goes through end, which calls the game's payCallback and closes the screen. Only a
 * confirmed purchase removes the saved order.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.billing.GoogleBillingHelper
import com.torrora.android.sdk.billing.OrderManager
import com.torrora.android.sdk.billing.presenter.GoogleBillingPresenter
import com.torrora.android.sdk.billing.presenter.GoogleBillingView
import com.torrora.android.sdk.config.AgreementConfig
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.report.PayReporter

/** Pays the current order on Play Stores without product details, through the older sku query. */
class GoogleBillingV4Activity : Activity(), GoogleBillingView {
    private val billingHelper = GoogleBillingHelper()
    private val presenter = GoogleBillingPresenter(this)
    /**
     * A getter, so every use reads OrderManager's current orderInfo rather than a copy taken at
     * start.
     */
    private val order get() = OrderManager.getInstance().orderInfo
    /**
     * Set when the query answers. It is handed to launchBillingFlow, and the order is only created
     * after details were found.
     */
    private var skuDetails: SkuDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inApp = order.skuType != "subs"
        // For example, skuType "subs" gives SUBSCRIPTIONS-V3; anything else, including an empty
        // type, gives SIGNATURE-V3.
        presenter.setVerifyType(if (inApp) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3")
        billingHelper.startConnection(this, object : GoogleBillingHelper.ConnectionListener {
            override fun onConnected() = billingHelper.querySkuDetails(order.goodsId, inApp) { details, error ->
                skuDetails = details
                // A failed query ends the payment before any SDK order exists, and its error text
                // is the message the game gets.
                if (details == null) fail(error) else presenter.createOrder(order, null)
            }

            override fun onConnectFailed(message: String) = fail(message)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the billing connection whichever way the screen closes.
        billingHelper.release()
    }

    override fun onCreateOrderFailed(msg: String) = fail(msg)

    override fun launchBilling(goodsId: String, quickOrderId: String) {
        order.qkOrderNo = quickOrderId
        // The order is saved before the flow starts and removed only after a confirmed purchase,
        // so it stays saved after a cancel or failure.
        OrderManager.getInstance().saveOrder(quickOrderId)
        // Passes the signed-in uid, or "" when no user is signed in, and the SDK order id along
        // with the goods id.
        billingHelper.launchBillingFlow(this, goodsId, AgreementConfig.userData?.uid ?: "", quickOrderId, object : GoogleBillingHelper.PurchaseListener {
            // A cancel reports onPayCancel with the fixed message "cancel" and closes the screen.
            override fun onPurchaseCanceled() = end { onPayCancel(order.productOrderId, order.qkOrderNo, "cancel") }

            override fun onPurchaseFailed(message: String) = fail(message)

            override fun onPurchaseSuccess(purchase: Purchase) = presenter.verifyPurchase(purchase)
        }, skuDetails)
    }

    /**
     * Runs after the presenter's server check succeeded. confirmPurchase must also succeed before
     * the game hears of the payment.
     */
    override fun onPurchaseVerified(purchase: Purchase, isSandbox: Boolean) = billingHelper.confirmPurchase(this, purchase) { isOk, error ->
        if (!isOk) return@confirmPurchase fail(error)
        // The order of steps is: trackers first, then the saved order is removed, then
        // purchaseCallback gets the Purchase, and finally payCallback gets onPaySuccess and the
        // screen closes.
        PayReporter.reportPay(order.amount.toString(), order.productOrderId, order.qkOrderNo, order.goodsId, order.orderSubject, order.suggestCurrency, purchase)
        OrderManager.getInstance().removeOrder(order.qkOrderNo)
        QGSdk.getInstance().purchaseCallback?.onPaySuccessWithPurchase(order.productOrderId, order.qkOrderNo, isSandbox, purchase)
        end { onPaySuccess(order.productOrderId, order.qkOrderNo, order.goodsId, order.extrasParams) }
    }

    override fun onVerifyPurchaseFail(purchase: Purchase, responseError: RequestError) = fail(responseError.message)

    /**
     * Every failure path ends here, with onPayFailed carrying both order ids and the message.
     */
    private fun fail(msg: String) = end { onPayFailed(order.productOrderId, order.qkOrderNo, msg) }

    // tells the game and closes
    private fun end(call: QGSdk.PayCallback.() -> Unit) {
        // With no payCallback set, the game is told nothing, but the screen still closes.
        QGSdk.getInstance().payCallback?.call()
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV4Activity::class.java))
        }
    }
}
