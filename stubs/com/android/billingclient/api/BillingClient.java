/*
 * Stand-in for the billing library, which no registry here serves. Billing is not rebuilt:
 * the connection is always OK and every purchase ends unpaid (USER_CANCELED), unless a test
 * has put the item in PAID_SKUS itself.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class BillingClient {

    /** Items that a test has made paid. Nothing else writes here. */
    public static final Set<String> PAID_SKUS = new HashSet<>();

    public @interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Reports OK at once on the caller's thread; the library reports setup later, after its
     * service connects.
     */
    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(BillingResponse.OK);
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (PAID_SKUS.contains(params.getSku())) {
            mListener.onPurchasesUpdated(BillingResponse.OK,
                    Collections.singletonList(new Purchase(params.getSku())));
        } else {
            mListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        }
        return BillingResponse.OK;
    }

    public static class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Builds without a listener too; the library's build throws IllegalArgumentException.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
