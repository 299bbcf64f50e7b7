/* Stand-in for the billing library (see BillingClient): a bought item. */
package com.android.billingclient.api;

public class Purchase {
    private final String mSku;

    /**
     * Holds just the SKU, where the library's Purchase parses purchase JSON.
     */
    Purchase(String sku) {
        mSku = sku;
    }

    public String getSku() {
        return mSku;
    }
}
