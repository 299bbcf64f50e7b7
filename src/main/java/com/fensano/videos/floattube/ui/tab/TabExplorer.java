/*
 * Builds its view in code: one TextView with the Explorer tab's string and no layout file.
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
 * The Explorer tab: it shows its name.
 */
public class TabExplorer extends SupportFragment {
    /**
     * Creates a bare instance with no argument Bundle.
     */
    public static TabExplorer newInstance() {
        return new TabExplorer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not used, because the fragment manager attaches the returned view.
        TextView title = new TextView(getContext());
        title.setText(R.string.tab_explorer);
        return title;
    }
}
