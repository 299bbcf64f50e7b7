/*
 * Robolectric tests of ProFeaturesActivity. One reaches it from MainActivity's bottom bar, buys
 * remove-ads through the billing stub and checks that Up leads to MainActivity. The other checks
 * the column count for a fixed screen width.
 */
package com.fensano.videos.floattube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.fensano.videos.floattube.util.Developer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ProFeaturesActivityTest {

    @Test
    public void moreTabOpensTheProScreenWhichBuysRemoveAdsAndClosesToTheMainScreen() {
        // Both are static and outlive a single test, so they are set before any activity starts.
        Developer.DISPLAY_ADS = true;
        BillingClient.PAID_SKUS.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.bottomBar)).getChildAt(3).performClick();
        // Child 3 is the fourth tab; idling the main looper lets what its click posted run before
        // pro_button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.pro_button).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();

        AppCompatActivity pro = Robolectric.buildActivity(ProFeaturesActivity.class, opened).setup().get();
        ActionBar actionBar = pro.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // "remove_ads" is not paid yet, so the stub answers USER_CANCELED and ads stay on; once
        // the test marks it paid, the same click gets OK with a Purchase and turns ads off.
        pro.findViewById(R.id.remove_ads_button).performClick();
        assertTrue(Developer.DISPLAY_ADS);
        BillingClient.PAID_SKUS.add("remove_ads");
        pro.findViewById(R.id.remove_ads_button).performClick();
        assertFalse(Developer.DISPLAY_ADS);

        // The close icon is Up, to the parent that the manifest names; Robolectric's system does
        // not carry the navigation out.
        assertTrue(shadowOf(pro).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), pro.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp")
    public void columnsAreTheWidthInDpOverFifty() {
        // 360 dp over 50 is 7.2, which the integer result truncates to 7.
        assertEquals(7, ProFeaturesActivity.calculateNoOfColumns(RuntimeEnvironment.getApplication()));
    }
}
