/*
 * Builds its view in code: a lone TextView with the remove-ads string, with no layout file and
 * nothing attached to the container.
 */
package com.fensano.videos.floattube.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensano.support.v1.fragment.SupportFragment;
import com.fensano.videos.floattube.R;

/**
 * The remove-ads tab's fragment: it shows its name. MainActivity never shows it, as that tab
 * starts the purchase.
 */
public class RemoveAdsFragment extends SupportFragment {
    /**
     * Takes no arguments, so no Bundle is set on the fragment.
     */
    public static RemoveAdsFragment newInstance() {
        return new RemoveAdsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(getContext());
        title.setText(R.string.remove_ads);
        return title;
    }
}
