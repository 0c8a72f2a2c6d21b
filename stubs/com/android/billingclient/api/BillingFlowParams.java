// Stand-in for Google Play Billing: see BillingClient.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    String productId;
    String obfuscatedProfileId;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        /**
         * Keeps only the first entry's product; the library keeps the whole list.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            params.productId = list.get(0).productId;
            return this;
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.productId = skuDetails.getSku();
            return this;
        }

        /**
         * The account id is dropped here, where the library keeps it with the flow.
         */
        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            return this;
        }

        public Builder setObfuscatedProfileId(String obfuscatedProfileId) {
            params.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }

    public static final class ProductDetailsParams {
        String productId;

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private final ProductDetailsParams params = new ProductDetailsParams();

            public Builder setProductDetails(ProductDetails productDetails) {
                params.productId = productDetails.getProductId();
                return this;
            }

            public ProductDetailsParams build() {
                return params;
            }
        }
    }
}
