/*
 * A VideoView whose play method is a second name for start.
 */
package com.fensano.videos.floattube.ui.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The view that plays PlayBackService's video, in its floating window or full screen.
 */
public class PlayerView extends VideoView {
    /**
     * The two-argument constructor lets the view be inflated from the window_player layout.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts the video, or resumes it where it was paused. */
    public void play() {
        start();
    }
}
