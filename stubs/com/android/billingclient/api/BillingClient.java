// Stand-in for Google Play Billing (com.android.billingclient.api): a plain "play store" held in
// static state that tests set (products, what the user does at the next billing flow, purchases
// already owned, failures). It shows nothing. A billing flow ends with USER_CANCELED unless a test
// set a payment with setNextPurchaseResult. Listeners are called on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class FeatureType {
        public static final String PRODUCT_DETAILS = "fff";
    }

    // ---- the store (static; tests set it) ----

    private static final class Product {
        final String type;
        final long priceAmountMicros;
        final String currency;

        Product(String type, long priceAmountMicros, String currency) {
            this.type = type;
            this.priceAmountMicros = priceAmountMicros;
            this.currency = currency;
        }
    }

    private static final class Owned {
        final String type;
        final JSONObject json;

        Owned(String type, JSONObject json) {
            this.type = type;
            this.json = json;
        }
    }

    private static final Random random = new Random();
    private static final Map<String, Product> products = new LinkedHashMap<>();
    private static final List<Owned> owned = new ArrayList<>();
    private static int connectionResult;
    private static boolean productDetailsSupported;
    private static int acknowledgeResult;
    private static int nextPurchaseResult;
    private static boolean nextPurchaseTestOrder;

    static {
        reset();
    }

    /** Empty store, connection works, product details supported, the user cancels. */
    public static synchronized void reset() {
        products.clear();
        owned.clear();
        connectionResult = BillingResponseCode.OK;
        productDetailsSupported = true;
        acknowledgeResult = BillingResponseCode.OK;
        nextPurchaseResult = BillingResponseCode.USER_CANCELED;
        nextPurchaseTestOrder = false;
    }

    /** A product the store sells; productType is ProductType.INAPP or SUBS. */
    public static synchronized void addProduct(String productId, String productType, long priceAmountMicros, String priceCurrencyCode) {
        products.put(productId, new Product(productType, priceAmountMicros, priceCurrencyCode));
    }

    /**
     * What the user does at the next billing flow only: OK pays (an order id starting "GPA.", or
     * a test order without it when testOrder), USER_CANCELED cancels, any other code fails.
     */
    public static synchronized void setNextPurchaseResult(int responseCode, boolean testOrder) {
        nextPurchaseResult = responseCode;
        nextPurchaseTestOrder = testOrder;
    }

    public static void setNextPurchaseResult(int responseCode) {
        setNextPurchaseResult(responseCode, false);
    }

    /** A purchase the user made earlier and still owns (e.g. paid but never finished). */
    public static synchronized Purchase addOwnedPurchase(String productId, String productType, String obfuscatedAccountId,
                                                         String obfuscatedProfileId, boolean acknowledged) {
        JSONObject json = newPurchaseJson(null, productId, obfuscatedAccountId, obfuscatedProfileId, false);
        try {
            json.put("acknowledged", acknowledged);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        owned.add(new Owned(productType, json));
        return toPurchase(json);
    }

    /** The purchases the user owns, as the store holds them now (acknowledged or not). */
    public static synchronized List<Purchase> getOwnedPurchases() {
        List<Purchase> list = new ArrayList<>();
        for (Owned o : owned) {
            list.add(toPurchase(o.json));
        }
        return list;
    }

    /** The result of startConnection (OK by default). */
    public static synchronized void setConnectionResult(int responseCode) {
        connectionResult = responseCode;
    }

    /** Whether FeatureType.PRODUCT_DETAILS (and queryProductDetailsAsync) is supported (true by default). */
    public static synchronized void setProductDetailsSupported(boolean supported) {
        productDetailsSupported = supported;
    }

    /** The result of acknowledgePurchase (OK by default). */
    public static synchronized void setAcknowledgeResult(int responseCode) {
        acknowledgeResult = responseCode;
    }

    private static JSONObject newPurchaseJson(Context context, String productId, String accountId, String profileId, boolean testOrder) {
        try {
            JSONObject json = new JSONObject();
            String digits = String.format(Locale.ROOT, "%04d-%04d-%04d-%05d", random.nextInt(10000), random.nextInt(10000),
                    random.nextInt(10000), random.nextInt(100000));
            json.put("orderId", (testOrder ? "TEST." : "GPA.") + digits);
            if (context != null) {
                json.put("packageName", context.getPackageName());
            }
            json.put("productId", productId);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            if (accountId != null && !accountId.isEmpty()) {
                json.put("obfuscatedAccountId", accountId);
            }
            if (profileId != null && !profileId.isEmpty()) {
                json.put("obfuscatedProfileId", profileId);
            }
            json.put("quantity", 1);
            json.put("acknowledged", false);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Purchase toPurchase(JSONObject json) {
        String text = json.toString();
        try {
            // no signing key here: the signature is a digest of the JSON
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return new Purchase(text, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    // ---- the client ----

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** Pending purchases are not modelled here. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        final int code;
        synchronized (BillingClient.class) {
            code = connectionResult;
        }
        handler.post(() -> {
            ready = code == BillingResponseCode.OK;
            stateListener.onBillingSetupFinished(result(code, ready ? "" : "Billing service unavailable on device."));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        }
        synchronized (BillingClient.class) {
            boolean supported = FeatureType.PRODUCT_DETAILS.equals(feature) && productDetailsSupported;
            return result(supported ? BillingResponseCode.OK : BillingResponseCode.FEATURE_NOT_SUPPORTED, "");
        }
    }

    public void queryPurchasesAsync(final QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        handler.post(() -> {
            List<Purchase> list = new ArrayList<>();
            if (!ready) {
                responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), list);
                return;
            }
            synchronized (BillingClient.class) {
                for (Owned o : owned) {
                    if (o.type.equals(params.productType)) {
                        list.add(toPurchase(o.json));
                    }
                }
            }
            responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list);
        });
    }

    /** Details of the asked products that the store sells with that type (OK with an empty list if none). */
    public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        handler.post(() -> {
            List<ProductDetails> list = new ArrayList<>();
            if (!ready) {
                responseListener.onProductDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), list);
                return;
            }
            synchronized (BillingClient.class) {
                if (!productDetailsSupported) {
                    responseListener.onProductDetailsResponse(result(BillingResponseCode.FEATURE_NOT_SUPPORTED,
                            "Product details are not supported by this Play Store."), list);
                    return;
                }
                for (QueryProductDetailsParams.Product asked : params.productList) {
                    Product p = products.get(asked.productId);
                    if (p != null && p.type.equals(asked.productType)) {
                        ProductDetails.OneTimePurchaseOfferDetails offer = ProductType.INAPP.equals(p.type)
                                ? new ProductDetails.OneTimePurchaseOfferDetails(p.priceAmountMicros, p.currency) : null;
                        list.add(new ProductDetails(asked.productId, p.type, offer));
                    }
                }
            }
            responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), list);
        });
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        handler.post(() -> {
            List<SkuDetails> list = new ArrayList<>();
            if (!ready) {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."), list);
                return;
            }
            synchronized (BillingClient.class) {
                for (String sku : params.skusList) {
                    Product p = products.get(sku);
                    if (p != null && p.type.equals(params.type)) {
                        list.add(new SkuDetails(sku, p.type));
                    }
                }
            }
            responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list);
        });
    }

    /**
     * Starts the (invisible) purchase screen: the returned result says whether it started; what the
     * user did reaches the PurchasesUpdatedListener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected.");
        }
        final String productId;
        if (!params.productDetailsParamsList.isEmpty() && params.productDetailsParamsList.get(0).productDetails != null) {
            productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        } else if (params.skuDetails != null) {
            productId = params.skuDetails.getSku();
        } else {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product given.");
        }
        final int code;
        final JSONObject json;
        synchronized (BillingClient.class) {
            Product product = products.get(productId);
            if (product == null) {
                return result(BillingResponseCode.ITEM_UNAVAILABLE, "The item is not available for purchase.");
            }
            code = nextPurchaseResult;
            json = code == BillingResponseCode.OK ? newPurchaseJson(context, productId, params.obfuscatedAccountId,
                    params.obfuscatedProfileId, nextPurchaseTestOrder) : null;
            if (json != null) {
                owned.add(new Owned(product.type, json));
            }
            nextPurchaseResult = BillingResponseCode.USER_CANCELED;
            nextPurchaseTestOrder = false;
        }
        handler.post(() -> {
            if (json != null) {
                List<Purchase> purchases = new ArrayList<>();
                synchronized (BillingClient.class) {
                    purchases.add(toPurchase(json));
                }
                listener.onPurchasesUpdated(result(code, ""), purchases);
            } else {
                listener.onPurchasesUpdated(result(code, code == BillingResponseCode.USER_CANCELED
                        ? "User canceled." : "Purchase failed."), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> {
            if (!ready) {
                responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected."));
                return;
            }
            int code;
            synchronized (BillingClient.class) {
                code = acknowledgeResult;
                Owned found = null;
                for (Owned o : owned) {
                    if (o.json.optString("purchaseToken").equals(params.purchaseToken)) {
                        found = o;
                    }
                }
                if (found == null) {
                    code = BillingResponseCode.ITEM_NOT_OWNED;
                } else if (code == BillingResponseCode.OK) {
                    try {
                        found.json.put("acknowledged", true);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            responseListener.onAcknowledgePurchaseResponse(result(code, code == BillingResponseCode.OK ? "" : "Acknowledge failed."));
        });
    }
}
