/*
 * Creates one analytics tracker per process when the application starts and hands it out through a
 * static getter.
 */
package com.fensano.videos.floattube.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application: it holds the analytics tracker that the screens send their events to.
 */
public class App extends Application {
    private static Tracker sTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        sTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
    }

    /**
     * Null until onCreate has run.
     */
    public static Tracker tracker() {
        return sTracker;
    }
}
