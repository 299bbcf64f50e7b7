package com.fensano.support.v1.fragment;

import android.support.v4.app.Fragment;

/**
 * The fragment that the screens of a SupportActivity extend.
 */
public class SupportFragment extends Fragment {
    /** Launch mode of SupportActivity.start: a fragment already added is shown, not added again. */
    public static final int SINGLETASK = 2;
}
