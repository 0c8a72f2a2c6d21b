// Stand-in for Google Play Billing (com.android.billingclient.api): see BillingClient.
package com.android.billingclient.api;

import java.util.List;

/** Hears the outcome of a billing flow; purchases is null unless the user paid. */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
