// Stand-in for Google Play Billing: see BillingClient.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A purchase the store holds; no signing key here, so it comes unsigned. */
public class Purchase {
    final String productType;
    private final Map<String, String> json = new HashMap<>();
    boolean acknowledged;

    Purchase(String productId, String productType, String obfuscatedProfileId) {
        this.productType = productType;
        json.put("orderId", "GPA." + UUID.randomUUID());
        json.put("productId", productId);
        json.put("purchaseToken", UUID.randomUUID().toString());
        json.put("obfuscatedProfileId", obfuscatedProfileId);
    }

    /**
     * Only these four keys appear here; Play's JSON also holds purchase time, state and the
     * acknowledged flag.
     */
    public String getOriginalJson() {
        return new JSONObject(json).toString();
    }

    public String getSignature() {
        return "";
    }

    public String getOrderId() {
        return json.get("orderId");
    }

    public String getPurchaseToken() {
        return json.get("purchaseToken");
    }

    public List<String> getProducts() {
        return Collections.singletonList(json.get("productId"));
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        String id = json.get("obfuscatedProfileId");
        return id == null ? null : new AccountIdentifiers(id);
    }
}
