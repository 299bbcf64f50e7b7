/*
 * Parcelable fragment animator that adds no behavior of its own: both constructors and
 * writeToParcel pass straight to FragmentAnimator, so writing and reading the enter, exit,
 * pop-enter and pop-exit values is left to the parent's parcel code.
 */
package com.fensano.support.v1.fragment.anim;

import android.os.Parcel;
import android.os.Parcelable;

public  class ModAnimation extends FragmentAnimator implements Parcelable {
    public ModAnimation() {
    }

    public ModAnimation(int enter, int exit, int popEnter, int popExit) {
        super(enter, exit, popEnter, popExit);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected ModAnimation(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, so values are read back by the
     * same parent code that wrote them.
     */
    public static final Creator<ModAnimation> CREATOR = new Creator<ModAnimation>() {
        @Override
        public ModAnimation createFromParcel(Parcel source) {
            return new ModAnimation(source);
        }

        @Override
        public ModAnimation[] newArray(int size) {
            return new ModAnimation[size];
        }
    };
}
