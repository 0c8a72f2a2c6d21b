package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.billing.GoogleBillingHelper
import com.torrora.android.sdk.billing.OrderInfo
import com.torrora.android.sdk.billing.OrderManager
import com.torrora.android.sdk.billing.presenter.GoogleBillingPresenter
import com.torrora.android.sdk.billing.presenter.GoogleBillingView
import com.torrora.android.sdk.config.AgreementConfig
import com.torrora.android.sdk.config.SdkConfig
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.report.PayReporter

/**
 * Purchase of the current order for Play Stores without product details (the older sku query):
 * create the order, buy, verify, acknowledge, report, then the game's pay callback.
 */
class GoogleBillingV4Activity : MvpBaseActivity<GoogleBillingPresenter>(), GoogleBillingView {
    private val billingHelper = GoogleBillingHelper()
    private lateinit var order: OrderInfo

    override fun createPresenter() = GoogleBillingPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            order = OrderManager.getInstance().orderInfo
        } catch (e: UninitializedPropertyAccessException) {
            finish()
            return
        }
        showLoading("")
        val inApp = order.skuType != "subs"
        presenter.setVerifyType(if (inApp) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3")
        billingHelper.startConnection(this, object : GoogleBillingHelper.ConnectionListener {
            override fun onConnected() {
                billingHelper.querySkuDetails(order.goodsId, inApp) { isOk, error ->
                    if (isOk) presenter.createOrder(order, null) else fail(error)
                }
            }

            override fun onConnectFailed(message: String) = fail(message)
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        billingHelper.release()
    }

    override fun onCreateOrderFailed(msg: String) = fail(msg)

    override fun launchBilling(goodsId: String, quickOrderId: String) {
        order.qkOrderNo = quickOrderId
        OrderManager.getInstance().saveOrder(quickOrderId)
        dismissLoading()
        val uid = AgreementConfig.userData?.uid ?: ""
        billingHelper.launchBillingFlow(this, goodsId, uid, quickOrderId, object : GoogleBillingHelper.PurchaseListener {
            override fun onPurchaseCanceled() {
                QGSdk.getInstance().payCallback?.onPayCancel(order.productOrderId, order.qkOrderNo, "cancel")
                finish()
            }

            override fun onPurchaseFailed(message: String) = fail(message)

            override fun onPurchaseSuccess(purchase: Purchase) {
                showLoading("")
                presenter.verifyPurchase(purchase)
            }
        })
    }

    override fun onPurchaseVerified(purchase: Purchase, isSandbox: Boolean) {
        billingHelper.confirmPurchase(this, purchase) { isOk, error ->
            if (!isOk) {
                fail(error)
                return@confirmPurchase
            }
            OrderManager.getInstance().removeOrder(order.qkOrderNo)
            if (!isSandbox || !SdkConfig.getInstance().skipSandboxOrder) {
                PayReporter.reportPay(order.amount.toString(), order.productOrderId, order.qkOrderNo,
                        order.goodsId, order.orderSubject, order.suggestCurrency, purchase)
            }
            QGSdk.getInstance().payCallback?.onPaySuccess(order.productOrderId, order.qkOrderNo, order.goodsId, order.extrasParams)
            QGSdk.getInstance().purchaseCallback.onPaySuccessWithPurchase(order.productOrderId, order.qkOrderNo, isSandbox, purchase)
            dismissLoading()
            finish()
        }
    }

    override fun onVerifyPurchaseFail(purchase: Purchase, responseError: RequestError) {
        if (responseError.errorId > 0) {
            billingHelper.handleVerifyError(this, purchase, responseError.errorId)
        }
        fail(responseError.message)
    }

    private fun fail(msg: String) {
        QGSdk.getInstance().payCallback?.onPayFailed(order.productOrderId, order.qkOrderNo, msg)
        dismissLoading()
        finish()
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV4Activity::class.java))
        }
    }
}
