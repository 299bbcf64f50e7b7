/*
 * Drives MainActivity under Robolectric through its first screen and tracking, tab switching, the
 * remove-ads purchase, the overlay-permission dialog, interstitials, the exit dialog, recreation,
 * a parcel round trip and a manifest permission. The helpers tap bottom-bar tabs, list visible
 * fragments and press dialog buttons. They idle the main looper so posted fragment transactions
 * and dialog messages run before each assertion.
 */
package com.fensano.videos.floattube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.fensano.support.v1.fragment.anim.ModAnimation;
import com.fensano.videos.floattube.ui.tab.TabExplorer;
import com.fensano.videos.floattube.ui.tab.TabHome;
import com.fensano.videos.floattube.ui.tab.TabMoreOption;
import com.fensano.videos.floattube.ui.tab.TabPersonal;
import com.fensano.videos.floattube.ui.widget.BottomBar;
import com.fensano.videos.floattube.util.Developer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Static flags outlive a test, so each test starts with ads on and nothing bought.
        Developer.DISPLAY_ADS = true;
        BillingClient.PAID_SKUS.clear();
    }

    /** The tab fragments are made once per process, so each test's activity lets them go. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void start() {
        // setup takes the activity through its lifecycle to resumed and visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void tap(int position) {
        ((BottomBar) activity.findViewById(R.id.bottomBar)).getChildAt(position).performClick();
        // Fragment commits are asynchronous, and idling runs them before the test inspects the
        // fragments.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Fragment> shown() {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // isVisible needs the fragment added, not hidden, and with its view in a window, so
            // hidden tabs drop out.
            if (fragment.isVisible()) shown.add(fragment);
        }
        return shown;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the latest dialog; the dialog handles the tap in its next message. */
    private static void press(int button) {
        // Pending work runs first, so the dialog an earlier step opened is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private static int interstitialsShown() {
        // Counts log lines under this tag, one per interstitial shown.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void startShowsTrendingBarAndBannerAndTracksUse() {
        start();
        assertEquals(List.of(activity.findFragment(TabHome.class)), shown());
        assertEquals(5, ((BottomBar) activity.findViewById(R.id.bottomBar)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        // The first tracker event comes during startup and the second when the activity stops.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("start-using"));
        controller.pause().stop();
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(1).msg.contains("stop-using"));
        // Resumed again so tearDown can pause it.
        controller.start().resume();
    }

    @Test
    public void tabsShowTheirFragmentAndHideThePreviousOne() {
        start();
        tap(1);
        assertEquals(List.of(activity.findFragment(TabExplorer.class)), shown());
        tap(2);
        assertEquals(List.of(activity.findFragment(TabPersonal.class)), shown());
        tap(3);
        assertEquals(List.of(activity.findFragment(TabMoreOption.class)), shown());
        Fragment home = activity.findFragment(TabHome.class);
        // The Trending tab comes back as the same instance captured before the tap.
        tap(0);
        assertEquals(List.of(home), shown());
        // Four fragments for four tabs: each is added once and afterwards only shown or hidden.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void removeAdsTabBuysRemoveAdsAndTabsWorkAfterIt() {
        start();
        // Unbought, this tap keeps ads on, and the other tabs still switch afterwards.
        tap(4);
        assertTrue(Developer.DISPLAY_ADS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
        tap(1);
        assertEquals(List.of(activity.findFragment(TabExplorer.class)), shown());
        tap(4);
        tap(0);
        assertEquals(List.of(activity.findFragment(TabHome.class)), shown());

        // Once the SKU counts as paid, the same tab turns ads off and hides the banner.
        BillingClient.PAID_SKUS.add("remove_ads");
        tap(4);
        assertFalse(Developer.DISPLAY_ADS);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void withoutOverlayPermissionTheDialogLeadsToItsSettings() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The overlay permission is not granted here, so startup opens this dialog, which cannot
        // be cancelled.
        assertTrue(message(dialog).contains("requires draw permission"));
        assertFalse(shadowOf(dialog).isCancelable());
        press(Dialog.BUTTON_POSITIVE);

        // The positive button asks for the overlay settings screen for this package and expects a
        // result.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.fensano.videos.floattube", settings.getDataString());
        // Granting before the result is delivered leads to the toast and the first interstitial.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Great, you can know enjoy the app.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, interstitialsShown());
    }

    @Test
    public void interstitialShowsOnceByItselfAndBackShowsItBeforeExit() {
        ShadowSettings.setCanDrawOverlays(true);
        start();
        // With the permission already granted, no dialog intervenes and one interstitial shows
        // after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, interstitialsShown());

        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to exit?", message(exit));
        // Negative only dismisses the dialog.
        press(Dialog.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        activity.onBackPressed();
        // Confirming first shows a second interstitial, and the activity finishes only in a later
        // message.
        press(Dialog.BUTTON_POSITIVE);
        assertEquals(2, interstitialsShown());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithoutInterstitialFinishesAtOnce() {
        start();
        activity.onBackPressed();
        // Finishing here needs no idling beyond the button's own message.
        press(Dialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatedActivityFindsItsTabsAndStillSwitches() {
        start();
        tap(1);
        // recreate saves state, destroys the activity and builds a new one, so activity must be
        // fetched again.
        controller.recreate();
        activity = controller.get();
        // The restored fragments are found by their class-name tags, and Explorer is still the one
        // shown.
        assertEquals(List.of(activity.findFragment(TabExplorer.class)), shown());
        // BottomBar restored position 1, so this tap is a selection, not a reselection.
        tap(0);
        assertEquals(List.of(activity.findFragment(TabHome.class)), shown());
        tap(3);
        assertEquals(List.of(activity.findFragment(TabMoreOption.class)), shown());
    }

    @Test
    public void modAnimationComesBackFromAParcel() {
        start();
        Parcel parcel = Parcel.obtain();
        new ModAnimation(1, 2, 3, 4).writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first int written.
        parcel.setDataPosition(0);
        ModAnimation animation = ModAnimation.CREATOR.createFromParcel(parcel);
        assertEquals(List.of(1, 2, 3, 4), List.of(animation.getEnter(), animation.getExit(),
                animation.getPopEnter(), animation.getPopExit()));
    }

    @Test
    public void manifestDeclaresTheC2dMessagePermission() throws Exception {
        start();
        // Manifest is the app's generated class. getPermissionInfo throws if the permission is not
        // declared, which fails the test.
        assertNotNull(activity.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0));
    }
}
