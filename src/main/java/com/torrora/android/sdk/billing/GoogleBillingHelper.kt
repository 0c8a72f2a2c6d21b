/*
 * Drives Google Play Billing for one pay screen: it connects, checks and queries products,
 * launches the purchase, acknowledges it, and looks for purchases still to finish. Every async
 * result first checks that billingClient is still set, so after release later library callbacks do
 * nothing. Only one purchase is in flight at a time: launchBillingFlow stores its listener and
 * onPurchasesUpdated consumes it once. Product details pass through OrderManager from
 * queryProductDetails to launchBillingFlow.
 */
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
import java.lang.ref.WeakReference

/** Google Play Billing for the pay screen; results after release() are dropped. */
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

    /**
     * Set by startConnection and nulled by release; it is both the live client and the flag the
     * async callbacks test.
     */
    private var billingClient: BillingClient? = null
    /**
     * Listener of the one purchase flow in progress, or null when none is running.
     */
    private var purchaseListener: PurchaseListener? = null

    fun startConnection(context: Context, listener: ConnectionListener) {
        // Purchase updates from every flow on this client arrive in onPurchasesUpdated; the
        // library requires enablePendingPurchases before build.
        val client = BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
            .enablePendingPurchases()
            .build()
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // After a second startConnection or a release, this older client's setup result is
                // ignored.
                if (billingClient !== client) return
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    listener.onConnected()
                } else {
                    listener.onConnectFailed(failure("google billing unavailable", billingResult))
                }
            }

            // No reconnect is attempted here; only startConnection builds a fresh client.
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun checkProductDetailsSupport(context: Context, callback: (Boolean) -> Unit) {
        // Answers synchronously; before connecting, the null client makes the comparison false, so
        // the callback gets false.
        callback(billingClient?.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS)?.responseCode == BillingResponseCode.OK)
    }

    /** A purchase to finish first: an unacknowledged in-app one or a subscription, not refused by the SDK server. */
    fun queryPurchases(context: Context, inApp: Boolean, listenerRef: WeakReference<PurchaseQueryListener>) {
        // held here: the caller's reference is weak
        val listener = listenerRef.get() ?: return
        val params = QueryPurchasesParams.newBuilder().setProductType(productType(inApp)).build()
        billingClient?.queryPurchasesAsync(params) { result, purchases ->
            if (billingClient == null) return@queryPurchasesAsync
            // The response check sits inside the predicate, so a failed query reports
            // onNoPurchase. Example: with inApp true and purchases A (acknowledged), B
            // (unacknowledged, token refused) and C (unacknowledged), C is found; for
            // subscriptions, acknowledged purchases count too.
            val purchase = purchases.firstOrNull {
                result.responseCode == BillingResponseCode.OK && (!inApp || !it.isAcknowledged) && it.purchaseToken !in refused
            }
            if (purchase != null) listener.onPurchaseFound(purchase) else listener.onNoPurchase()
        }
    }

    /** Found details are kept in OrderManager.productDetails. */
    fun queryProductDetails(sku: String, inApp: Boolean, callback: (isOk: Boolean, details: ProductDetails?, error: String) -> Unit) {
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType(productType(inApp)).build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        billingClient?.queryProductDetailsAsync(params) { result, list ->
            if (billingClient == null) return@queryProductDetailsAsync
            // Picks the details whose id equals sku; an OK reply without such an entry is reported
            // as not found.
            val details = list.firstOrNull { it.productId == sku }
            if (result.responseCode != BillingResponseCode.OK) {
                callback(false, null, failure("query product failed", result))
            } else if (details == null) {
                callback(false, null, "product $sku not found")
            } else {
                // Stored for launchBillingFlow, which uses it only when its productId matches
                // goodsId.
                OrderManager.getInstance().productDetails = details
                callback(true, details, "")
            }
        }
    }

    /** For Play Stores without product details. */
    fun querySkuDetails(sku: String, inApp: Boolean, callback: (details: SkuDetails?, error: String) -> Unit) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(sku)).setType(productType(inApp)).build()
        billingClient?.querySkuDetailsAsync(params) { result, list ->
            if (billingClient == null) return@querySkuDetailsAsync
            val ok = result.responseCode == BillingResponseCode.OK
            // A failed reply, a null list or no matching sku gives null details; the message names
            // the query failure when the reply was not OK.
            callback(list?.firstOrNull { ok && it.sku == sku }, if (ok) "product $sku not found" else failure("query product failed", result))
        }
    }

    fun confirmPurchase(activity: Activity, purchase: Purchase, callback: (isOk: Boolean, error: String) -> Unit) {
        val client = billingClient
        // An already acknowledged purchase reports success without calling the library; without a
        // client the result is failure.
        if (purchase.isAcknowledged || client == null) {
            callback(purchase.isAcknowledged, "google billing not connected")
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        client.acknowledgePurchase(params) { result ->
            val ok = result.responseCode == BillingResponseCode.OK
            callback(ok, if (ok) "" else failure("acknowledge failed", result))
        }
    }

    fun handleVerifyError(activity: Activity, purchase: Purchase, errorId: Int) {
        Log.w(TAG, "purchase ${purchase.orderId} refused by the server: $errorId")
        // Refused tokens live in the companion's in-memory set for the life of the process, so
        // queryPurchases on any helper stops offering that purchase.
        refused.add(purchase.purchaseToken)
    }

    /** Buys goodsId with skuDetails, else its queried product details; quickOrderId goes as the obfuscated profile id. */
    fun launchBillingFlow(activity: Activity, goodsId: String, uid: String, quickOrderId: String, listener: PurchaseListener,
                          skuDetails: SkuDetails? = null) {
        val details = OrderManager.getInstance().productDetails?.takeIf { it.productId == goodsId }
        val client = billingClient
        // && binds tighter than ||, so this fails when neither kind of details exists, or when
        // there is no client.
        if (details == null && skuDetails == null || client == null) {
            listener.onPurchaseFailed("no details of product $goodsId")
            return
        }
        val builder = BillingFlowParams.newBuilder().setObfuscatedAccountId(uid).setObfuscatedProfileId(quickOrderId)
        if (skuDetails != null) {
            builder.setSkuDetails(skuDetails)
        } else {
            // The assertion holds: with skuDetails null, the check above guarantees that details
            // is set.
            builder.setProductDetailsParamsList(listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details!!).build()))
        }
        val params = builder.build()
        // Set before launching so the update callback finds it; cleared again when the launch
        // fails, so a later update cannot give this listener a second result.
        purchaseListener = listener
        val result = client.launchBillingFlow(activity, params)
        if (result.responseCode != BillingResponseCode.OK) {
            purchaseListener = null
            listener.onPurchaseFailed(failure("launch billing failed", result))
        }
    }

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val listener = purchaseListener ?: return
        // Cleared before dispatch so each launch yields exactly one result; updates that arrive
        // with no listener waiting are dropped.
        purchaseListener = null
        val purchase = purchases?.firstOrNull()
        when {
            // Cancel is checked first; an OK reply with no purchase counts as failure, and only
            // the first purchase in the list is reported.
            result.responseCode == BillingResponseCode.USER_CANCELED -> listener.onPurchaseCanceled()
            purchase != null && result.responseCode == BillingResponseCode.OK -> listener.onPurchaseSuccess(purchase)
            else -> listener.onPurchaseFailed(failure("purchase failed", result))
        }
    }

    fun release() {
        billingClient?.endConnection()
        billingClient = null
        purchaseListener = null
    }

    private fun productType(inApp: Boolean) = if (inApp) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS

    private fun failure(what: String, result: BillingResult) = "$what: ${result.responseCode}"

    companion object {
        private const val TAG = "QGBillingHelper"
        // tokens of purchases the SDK server refused
        private val refused = HashSet<String>()
    }
}
