/*
 * Keeps the game's order for the pay flow: the current OrderInfo in memory, plus copies stored as
 * JSON in the SDK_ORDERS preferences and keyed by oid. The stored copies let an unfinished order
 * be rebuilt after a restart. saveOrder and findOrder write and read the same nine keys.
 */
package com.torrora.android.sdk.billing

import com.android.billingclient.api.ProductDetails
import com.torrora.android.sdk.QGSdk
import com.torrora.android.sdk.util.SharedPrefsUtil
import org.json.JSONObject

/** The game's order being paid; skuType "subs" for a subscription. */
class OrderInfo @JvmOverloads constructor(
    val goodsId: String,
    var amount: Double,
    val productOrderId: String,
    val orderSubject: String,
    var suggestCurrency: String,
    val extrasParams: String,
    val skuType: String = "inapp"
) {
    // the SDK server's order number
    var qkOrderNo: String = ""
    var payType: Int = 0

    fun changeType(type: Int) {
        payType = type
    }
}

/** The current order (set before a pay screen starts) and the orders waiting for their purchase, by order number, kept across restarts. */
class OrderManager private constructor() {
    /**
     * Reading it before setCurrentOrder throws, and saveOrder stores this order, so set it first.
     */
    lateinit var orderInfo: OrderInfo
    /**
     * Filled by GoogleBillingHelper.queryProductDetails and read back when the purchase is
     * launched.
     */
    var productDetails: ProductDetails? = null

    /**
     * Returns null when nothing is stored under oid; a stored entry missing any key makes
     * JSONObject throw. Uses the context that QGSdk.init sets.
     */
    fun findOrder(oid: String): OrderInfo? = SharedPrefsUtil.getString(QGSdk.getInstance().context, ORDERS, oid)?.let {
        with(JSONObject(it)) {
            OrderInfo(getString("goodsId"), getDouble("amount"), getString("productOrderId"), getString("orderSubject"),
                getString("suggestCurrency"), getString("extrasParams"), getString("skuType")).also { order ->
                order.qkOrderNo = getString("qkOrderNo")
                order.payType = getInt("payType")
            }
        }
    }

    fun setCurrentOrder(order: OrderInfo) {
        orderInfo = order
    }

    fun saveOrder(oid: String) {
        val order = with(orderInfo) {
            mapOf("goodsId" to goodsId, "amount" to amount, "productOrderId" to productOrderId, "orderSubject" to orderSubject,
                "suggestCurrency" to suggestCurrency, "extrasParams" to extrasParams, "skuType" to skuType,
                "qkOrderNo" to qkOrderNo, "payType" to payType)
        }
        // Overwrites any entry already stored under oid.
        SharedPrefsUtil.putString(QGSdk.getInstance().context, ORDERS, oid, JSONObject(order).toString())
    }

    fun removeOrder(oid: String) {
        SharedPrefsUtil.putString(QGSdk.getInstance().context, ORDERS, oid, null)
    }

    companion object {
        private const val ORDERS = "SDK_ORDERS"
        private val manager = OrderManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
