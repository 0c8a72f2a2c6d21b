// Stand-in for Google Play Billing (com.android.billingclient.api): a store in static state that tests
// set; it shows nothing. A billing flow ends USER_CANCELED unless a test set nextPurchaseResult OK.
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1, FEATURE_NOT_SUPPORTED = -2, OK = 0, USER_CANCELED = 1,
                ITEM_UNAVAILABLE = 4, ERROR = 6;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp", SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
    }

    public interface PurchasesResponseListener {
        void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
    }

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(BillingResult result, List<ProductDetails> list);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult result);
    }

    private static final Map<String, ProductDetails> products = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    public static int connectionResult, acknowledgeResult, nextPurchaseResult = USER_CANCELED;
    public static boolean productDetailsSupported = true;

    /** An empty store that works; the user cancels. */
    public static void reset() {
        products.clear();
        owned.clear();
        connectionResult = acknowledgeResult = OK;
        nextPurchaseResult = USER_CANCELED;
        productDetailsSupported = true;
    }

    public static void addProduct(String productId, String productType, long priceAmountMicros, String priceCurrencyCode) {
        products.put(productId, new ProductDetails(productId, productType, priceAmountMicros, priceCurrencyCode));
    }

    public static Purchase addOwnedPurchase(String productId, String productType, String obfuscatedProfileId) {
        Purchase purchase = new Purchase(productId, productType, obfuscatedProfileId);
        owned.add(purchase);
        return purchase;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PurchasesUpdatedListener listener;
    private boolean ready;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * Returns without effect here. The library's build throws without this call or without a
         * listener; here a missing listener fails later, when a flow's result is posted.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return client;
        }
    }

    // listeners hear on the main looper
    private BillingResult result(int code) {
        return new BillingResult(ready ? code : SERVICE_DISCONNECTED);
    }

    /**
     * onBillingServiceDisconnected is never called in this stub, whereas the library calls it when
     * the Play service connection drops.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = connectionResult == OK;
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(connectionResult)));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(productDetailsSupported ? OK : FEATURE_NOT_SUPPORTED);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> list = owned.stream().filter(p -> p.productType.equals(params.productType)).collect(Collectors.toList());
        handler.post(() -> responseListener.onQueryPurchasesResponse(result(OK), list));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product asked : params.productList) {
            ProductDetails details = products.get(asked.productId);
            if (details != null && details.productType.equals(asked.productType)) {
                list.add(details);
            }
        }
        handler.post(() -> responseListener.onProductDetailsResponse(result(OK), list));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = params.skusList.stream().map(products::get).filter(p -> p != null && p.productType.equals(params.type))
                .map(p -> new SkuDetails(p.getProductId())).collect(Collectors.toList());
        handler.post(() -> responseListener.onSkuDetailsResponse(result(OK), list));
    }

    // the user's answer reaches the listener
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        ProductDetails product = products.get(params.productId);
        if (!ready || product == null) {
            return result(ITEM_UNAVAILABLE);
        }
        int code = nextPurchaseResult;
        nextPurchaseResult = USER_CANCELED;
        List<Purchase> paid = code == OK ? Collections.singletonList(
                addOwnedPurchase(params.productId, product.productType, params.obfuscatedProfileId)) : null;
        handler.post(() -> listener.onPurchasesUpdated(result(code), paid));
        return result(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = result(acknowledgeResult);
        for (Purchase purchase : owned) {
            purchase.acknowledged |= result.getResponseCode() == OK && purchase.getPurchaseToken().equals(params.purchaseToken);
        }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }
}
