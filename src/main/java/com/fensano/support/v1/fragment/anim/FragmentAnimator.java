/*
 * Carries the four anim resource ids that a fragment transaction takes, and writes them to a
 * Parcel and reads them back in the same order.
 */
package com.fensano.support.v1.fragment.anim;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The anim resources of a fragment transaction: enter, exit, popEnter and popExit (0 for none).
 */
public class FragmentAnimator implements Parcelable {
    private int enter;
    private int exit;
    private int popEnter;
    private int popExit;

    /**
     * All four stay 0, which means no animation.
     */
    public FragmentAnimator() {
    }

    public FragmentAnimator(int enter, int exit, int popEnter, int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    /**
     * Java evaluates arguments left to right, so the ints come back as enter, exit, popEnter,
     * popExit, the order in which writeToParcel writes them.
     */
    protected FragmentAnimator(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(enter);
        dest.writeInt(exit);
        dest.writeInt(popEnter);
        dest.writeInt(popExit);
    }
}
