/*
 * Shows the playing video full screen by borrowing the player's wrapper view from PlayBackService:
 * onCreate detaches it from the service's window layout and adds it to this screen's layout. Back,
 * home, long home and backApp each put the wrapper back between the window layout's two remaining
 * children, stop the HardwareReceiver and send PlayBackService an action naming the exit. Screen
 * off, on and unlock events are only forwarded to the service as actions. The static active flag
 * and fullScreenAct let other code reach this screen while it is up.
 */
package com.fensano.videos.floattube;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fensano.videos.floattube.streamservice.HardwareReceiver;
import com.fensano.videos.floattube.streamservice.PlayBackService;
import com.fensano.videos.floattube.ui.player.PlayerView;

public class FullScreenPlayerActivity extends Activity implements HardwareReceiver.HardwareActionListener {
    /**
     * Static so other code can check this screen. It is set in onCreate and cleared on back press
     * and in onDestroy, as home leaves without a back press.
     */
    public static boolean active=false;
    public static Activity fullScreenAct;

    private PlayerView player;
    private ViewGroup parent;
    private View playerVideoWrapper;

    private HardwareReceiver mHardwareReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active=true;
        fullScreenAct = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_player);
        mHardwareReceiver = new HardwareReceiver(this);

        LinearLayout ll = findViewById(R.id.layout_fullscreen);
        // The player, the window layout and the wrapper all come from static getters on
        // PlayBackService, so the service must already have built its player window before this
        // screen starts.
        player = PlayBackService.getPlayer();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        parent = PlayBackService.getWrapWindowPlayer();
        playerVideoWrapper = PlayBackService.getWrapPlayer();
        // A view can have only one parent, so the wrapper must leave the window layout before it
        // is added here; the restore steps later read the children left at indexes 0 and 1.
        parent.removeView(playerVideoWrapper);

        ll.addView(playerVideoWrapper, params);
        player.play();
        mHardwareReceiver.setHomeActionListener(this);
        mHardwareReceiver.startListen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active=false;
        // Exceptions from stopListen are swallowed, as a restore path may already have stopped
        // listening before finishing.
        if(mHardwareReceiver!=null) {
            try {
                mHardwareReceiver.stopListen();
            }catch (Exception ex){}
        }
    }

    @Override
    public void onBackPressed() {
        // Guards the restore so the wrapper is moved back only once; the flag is cleared right
        // after, and onDestroy clears it too.
        if(active){
            ((ViewGroup) playerVideoWrapper.getParent()).removeView(playerVideoWrapper);
            // With the wrapper gone, the window layout's first two children are saved, all
            // children removed, and the three re-added so the wrapper lands at index 1; children A
            // and B become A, wrapper, B.
            View actionBar = parent.getChildAt(0);
            View bottomBar = parent.getChildAt(1);
            parent.removeAllViews();

            parent.addView(actionBar);
            parent.addView(playerVideoWrapper);
            parent.addView(bottomBar);

            mHardwareReceiver.stopListen();
            Intent serviceIntent = new Intent(this,
                    PlayBackService.class);
            serviceIntent
                    .setAction("com.ytfloat.stream.music.service.action.FULL_BACKPRESS");
            // This action tells PlayBackService the screen closed by back; the home paths send a
            // different action.
            startService(serviceIntent);
        }
        active=false;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Home press does the same view restore as back but sends the home action and finishes itself,
     * since home does not run onBackPressed.
     */
    @Override
    public void onHomePressed() {
        ((ViewGroup) playerVideoWrapper.getParent()).removeView(playerVideoWrapper);
        View actionBar = parent.getChildAt(0);
        View bottomBar = parent.getChildAt(1);
        parent.removeAllViews();

        parent.addView(actionBar);
        parent.addView(playerVideoWrapper);
        parent.addView(bottomBar);

        mHardwareReceiver.stopListen();
        Intent serviceIntent = new Intent(this,
                PlayBackService.class);
        serviceIntent
                .setAction("com.ytfloat.stream.music.service.action.FULL_SCREENHOMEPRESS");
        startService(serviceIntent);
        finish();
    }

    /**
     * Lets other code close full screen the same way as a home press, with the same restore steps
     * and action.
     */
    public void backApp() {
        ((ViewGroup) playerVideoWrapper.getParent()).removeView(playerVideoWrapper);
        View actionBar = parent.getChildAt(0);
        View bottomBar = parent.getChildAt(1);
        parent.removeAllViews();

        parent.addView(actionBar);
        parent.addView(playerVideoWrapper);
        parent.addView(bottomBar);

        mHardwareReceiver.stopListen();
        Intent serviceIntent = new Intent(this,
                PlayBackService.class);
        serviceIntent
                .setAction("com.ytfloat.stream.music.service.action.FULL_SCREENHOMEPRESS");
        startService(serviceIntent);
        finish();
    }

    /**
     * Long home press is handled exactly like a home press.
     */
    @Override
    public void onHomeLongPressed() {
        ((ViewGroup) playerVideoWrapper.getParent()).removeView(playerVideoWrapper);
        View actionBar = parent.getChildAt(0);
        View bottomBar = parent.getChildAt(1);
        parent.removeAllViews();

        parent.addView(actionBar);
        parent.addView(playerVideoWrapper);
        parent.addView(bottomBar);

        mHardwareReceiver.stopListen();
        Intent serviceIntent = new Intent(this,
                PlayBackService.class);
        serviceIntent
                .setAction("com.ytfloat.stream.music.service.action.FULL_SCREENHOMEPRESS");
        startService(serviceIntent);
        finish();
    }

    /**
     * Screen events leave the views in place and the screen open; only the service is told, by one
     * action per event.
     */
    @Override
    public void onScreenOff() {
        Intent serviceIntent = new Intent(this,
                PlayBackService.class);
        serviceIntent
                .setAction("com.ytfloat.stream.music.service.action.FULL_SCREENOFF");
        startService(serviceIntent);
    }

    @Override
    public void onScreenOn() {
        Intent serviceIntent = new Intent(this,
                PlayBackService.class);
        serviceIntent
                .setAction("com.ytfloat.stream.music.service.action.FULL_SCREENON");
        startService(serviceIntent);
    }

    @Override
    public void onUnlockScreen() {
        Intent serviceIntent = new Intent(this,
                PlayBackService.class);
        serviceIntent
                .setAction("com.ytfloat.stream.music.service.action.FULL_SCREENUNLOCK");
        startService(serviceIntent);
    }

}
