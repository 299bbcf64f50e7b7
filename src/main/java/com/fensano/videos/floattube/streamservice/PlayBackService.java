/*
 * Inflates the floating player window once in onCreate, adds it over other apps, and keeps its
 * views in static fields so FullScreenPlayerActivity can reach the player and its wrapper. Each
 * start either plays the URI in the intent's data or, when there is no data, acts on one of the
 * full-screen actions built from ACTION. The window is removed only in onDestroy.
 */
package com.fensano.videos.floattube.streamservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fensano.videos.floattube.FullScreenPlayerActivity;
import com.fensano.videos.floattube.R;
import com.fensano.videos.floattube.ui.player.PlayerView;

/**
 * Plays the video of its start intent's data in a floating window over other apps. The window's
 * root holds the action bar, the player's wrapper and the bottom bar, in that order;
 * FullScreenPlayerActivity borrows the wrapper, hands it back and tells this service what happened.
 */
public class PlayBackService extends Service {
    private static final String ACTION = "com.ytfloat.stream.music.service.action.";

    private static PlayerView sPlayer;
    private static ViewGroup sWrapWindowPlayer;
    private static View sWrapPlayer;
    /**
     * The wrapper's layout params from the inflated layout, kept so its window size can be
     * restored after full screen.
     */
    private static ViewGroup.LayoutParams sWrapPlayerParams;

    private WindowManager mWindowManager;

    /**
     * These getters return null until the service's onCreate has run.
     */
    public static PlayerView getPlayer() {
        return sPlayer;
    }

    public static ViewGroup getWrapWindowPlayer() {
        return sWrapWindowPlayer;
    }

    public static View getWrapPlayer() {
        return sWrapPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Inflating with no parent leaves the root's layout params unset. The window's params come
        // from addView below.
        sWrapWindowPlayer = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.window_player, null);
        sWrapPlayer = sWrapWindowPlayer.findViewById(R.id.wrap_player);
        sWrapPlayerParams = sWrapPlayer.getLayoutParams();
        sPlayer = sWrapWindowPlayer.findViewById(R.id.player);
        // The active check keeps a second full-screen activity from starting. NEW_TASK is needed
        // to start an activity from a service.
        sWrapWindowPlayer.findViewById(R.id.full_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FullScreenPlayerActivity.active) {
                    startActivity(new Intent(PlayBackService.this, FullScreenPlayerActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
        // From Android O an overlay window must use TYPE_APPLICATION_OVERLAY, and earlier versions
        // take TYPE_PHONE. Either type needs the draw-over-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // FLAG_NOT_FOCUSABLE leaves key events and focus with the app beneath the window.
        mWindowManager.addView(sWrapWindowPlayer, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Data wins over the action: an intent with both plays the new video and its action is
        // ignored.
        if (intent.getData() != null) {
            sPlayer.setVideoURI(intent.getData());
            sPlayer.play();
            return START_NOT_STICKY;
        }
        switch (intent.getAction()) {
            case ACTION + "FULL_SCREENOFF":
                sPlayer.pause();
                break;
            case ACTION + "FULL_BACKPRESS":
            case ACTION + "FULL_SCREENHOMEPRESS":
                // Back in the window, the wrapper takes the size that the full-screen layout replaced,
                // then plays on.
                sWrapPlayer.setLayoutParams(sWrapPlayerParams);
            // Any other action, and the two return actions above by falling through, resume
            // playback.
            default:
                sPlayer.play();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mWindowManager.removeView(sWrapWindowPlayer);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
