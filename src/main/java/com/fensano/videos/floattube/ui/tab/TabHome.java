/*
 * Builds its view in code: one TextView with the trending string. This is the screen shown first
 * at startup.
 */
package com.fensano.videos.floattube.ui.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensano.support.v1.fragment.SupportFragment;
import com.fensano.videos.floattube.R;

/**
 * The Trending tab: it shows its name.
 */
public class TabHome extends SupportFragment {
    /**
     * Creates a bare instance with no argument Bundle.
     */
    public static TabHome newInstance() {
        return new TabHome();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not used, because the fragment manager attaches the returned view.
        TextView title = new TextView(getContext());
        title.setText(R.string.tab_trending);
        return title;
    }
}
