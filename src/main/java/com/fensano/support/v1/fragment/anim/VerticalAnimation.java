/*
 * Puts the two slide resources into FragmentAnimator's enter and popExit slots and leaves exit and
 * popEnter at 0.
 */
package com.fensano.support.v1.fragment.anim;

import com.fensano.videos.floattube.R;

/**
 * A fragment slides up from the bottom as it enters and down again as it is popped; the one
 * beneath stays still.
 */
public class VerticalAnimation extends FragmentAnimator {
    public VerticalAnimation() {
        super(R.anim.v_fragment_enter, 0, 0, R.anim.v_fragment_pop_exit);
    }
}
