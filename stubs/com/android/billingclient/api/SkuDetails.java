// Stand-in for Google Play Billing: see BillingClient.
package com.android.billingclient.api;

/** A store product as the older sku query tells it. */
public final class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
