/*
 * Main screen: a bottom bar switches between tab fragments held in an array indexed by tab
 * position, with a fifth remove-ads tab while Developer.DISPLAY_ADS is true. onCreate connects a
 * Play Billing client whose ready flag gates the remove-ads purchase flow, and a completed
 * purchase clears DISPLAY_ADS and hides the banner. An overlay-permission check, at once or after
 * the settings screen returns, leads to loading an interstitial ad that is shown on first load and
 * again on exit. Each create also schedules three daily notification alarms, and start and stop
 * send analytics events.
 */
package com.fensano.videos.floattube;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.fensano.support.v1.fragment.SupportActivity;
import com.fensano.support.v1.fragment.SupportFragment;
import com.fensano.support.v1.fragment.anim.FragmentAnimator;
import com.fensano.support.v1.fragment.anim.VerticalAnimation;
import com.fensano.videos.floattube.app.App;
import com.fensano.videos.floattube.streamservice.MyNotifyService;
import com.fensano.videos.floattube.streamservice.NotificationPusher;
import com.fensano.videos.floattube.ui.fragment.RemoveAdsFragment;
import com.fensano.videos.floattube.ui.tab.TabExplorer;
import com.fensano.videos.floattube.ui.tab.TabHome;
import com.fensano.videos.floattube.ui.tab.TabMoreOption;
import com.fensano.videos.floattube.ui.tab.TabPersonal;
import com.fensano.videos.floattube.ui.widget.BottomBar;
import com.fensano.videos.floattube.ui.widget.BottomBarTab;
import com.fensano.videos.floattube.util.Developer;

import java.util.Calendar;
import java.util.List;

public class MainActivity extends SupportActivity implements PurchasesUpdatedListener {

    public static final String TAG = "MainActivity";
    /**
     * True from onResume until onDestroy, for other code to see whether this screen is alive.
     */
    public static boolean IS_RUNNING = false;

    @BindView(R.id.bottomBar)
    BottomBar mBottomBar;

    /**
     * One slot per tab, indexed by FIRST to FIVE; a slot stays null until its tab is first chosen
     * or found again after a restore.
     */
    private SupportFragment[] mFragments;

    private SharedPreferences appSetting;
    private Resources mResources;

    private long timeBegin;

    /**
     * Tab positions; they match the order tabs are added in initView and the order of the Tab
     * constants.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    public static final int FOUR = 3;
    public static final int FIVE = 4;
    private AdView adView;

    /**
     * Cleared on the first loaded interstitial, so only that one is shown at once; later loads
     * wait for the exit dialog.
     */
    private boolean isNotShown = true;

    private void removeAds() {
        // Without a connected billing client the call does nothing.
        if (billingReady) {
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setType(BillingClient.SkuType.INAPP)
                    .setSku("remove_ads")
                    .build();
            int responseCode = mBillingClient.launchBillingFlow(this, params);
            // Any code but OK means the purchase sheet did not open.
            if (responseCode != BillingClient.BillingResponse.OK) {
                //Handle error
                showError();
                return;
            }
        }
    }

    private void showError() {
    }

    private BillingClient mBillingClient;
    private boolean billingReady;

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Only successful updates with at least one purchase are read; a remove_ads purchase turns
        // ads off, and repeated matches just repeat the same steps.
        if (responseCode == BillingClient.BillingResponse.OK
                && purchases != null && purchases.size() > 0) {
            for (Purchase purchase : purchases) {
                if (purchase.getSku().equals("remove_ads")) {
                    adsRemoved();

                }
            }
        }
    }

    private void adsRemoved() {
        // DISPLAY_ADS is a shared static flag, also read by initView, onCreate, loadBannerAd and
        // the interstitial code, so tabs and ads built later see the change.
        Developer.DISPLAY_ADS = false;
        adView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_activity_home);
        // The connection finishes asynchronously, so a tap on the remove-ads tab before setup
        // reports OK finds billingReady false and does nothing.
        mBillingClient = BillingClient.newBuilder(this).setListener(this).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponse int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponse.OK) {
                    billingReady = true;
                } else {
                    Toast.makeText(MainActivity.this, "Unable to initialize billing.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        ButterKnife.bind(this);
        scheduleNotification();
        mFragments = new SupportFragment[5];
        appSetting = getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        mResources = getResources();
        checkAndRequestPermissions();
        // On a fresh start only the home tab is created and loaded as the root; other tabs are
        // made on first selection.
        if (savedInstanceState == null) {

            mFragments[FIRST] = TabHome.newInstance();
            loadRootFragment(R.id.main_fragment, mFragments[FIRST]);
        } else {
            // After recreation the fragment manager still holds the added fragments, so they are
            // found by class; tabs never opened come back null and are created when chosen.
            mFragments[FIRST] = findFragment(TabHome.class);
            mFragments[SECOND] = findFragment(TabExplorer.class);
            mFragments[THIRD] = findFragment(TabPersonal.class);
            mFragments[FOUR] = findFragment(TabMoreOption.class);
            if (Developer.DISPLAY_ADS)
                mFragments[FIVE] = findFragment(RemoveAdsFragment.class);
        }
        initView();
        timeBegin = System.currentTimeMillis();
        // Looked up once here because adsRemoved later hides this same view.
        adView = findViewById(R.id.adView);
        loadBannerAd(adView);
    }

    private void loadBannerAd(AdView adView) {
        if (Developer.DISPLAY_ADS) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void checkAndRequestPermissions() {
        // Below API 23 neither branch runs, so no interstitial is loaded from here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // The dialog cannot be dismissed, so the only way on is the overlay settings
                // screen for this package; its result arrives in onActivityResult with request
                // code 100.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(getString(R.string.app_name) + " requires draw permission. Please enable this permission on next screen.")
                        .setTitle("Permission required")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 100);
                            }
                        }).show();
            } else {
                loadInterstitialAd();
            }
        }
    }

    private InterstitialAd mInterstitialAd;

    private void loadInterstitialAd() {


        // A new ad object replaces any earlier one on each call, so the listener below belongs to
        // the current ad.
        mInterstitialAd = new InterstitialAd(MainActivity.this);

        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing or failing to load both request the next ad right away, keeping one
                // ready for the exit dialog.
                requestNewInterstitial();
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                requestNewInterstitial();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Only the first load is shown at once; isNotShown is cleared even when
                // DISPLAY_ADS is false.
                if (isNotShown) {
                    if (Developer.DISPLAY_ADS) mInterstitialAd.show();
                    isNotShown = false;
                }

            }
        });


        // With ads off the object and listener are still made, but nothing is requested.
        if (Developer.DISPLAY_ADS) requestNewInterstitial();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the permission dialog; if the permission is still denied nothing
        // happens, and the dialog returns only on the next create.
        if (requestCode == 100)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this)) {
                    //init again
                    loadInterstitialAd();
                    Toast.makeText(this, "Great, you can know enjoy the app.", Toast.LENGTH_SHORT).show();
                    // Permission Granted-System will work
                }
            }
    }

    /**
     * Needs mInterstitialAd set; callers reach it only after loadInterstitialAd has made one.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                // TODO: Add your test devices here while testing.
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        IS_RUNNING = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * init the bottom view
     */
    private void initView() {

        // Tabs are added in position order, so a tab index equals the FIRST to FIVE constants and
        // the Tab enum order; the remove-ads tab exists only while ads show.
        mBottomBar = findViewById(R.id.bottomBar);
        mBottomBar
                .addItem(new BottomBarTab(this, R.drawable.ic_stars_white_24dp, mResources.getString(R.string.tab_trending)))
                .addItem(new BottomBarTab(this, R.drawable.ic_explore_white_24dp, mResources.getString(R.string.tab_explorer)))
                .addItem(new BottomBarTab(this, R.drawable.ic_library_music, mResources.getString(R.string.tab_my_video)))
                .addItem(new BottomBarTab(this, R.drawable.ic_settings, mResources.getString(R.string.tab_more)));
        if (Developer.DISPLAY_ADS)
            mBottomBar.addItem(new BottomBarTab(this, R.drawable.remove_ads_bottom, "Remove ads"));
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // The remove-ads position starts the purchase flow and never shows a fragment.
                if (position == FIVE) {
                    removeAds();
                } else {
                    SupportFragment ft = null;
                    // A non-null result from findFragment means the fragment is already added and
                    // can just be shown; a null slot takes the shared instance from the Tab enum.
                    if (mFragments[position] != null) {
                        ft = findFragment(mFragments[position].getClass());
                    } else {
                        mFragments[position] = Tab.values()[position].getInstance();
                    }
                    // The remove-ads tab shows no fragment, so when coming from it the target is
                    // started: start shows an added one again and hides every other tab.
                    if (ft != null && prePosition != FIVE) {
                        showHideFragment(mFragments[position], mFragments[prePosition]);
                    } else {
                        // Example: the first pick of the explorer tab (1) from home (0) starts the
                        // new fragment with SINGLETASK, then hides home with a fade; the second
                        // pick finds it added and uses showHideFragment.
                        start(mFragments[position], SupportFragment.SINGLETASK);
                        if (prePosition != FIVE) {
                            FragmentTransaction sft = getSupportFragmentManager().beginTransaction()
                                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);

                            sft.hide(mFragments[prePosition]);

                            sft.commit();
                        }
                    }

                }

            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

    }

    /**
     * Each constant builds its fragment once, when the enum is first used, so getInstance returns
     * the same fragment every time for the life of the process.
     */
    enum Tab {
        TabOne(TabHome.newInstance()),
        TabTwo(TabExplorer.newInstance()),
        TabThree(TabPersonal.newInstance()),
        TabFour(TabMoreOption.newInstance()),
        TabFive(RemoveAdsFragment.newInstance());

        SupportFragment instance;

        Tab(SupportFragment supportFragment) {
            instance = supportFragment;
        }

        public SupportFragment getInstance() {
            return instance;
        }
    }

    @Override
    public void showExitDialog() {
        // Yes shows a loaded interstitial and finishes only once it is closed; with ads off or
        // none loaded it finishes at once.
        new AlertDialog.Builder(this)
                .setCancelable(false)

                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (Developer.DISPLAY_ADS && mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            // Replacing the listener drops the reload-on-close behavior, so
                            // closing this ad finishes the screen instead of loading another.
                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    finish();
                                }
                            });
                        } else {
                            finish();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setTitle("Exit")
                .setMessage("Do you really want to exit?")
                .show();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // All fragment transitions in this activity use the vertical animation set.
        return new VerticalAnimation();
    }

    @Override
    protected void onDestroy() {
        IS_RUNNING = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Start and stop events share category main and label app and differ only in action.
        App.tracker().send(new HitBuilders.EventBuilder("main", "stop-using")
                .setLabel("app")
                .build());
    }

    @Override
    protected void onStart() {
        super.onStart();
        App.tracker().send(new HitBuilders.EventBuilder("main", "start-using")
                .setLabel("app")
                .build());
    }

    /**
     * Runs on every create; since the PendingIntents match each time, the alarms are registered
     * again in place rather than piling up.
     */
    private void scheduleNotification() {
        Intent notificationIntent = new Intent(this, MyNotifyService.class);
        PendingIntent noonIntent;
        PendingIntent eveningIntent;
        PendingIntent morningIntent;

        notificationIntent.putExtra(NotificationPusher.NOTIFICATION_ID, 1);
        notificationIntent.setAction(NotificationPusher.NOTIFICATION_ACTION);
        // The same intent gets request codes 1, 2 and 0; distinct codes make three separate
        // PendingIntents, so the three alarms do not replace one another, while
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
        noonIntent = PendingIntent.getService(this, 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        eveningIntent = PendingIntent.getService(this, 2, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        morningIntent = PendingIntent.getService(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        // Times are local. A time that has already passed today is moved to tomorrow, so nothing
        // fires at once; each then repeats every 24 h.
        Calendar cld = Calendar.getInstance();
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        //NOON 1pm
        cld.set(Calendar.HOUR_OF_DAY, 13);
        cld.set(Calendar.MINUTE, 0);
        cld.set(Calendar.SECOND, 0);
        // Example: at 14:00 the 13:00 slot is past and moves to tomorrow, 20:00 stays today, and
        // 8:30 moves to tomorrow.
        if (cld.before(Calendar.getInstance())) cld.add(Calendar.DATE, 1);

        alarmManager.set(AlarmManager.RTC_WAKEUP, cld.getTimeInMillis(), noonIntent);
        // setRepeating with the same PendingIntent replaces the one-shot alarm just set, leaving
        // one daily alarm per slot.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cld.getTimeInMillis(), AlarmManager.INTERVAL_DAY, noonIntent);
        //EVENING 8pm
        cld = Calendar.getInstance();
        cld.set(Calendar.HOUR_OF_DAY, 20);
        cld.set(Calendar.MINUTE, 0);
        cld.set(Calendar.SECOND, 0);
        if (cld.before(Calendar.getInstance())) cld.add(Calendar.DATE, 1);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cld.getTimeInMillis(), eveningIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cld.getTimeInMillis(), AlarmManager.INTERVAL_DAY, eveningIntent);
        //MORNING 8,30am
        cld = Calendar.getInstance();
        cld.set(Calendar.HOUR_OF_DAY, 8);
        cld.set(Calendar.MINUTE, 30);
        cld.set(Calendar.SECOND, 0);
        if (cld.before(Calendar.getInstance())) cld.add(Calendar.DATE, 1);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cld.getTimeInMillis(), morningIntent);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cld.getTimeInMillis(), AlarmManager.INTERVAL_DAY, morningIntent);
    }
}
