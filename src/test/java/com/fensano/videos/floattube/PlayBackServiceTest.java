/*
 * Robolectric tests of PlayBackService's floating player window, and of how it lends the player to
 * FullScreenPlayerActivity and takes it back. setUp starts the service on a video URI, so each
 * test begins with the window attached and playing. Full screen opens by clicking the window's
 * full_screen button and then building the activity from the start the shadow application
 * recorded. The activity answers through startService intents. deliver() replays these into the
 * same ServiceController, one recorded intent per call and in order. Broadcasts reach their
 * receivers only after the main looper is idled.
 */
package com.fensano.videos.floattube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fensano.videos.floattube.streamservice.HardwareReceiver;
import com.fensano.videos.floattube.streamservice.PlayBackService;
import com.fensano.videos.floattube.ui.player.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class PlayBackServiceTest {
    /**
     * Prefix of the actions the activity sends back to the service; a test appends the suffix, so
     * a back press must arrive as ACTION + "FULL_BACKPRESS".
     */
    private static final String ACTION = "com.ytfloat.stream.music.service.action.";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PlayBackService> service;
    private ViewGroup window;

    @Before
    public void setUp() {
        // Flags 0 and start ID 1; every later command from deliver() uses start ID 2, and this
        // first intent carries only a data URI, no action.
        service = Robolectric.buildService(PlayBackService.class,
                new Intent().setData(Uri.parse("file:///sdcard/Movies/clip.mp4"))).create().startCommand(0, 1);
        // The window is a static of the service, so each test reads it again after its own start.
        window = PlayBackService.getWrapWindowPlayer();
    }

    private static PlayerView player() {
        return PlayBackService.getPlayer();
    }

    private ActivityController<FullScreenPlayerActivity> openFullScreen() {
        // The click only records an activity start on the shadow application;
        // getNextStartedActivity takes that intent off the queue, and setup() runs the activity to
        // resumed.
        window.findViewById(R.id.full_screen).performClick();
        return Robolectric.buildActivity(FullScreenPlayerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
    }

    /** Hands the service what the full-screen activity started it with, as the system does. */
    private String deliver() {
        // Takes the oldest recorded service start off the queue; if the activity sent none, the
        // intent is null and getAction fails with a NullPointerException.
        Intent intent = shadowOf(app).getNextStartedService();
        service.withIntent(intent).startCommand(0, 2);
        return intent.getAction();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper makes the receivers run, and records any intent they send, before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The wrapper must be back as the second of three children before the service gets the reply;
     * playing and a nonzero height are checked only after deliver() hands it over.
     */
    private void assertHandedBack(String action) {
        assertEquals(3, window.getChildCount());
        assertSame(PlayBackService.getWrapPlayer(), window.getChildAt(1));
        assertEquals(ACTION + action, deliver());
        assertTrue(player().isPlaying());
        assertTrue(PlayBackService.getWrapPlayer().getLayoutParams().height > 0);
    }

    @Test
    public void floatingWindowShowsItsBarsAndPlaysUntilDestroyed() {
        assertTrue(window.isAttachedToWindow());
        assertEquals(3, window.getChildCount());
        // The wrapper is the window's second child and holds the player as its first child.
        assertSame(player(), ((ViewGroup) window.getChildAt(1)).getChildAt(0));
        assertTrue(player().isPlaying());
        service.destroy();
        assertFalse(window.isAttachedToWindow());
    }

    @Test
    public void fullScreenTakesThePlayerKeepsItOnRotationAndBackHandsItBack() {
        ActivityController<FullScreenPlayerActivity> fullScreen = openFullScreen();
        // A landscape copy of the current configuration, with width set to height, runs the
        // activity through a rotation.
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = landscape.screenHeightDp;
        FullScreenPlayerActivity activity = fullScreen.configurationChange(landscape).get();
        View wrapper = PlayBackService.getWrapPlayer();
        assertSame(activity.findViewById(R.id.layout_fullscreen), wrapper.getParent());
        assertEquals(2, window.getChildCount());
        assertTrue(player().isPlaying());

        activity.onBackPressed();
        assertHandedBack("FULL_BACKPRESS");
        assertTrue(activity.isFinishing());
        window.findViewById(R.id.full_screen).performClick();
        assertEquals(FullScreenPlayerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAndItsLongPressHandThePlayerBackAndFinish() {
        // Home gives the reason "homekey" and its long press "recentapps"; both must bring the
        // same reply, and each pass must destroy its activity and clear the static active flag
        // before the next opens.
        for (String reason : new String[]{"homekey", "recentapps"}) {
            ActivityController<FullScreenPlayerActivity> fullScreen = openFullScreen();
            broadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
            assertHandedBack("FULL_SCREENHOMEPRESS");
            assertTrue(fullScreen.get().isFinishing());
            // finish() alone does not move a Robolectric activity through its lifecycle, so the
            // controller drives it to destroy.
            fullScreen.pause().stop().destroy();
            assertFalse(FullScreenPlayerActivity.active);
        }
    }

    @Test
    public void screenOffPausesAndUnlockOrScreenOnPlays() {
        openFullScreen();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals(ACTION + "FULL_SCREENOFF", deliver());
        assertFalse(player().isPlaying());
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(ACTION + "FULL_SCREENUNLOCK", deliver());
        assertTrue(player().isPlaying());
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // This screen-off reply is taken unchecked so the next deliver() reads the screen-on one.
        deliver();
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(ACTION + "FULL_SCREENON", deliver());
        assertTrue(player().isPlaying());
        // Ends full screen through the activity's static instance; its reply stays undelivered
        // when the test ends.
        FullScreenPlayerActivity.fullScreenAct.onBackPressed();
    }

    @Test
    public void stoppingTwiceThrows() {
        HardwareReceiver receiver = new HardwareReceiver(app);
        receiver.startListen();
        receiver.stopListen();
        // stopListen pairs with a single startListen; a second call throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, receiver::stopListen);
    }
}
