package com.torrora.android.sdk.billing

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.torrora.android.sdk.util.SharedPrefsUtil
import java.lang.ref.WeakReference

/**
 * Google Play Billing for the pay screens: connection, unfinished purchases, product details,
 * the billing flow and the acknowledgement. Results after release() are dropped.
 */
class GoogleBillingHelper {

    interface ConnectionListener {
        fun onConnected()
        fun onConnectFailed(message: String)
    }

    interface PurchaseQueryListener {
        fun onPurchaseFound(purchase: Purchase)
        fun onNoPurchase()
    }

    interface PurchaseListener {
        fun onPurchaseCanceled()
        fun onPurchaseFailed(message: String)
        fun onPurchaseSuccess(purchase: Purchase)
    }

    private var billingClient: BillingClient? = null
    private var purchaseListener: PurchaseListener? = null
    // held until the query answers: the caller's WeakReference may be its only holder
    private var queryListener: PurchaseQueryListener? = null
    // details of the older sku query (GoogleBillingV4Activity)
    private var skuDetails: SkuDetails? = null

    fun startConnection(context: Context, listener: ConnectionListener) {
        val client = BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingClient !== client) return
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    listener.onConnected()
                } else {
                    listener.onConnectFailed("google billing unavailable: ${billingResult.responseCode} ${billingResult.debugMessage}")
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.w(TAG, "billing service disconnected")
            }
        })
    }

    fun checkProductDetailsSupport(context: Context, callback: (Boolean) -> Unit) {
        val result = billingClient?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)
        Log.d(TAG, "product details support: ${result?.responseCode}")
        callback(result?.responseCode == BillingResponseCode.OK)
    }

    /**
     * Finds a purchase to finish first: an unacknowledged in-app purchase, or any subscription.
     * Purchases that the SDK server refused are skipped (Play refunds them unacknowledged).
     */
    fun queryPurchases(context: Context, inApp: Boolean, listenerRef: WeakReference<PurchaseQueryListener>) {
        val client = billingClient ?: run { listenerRef.get()?.onNoPurchase(); return }
        queryListener = listenerRef.get()
        val params = QueryPurchasesParams.newBuilder().setProductType(productType(inApp)).build()
        client.queryPurchasesAsync(params) { result, purchases ->
            val listener = queryListener ?: return@queryPurchasesAsync
            queryListener = null
            val purchase = if (result.responseCode != BillingResponseCode.OK) null else purchases.firstOrNull {
                (!inApp || !it.isAcknowledged) && !SharedPrefsUtil.get(context, REFUSED_FILE, it.purchaseToken, false)
            }
            if (purchase != null) listener.onPurchaseFound(purchase) else listener.onNoPurchase()
        }
    }

    /** Asks Play for the product; found details are kept in OrderManager.productDetails. */
    fun queryProductDetails(sku: String, inApp: Boolean, callback: (isOk: Boolean, details: ProductDetails?, error: String) -> Unit) {
        val client = billingClient ?: run { callback(false, null, NOT_CONNECTED); return }
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType(inApp)).build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        client.queryProductDetailsAsync(params) { result, list ->
            if (billingClient == null) return@queryProductDetailsAsync
            val details = list?.firstOrNull { it.productId == sku }
            if (result.responseCode != BillingResponseCode.OK) {
                callback(false, null, "query product failed: ${result.responseCode} ${result.debugMessage}")
            } else if (details == null) {
                callback(false, null, "product $sku not found")
            } else {
                OrderManager.getInstance().productDetails = details
                callback(true, details, "")
            }
        }
    }

    /** The older query, for Play Stores without product details; the details are kept for launchBillingFlow. */
    fun querySkuDetails(sku: String, inApp: Boolean, callback: (isOk: Boolean, error: String) -> Unit) {
        val client = billingClient ?: run { callback(false, NOT_CONNECTED); return }
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(productType(inApp)).build()
        client.querySkuDetailsAsync(params) { result, list ->
            if (billingClient == null) return@querySkuDetailsAsync
            skuDetails = list?.firstOrNull { it.sku == sku }
            if (result.responseCode != BillingResponseCode.OK) {
                callback(false, "query product failed: ${result.responseCode} ${result.debugMessage}")
            } else if (skuDetails == null) {
                callback(false, "product $sku not found")
            } else {
                callback(true, "")
            }
        }
    }

    /** Acknowledges the purchase (already acknowledged ones pass); the callback runs on the UI thread. */
    fun confirmPurchase(activity: Activity, purchase: Purchase, callback: (isOk: Boolean, error: String) -> Unit) {
        if (purchase.isAcknowledged) {
            callback(true, "")
            return
        }
        val client = billingClient ?: run { callback(false, NOT_CONNECTED); return }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.acknowledgePurchase(params) { result ->
            activity.runOnUiThread {
                if (result.responseCode == BillingResponseCode.OK) {
                    callback(true, "")
                } else {
                    callback(false, "acknowledge failed: ${result.responseCode} ${result.debugMessage}")
                }
            }
        }
    }

    /** The SDK server refused the purchase: it is not offered again by queryPurchases. */
    fun handleVerifyError(activity: Activity, purchase: Purchase, errorId: Int) {
        Log.w(TAG, "purchase ${purchase.orderId} refused by the server: $errorId")
        SharedPrefsUtil.put(activity, REFUSED_FILE, purchase.purchaseToken, true)
    }

    /** Buys goodsId with the details queried before; uid and quickOrderId go with it as obfuscated account and profile ids. */
    fun launchBillingFlow(activity: Activity, goodsId: String, uid: String, quickOrderId: String, listener: PurchaseListener) {
        val client = billingClient ?: run { listener.onPurchaseFailed(NOT_CONNECTED); return }
        val builder = BillingFlowParams.newBuilder().setObfuscatedAccountId(uid).setObfuscatedProfileId(quickOrderId)
        val details = OrderManager.getInstance().productDetails
        val sku = skuDetails
        if (details != null && details.productId == goodsId) {
            builder.setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
        } else if (sku != null && sku.sku == goodsId) {
            builder.setSkuDetails(sku)
        } else {
            listener.onPurchaseFailed("no details of product $goodsId")
            return
        }
        purchaseListener = listener
        val result = client.launchBillingFlow(activity, builder.build())
        if (result.responseCode != BillingResponseCode.OK) {
            purchaseListener = null
            listener.onPurchaseFailed("launch billing failed: ${result.responseCode} ${result.debugMessage}")
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val listener = purchaseListener ?: return
        purchaseListener = null
        when (result.responseCode) {
            BillingResponseCode.OK -> {
                val purchase = purchases?.firstOrNull()
                if (purchase != null) listener.onPurchaseSuccess(purchase) else listener.onPurchaseFailed("no purchase returned")
            }
            BillingResponseCode.USER_CANCELED -> listener.onPurchaseCanceled()
            else -> listener.onPurchaseFailed("purchase failed: ${result.responseCode} ${result.debugMessage}")
        }
    }

    fun release() {
        billingClient?.endConnection()
        billingClient = null
        purchaseListener = null
        queryListener = null
        skuDetails = null
    }

    private fun productType(inApp: Boolean) = if (inApp) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS

    companion object {
        private const val TAG = "QGBillingHelper"
        private const val REFUSED_FILE = "SDK_REFUSED_PURCHASES"
        private const val NOT_CONNECTED = "google billing not connected"
    }
}
