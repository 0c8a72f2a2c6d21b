/*
 * Runs one payment for the order held by OrderManager through the Play Billing library and reports
 * the result to the app through the SDK pay callbacks. Control passes from onCreate to a billing
 * connection, a product-details support check, a query for an existing purchase, a product-details
 * query, order creation in the presenter, the billing flow, server verification by the presenter,
 * and finally confirmPurchase on the helper. The presenter calls back through the
 * GoogleBillingView methods launchBilling, onCreateOrderFailed, onPurchaseVerified and
 * onVerifyPurchaseFail. Nearly every exit runs through dismissAndFinish, and most go through
 * finishActivityForError or reportPayCancel, so the app hears of a failure or cancel before the
 * screen closes.
 */
package com.torrora.android.sdk.pay.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.Purchase
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.R
import com.torrora.android.sdk.billing.GoogleBillingHelper
import com.torrora.android.sdk.billing.OrderManager
import com.torrora.android.sdk.billing.presenter.GoogleBillingPresenter
import com.torrora.android.sdk.billing.presenter.GoogleBillingView
import com.torrora.android.sdk.config.AgreementConfig
import com.torrora.android.sdk.config.SdkConfig
import com.torrora.android.sdk.dialog.LoadingDialog
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.net.RequestError
import com.torrora.android.sdk.report.PayReporter
import com.torrora.android.sdk.util.MetaDataReader
import java.lang.ref.WeakReference

/**
 * Acts as the presenter's view and as the loading dialog's dismiss listener, so closing the dialog
 * before the billing flow starts counts as a cancel.
 */
class GoogleBillingV5Activity : MvpBaseActivity<GoogleBillingPresenter>()
        , LoadingDialog.DismissListener
        , GoogleBillingView {

    // false for subscription orders
    private var inAppPurchase = true
    // Nullable so onDestroy can drop it; callbacks that arrive after destroy reach it through ?.
    // and then do nothing.
    private var billingHelper:GoogleBillingHelper? = GoogleBillingHelper()
    // Stays true until launchBilling has tried to start the flow, whether or not that attempt
    // threw; onDismissRequested reads it.
    private var launchPending = true

    override fun createPresenter(): GoogleBillingPresenter {
        return GoogleBillingPresenter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)

        // The dialog stays up through connection, queries and order creation, until launchBilling
        // dismisses it.
        showLoading("")

        // 变更支付场景
        try {
            // If no order info has been set, reading it throws; the screen then closes without
            // calling any pay callback.
            OrderManager.getInstance().orderInfo.changeType(30)
        } catch (e: UninitializedPropertyAccessException) {
            e.printStackTrace()
            dismissAndFinish()
            return
        }

        // Any skuType other than "subs" is treated as an in-app purchase.
        inAppPurchase = OrderManager.getInstance()
                .orderInfo.skuType != "subs"

        presenter.setVerifyType(if (inAppPurchase) "SIGNATURE-V3" else "SUBSCRIPTIONS-V3")

        // For a single-player game this replaces the type chosen above, whatever the sku type is.
        if (AgreementConfig.getConfig().productConfig.isSingleGame) {
            presenter.setVerifyType("SINGLEPLAYERGAME-V3")
        }

        // With this switch on, billing is skipped entirely: the pay is reported with an empty id
        // and the success callback fires with an empty quick order number before the screen
        // closes.
        if (AgreementConfig.getConfig().productConfig.adZhifuSwt) {
            val order = OrderManager.getInstance().orderInfo
            Log.d("QGPayBillingV5Act", "pay report test $order")
            PayReporter.reportPay(order.amount.toString(),
                    order.productOrderId, "",
                    order.goodsId, order.orderSubject, order.suggestCurrency, null)
            QGSdk.getInstance().payCallback?.onPaySuccess(order.productOrderId, "", order.goodsId, order.extrasParams)
            dismissAndFinish()
            return
        }

        // 初始化
        billingHelper?.startConnection(this, object: GoogleBillingHelper.ConnectionListener {
            override fun onConnected() {
                checkProductDetailSupport()
            }

            // A failed connection reaches the app as a pay failure that carries the helper's
            // message.
            override fun onConnectFailed(message: String) {
                finishActivityForError(message)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Released before nulling, so later code never uses a released helper through this field.
        billingHelper?.release()
        billingHelper = null
    }

    override fun onCreateOrderFailed(msg: String) {
        showLongToast(msg)
        MetaDataReader.logError("create order failed", msg)
        finishActivityForError(msg)
    }

    // If product details are not supported, the work moves to GoogleBillingV4Activity and this
    // screen closes with no callback. Otherwise an existing purchase of this sku type is handled
    // first; only when none is found does a new purchase start.
    private fun checkProductDetailSupport() {
        billingHelper?.checkProductDetailsSupport(applicationContext) {
            if (!it) {
                Log.w("QGPayBillingV5Act", "not support ProductDetail")
                GoogleBillingV4Activity.start(this)
                dismissAndFinish()
            } else {
                billingHelper?.queryPurchases(applicationContext, inAppPurchase, WeakReference(object : GoogleBillingHelper.PurchaseQueryListener {
                    override fun onPurchaseFound(purchase: Purchase) {
                        handlePurchase(purchase)
                    }

                    override fun onNoPurchase() {
                        querySkuDetail()
                    }
                }))
            }
        }
    }

    private fun querySkuDetail() {
        Log.d("QGPayBillingV5Act", "querySkuDetail")
        billingHelper?.let {
            val sku = OrderManager.getInstance().orderInfo.goodsId
            // On success the presenter gets the current order and the productDetails held by
            // OrderManager. The failure branch runs on the UI thread for the toast and the finish.
            it.queryProductDetails(sku, inAppPurchase) {  isOk, details, error ->
                if (isOk) {
                    presenter.createOrder(OrderManager.getInstance().orderInfo, OrderManager.getInstance().productDetails)
                } else {
                    runOnUiThread {
                        showLongToast(error)
                        finishActivityForError(error)
                    }
                }
            }
        }
    }


    // region check the purchase for verify
    private fun handlePurchase(purchase: Purchase) {
        purchase.accountIdentifiers?.let { account ->
            if (!TextUtils.isEmpty(account.obfuscatedProfileId)) {
                OrderManager.getInstance().findOrder(account.obfuscatedProfileId)?.let {
                    OrderManager.getInstance().setCurrentOrder(it)
                }
            }
        }

        // In-app purchases are always verified. Subscriptions split three ways: unacknowledged
        // with a profile id are verified; unacknowledged without one are confirmed and reported as
        // a failure; acknowledged ones let a new purchase start.
        if (inAppPurchase) {
            presenter.verifyPurchase(purchase)
        } else {
            if (!purchase.isAcknowledged) {
                purchase.accountIdentifiers?.let { account ->
                    if (!TextUtils.isEmpty(account.obfuscatedProfileId)) {
                        presenter.verifyPurchase(purchase)
                        return
                    }
                }
                // The confirm result is only logged; the failure callback and finish below run at
                // once, without waiting for it.
                billingHelper?.confirmPurchase(this, purchase) { isOk, error ->
                    Log.d("QGPayBillingV5Act", "confirm purchase ${purchase.orderId}: $isOk $error")
                }
                finishActivityForError("you already had the sku")
            } else {
                querySkuDetail()
            }
        }
    }

    private fun handleSuccessfulPurchase(purchase: Purchase) {
        // The order is saved under the same key that findOrder and removeOrder use. A purchase
        // without a profile id is reported as a failure.
        purchase.accountIdentifiers?.obfuscatedProfileId?.let { oid ->
            OrderManager.getInstance().saveOrder(oid)

            // Single-player games report the pay and call back success before server verification,
            // always marked non-sandbox. The verify results then only close the screen for them.
            if (AgreementConfig.getConfig().productConfig.isSingleGame) {
                // 对于单机游戏，先上报日志后在上报购买成功了
                uploadPayInfo(purchase, false)
                Log.d("QGPayBillingV5Act", "singlePlay, callback app")
                val orderInfo = OrderManager.getInstance().orderInfo
                QGSdk.getInstance().payCallback.onPaySuccess(orderInfo.productOrderId, orderInfo.qkOrderNo, orderInfo.goodsId, orderInfo.extrasParams)
                QGSdk.getInstance().purchaseCallback.onPaySuccessWithPurchase(orderInfo.productOrderId, orderInfo.qkOrderNo, false, purchase)
            }

            presenter.verifyPurchase(purchase)
        } ?: finishActivityForError("purchase obfuscatedProfileId is null")
    }

    private fun uploadPayInfo(data: Purchase, isSandbox: Boolean) {
        Log.d("QGPayBillingV5Act", "uploadPayInfo " + data.products[0])

        data.accountIdentifiers?.let { account ->
            if (!TextUtils.isEmpty(account.obfuscatedProfileId)) {
                val oid = account.obfuscatedProfileId
                try {
                    // 沙盒订单单独处理
                    if (isSandbox && SdkConfig.getInstance().skipSandboxOrder) {
                        Log.d("QGPayBillingV5Act", "uploadPayInfo skip sandbox order")
                        OrderManager.getInstance().removeOrder(oid)
                        return
                    }

                    val order = OrderManager.getInstance().orderInfo
                    val orderInfo = OrderManager.getInstance().findOrder(oid)
                    // Only productOrderId can come from the saved order for oid; amount, goods and
                    // currency always come from the current order. Example: if saved order "A"
                    // differs from current order "B", the report pairs A's productOrderId with B's
                    // amount.
                    val productOrderId = orderInfo?.productOrderId ?: order.productOrderId
                    PayReporter.reportPay(order.amount.toString(),
                            productOrderId, oid, order.goodsId, order.orderSubject, order.suggestCurrency, data)
                    // Removed only after a report, so each saved order is reported once; any
                    // exception is just logged.
                    OrderManager.getInstance().removeOrder(oid)
                } catch (e: Exception) {
                    Log.e("QGPayBillingV5Act", "uploadPayInfo exception: ${e.message}")
                }
            }
        }
    }
    // endregion

    override fun onVerifyPurchaseFail(purchase: Purchase, responseError: RequestError) {
        try {
            // A positive errorId lets the helper act on the purchase. Exceptions are only logged,
            // so the toast and finish below still run.
            if (responseError.errorId > 0) {
                billingHelper?.handleVerifyError(this, purchase, responseError.errorId)
            }
        } catch (e: Exception) {
            Log.w("QGPayBillingV5Act", "onVerifyPurchaseFail getErrorId exception ${e.message}")
        }

        val errMsg = responseError.message
        showLongToast(errMsg)
        MetaDataReader.logError("verify purchase failed", errMsg)

        // 单机游戏直接关闭，不回调支付失败
        if (AgreementConfig.getConfig().productConfig.isSingleGame) {
            dismissAndFinish()
        } else {
            finishActivityForError(errMsg)
        }
    }

    override fun onPurchaseVerified(purchase: Purchase, isSandbox: Boolean) {
        // The purchase is confirmed before success is reported; a failed confirm becomes a pay
        // failure. Single-player games already got their callbacks in handleSuccessfulPurchase, so
        // here they only close.
        billingHelper?.confirmPurchase(this, purchase) { isOk, err ->
            if (!AgreementConfig.getConfig().productConfig.isSingleGame) {
                if (!isOk) { // 订单确认出错要报错
                    finishActivityForError(err)
                    return@confirmPurchase
                }

                uploadPayInfo(purchase, isSandbox)

                runOnUiThread {
                    val orderInfo = OrderManager.getInstance().orderInfo
                    QGSdk.getInstance().payCallback.onPaySuccess(orderInfo.productOrderId, orderInfo.qkOrderNo, orderInfo.goodsId, orderInfo.extrasParams)
                    QGSdk.getInstance().purchaseCallback.onPaySuccessWithPurchase(orderInfo.productOrderId, orderInfo.qkOrderNo, isSandbox, purchase)
                }
            }

            dismissAndFinish()
        }
    }

    override fun launchBilling(goodsId: String, quickOrderId: String) {
        // 更新订单号
        OrderManager.getInstance().orderInfo.qkOrderNo = quickOrderId

        // 关闭支付进度弹框，下一步就是谷歌支付
        dismissLoading()

        // The order is saved under the quick order number before launch, so it can be found by
        // that key later.
        OrderManager.getInstance().saveOrder(quickOrderId)
        // 申请支付
        val uid = AgreementConfig.userData?.uid ?: ""

        try {
            // Any Throwable from the launch becomes a pay failure; an empty uid is sent when there
            // is no user data.
            billingHelper?.launchBillingFlow(this, goodsId, uid, quickOrderId, PurchaseCallback(this))
        } catch (e: Throwable) {
            Log.w("QGPayBillingV5Act", "launchBilling ${e.message}")
            finishActivityForError(e.message ?: "launch billing failed")
        }
        launchPending = false
    }

    // Holds the activity weakly, so the helper's listener does not keep it alive; events that
    // arrive after it is collected are dropped.
    class PurchaseCallback(activity: GoogleBillingV5Activity): GoogleBillingHelper.PurchaseListener {
        private val activityRef = WeakReference(activity)

        override fun onPurchaseCanceled() {
            activityRef.get()?.reportPayCancel()
        }

        override fun onPurchaseFailed(message: String) {
            activityRef.get()?.finishActivityForError(message)
        }

        override fun onPurchaseSuccess(purchase: Purchase) {
            // Loading is shown again while verification runs.
            activityRef.get()?.showLoading("")
            activityRef.get()?.handleSuccessfulPurchase(purchase)
        }
    }

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, GoogleBillingV5Activity::class.java))
        }
    }

    // After a launch attempt, dismissing the dialog does nothing here; the purchase listener
    // reports the outcome.
    override fun onDismissRequested() {
        // 尚未发起谷歌支付时关闭视为取消
        if (launchPending) {
            reportPayCancel()
        }
    }

    private fun dismissAndFinish() {
        // An exception from dismissing the dialog is only printed, so finish still runs.
        try {
            dismissLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }

    private fun reportPayCancel() {
        // The cancel carries the current order's ids and the fixed reason "cancel".
        QGSdk.getInstance().payCallback.onPayCancel(OrderManager.getInstance().orderInfo.productOrderId, OrderManager.getInstance().orderInfo.qkOrderNo, "cancel")
        dismissAndFinish()
    }

    private fun finishActivityForError(errorMsg: String) {
        Log.d("QGPayBillingV5Act", "finishActivityForError: $errorMsg")
        // Sends the current order's ids with the message, then closes the screen.
        QGSdk.getInstance().payCallback.onPayFailed(OrderManager.getInstance().orderInfo.productOrderId, OrderManager.getInstance().orderInfo.qkOrderNo, errorMsg)
        dismissAndFinish()
    }
}
