/*
 * Pro-features screen whose button starts the remove_ads in-app purchase through a Play Billing
 * client connected in onCreate. isBillingReady gates both purchase flows, remove_ads and
 * buy_colors; a successful remove_ads purchase clears the shared Developer.DISPLAY_ADS flag.
 * calculateNoOfColumns is a static helper giving how many 50 dp columns fit across the screen.
 */
package com.fensano.videos.floattube;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fensano.videos.floattube.util.ConfigManager;
import com.fensano.videos.floattube.util.Developer;

import java.util.List;

public class ProFeaturesActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    private static final String TAG = ProFeaturesActivity.class.getCanonicalName();
    private RecyclerView colorList;
    private BillingClient mBillingClient;
    private boolean isBillingReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses ProTheme.
        setTheme(R.style.ProTheme);
        setContentView(R.layout.activity_pro_features);
        // getSupportActionBar can return null, so each call is guarded; when present the bar gets
        // an up button drawn as a close icon.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_toolbar));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }
        if (ConfigManager.buyedColor) {
        }
        setupBilling();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        findViewById(R.id.remove_ads_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAds();
            }
        });
    }

    private void setupBilling() {
        // The activity is its own purchase listener, so results of both flows arrive in
        // onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                Log.i(TAG, "onBillingSetupFinished: billing setup successful");
                // Set true for any setup response code, not only OK, and cleared again if the
                // service disconnects.
                isBillingReady = true;
            }

            @Override
            public void onBillingServiceDisconnected() {
                isBillingReady = false;
                Log.e(TAG, "onBillingServiceDisconnected: unable to set billing client");
            }
        });
    }

    private void unlockColors(View view) {
        // Unlock Colors
        unlockColors();
    }

    public static int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Width in dp divided by 50, truncated: 1080 px at density 3.0 is 360 dp, giving 7
        // columns.
        return (int) (displayMetrics.widthPixels / displayMetrics.density / 50);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only OK updates are read; each remove_ads purchase clears the shared ads flag.
        if (responseCode == BillingClient.BillingResponse.OK) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("remove_ads")) {
                    adsRemoved();
                } else if (purchase.getSku().equals("buy_colors")) {
                }
            }
        }
    }

    private void adsRemoved() {
        // Unlike the main screen, no banner is hidden here; only the flag read by other screens
        // changes.
        Developer.DISPLAY_ADS = false;
    }

    private void removeAds() {
        // If billing is not ready, this does nothing. A response code of OK means the sheet opened.
        if (isBillingReady) {
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSku("remove_ads")
                    .build();

            int responseCode = mBillingClient.launchBillingFlow(this, params);
            if (responseCode != BillingClient.BillingResponse.OK) {
                //Handle error
                showError();
                return;
            }
        }
    }

    private void showError() {
    }

    /**
     * Same gate and flow as removeAds, for the buy_colors item; nothing happens while billing is
     * not ready.
     */
    private void unlockColors() {
        if (isBillingReady) {
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSku("buy_colors")
                    .build();

            int responseCode = mBillingClient.launchBillingFlow(this, params);
            if (responseCode != BillingClient.BillingResponse.OK) {
                //Handle error
                showError();
                return;
            }
        }
    }
}
