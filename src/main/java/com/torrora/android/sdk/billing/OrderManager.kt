package com.torrora.android.sdk.billing

import com.android.billingclient.api.ProductDetails

/** The game's order being paid; skuType "subs" for a subscription. */
class OrderInfo @JvmOverloads constructor(
    val goodsId: String,
    val amount: Double,
    val productOrderId: String,
    val orderSubject: String,
    val suggestCurrency: String,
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

/** The current order (set before a pay screen starts) and the orders waiting for their purchase, by order number. */
class OrderManager private constructor() {
    lateinit var orderInfo: OrderInfo
    var productDetails: ProductDetails? = null
    private val orders = HashMap<String, OrderInfo>()

    fun findOrder(oid: String): OrderInfo? = orders[oid]

    fun setCurrentOrder(order: OrderInfo) {
        orderInfo = order
    }

    fun saveOrder(oid: String) {
        orders[oid] = orderInfo
    }

    fun removeOrder(oid: String) {
        orders.remove(oid)
    }

    companion object {
        private val manager = OrderManager()

        @JvmStatic
        fun getInstance() = manager
    }
}
