/*
 * Registers itself with the given context for screen-off, screen-on, user-present and
 * close-system-dialogs broadcasts, and turns each one into a call on its listener. The listener
 * has to be set before startListen, because onReceive calls it without a check.
 */
package com.fensano.videos.floattube.streamservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * While listening, tells its listener of the home key (a long press opens the recent apps), the
 * screen going off and on, and the screen being unlocked. Stopping when not listening throws.
 */
public class HardwareReceiver extends BroadcastReceiver {

    public interface HardwareActionListener {
        void onHomePressed();

        void onHomeLongPressed();

        void onScreenOff();

        void onScreenOn();

        void onUnlockScreen();
    }

    private final Context mContext;
    private HardwareActionListener mListener;

    public HardwareReceiver(Context context) {
        mContext = context;
    }

    public void setHomeActionListener(HardwareActionListener listener) {
        mListener = listener;
    }

    public void startListen() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(this, filter);
    }

    public void stopListen() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The reason extra is read for every intent but only decides anything once the three
        // screen actions fail to match. An unknown or null reason is ignored.
        String reason = intent.getStringExtra("reason");
        // The constants are on the left of equals, so a null action or reason is just a mismatch.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            mListener.onScreenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            mListener.onScreenOn();
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            mListener.onUnlockScreen();
        } else if ("homekey".equals(reason)) {
            mListener.onHomePressed();
        } else if ("recentapps".equals(reason)) {
            mListener.onHomeLongPressed();
        }
    }
}
