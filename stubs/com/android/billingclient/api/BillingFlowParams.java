/* Stand-in for the billing library (see BillingClient): what a purchase asks for. */
package com.android.billingclient.api;

public class BillingFlowParams {
    private String mSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getSku() {
        return mSku;
    }

    public static class Builder {
        private final BillingFlowParams mParams = new BillingFlowParams();

        /**
         * Drops the type, which the library's params keep.
         */
        public Builder setType(String type) {
            return this;
        }

        public Builder setSku(String sku) {
            mParams.mSku = sku;
            return this;
        }

        public BillingFlowParams build() {
            return mParams;
        }
    }
}
