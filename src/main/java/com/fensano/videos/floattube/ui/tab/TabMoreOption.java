/*
 * Inflates the tab_more layout and binds its pro button, so a click opens ProFeaturesActivity.
 */
package com.fensano.videos.floattube.ui.tab;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensano.support.v1.fragment.SupportFragment;
import com.fensano.videos.floattube.ProFeaturesActivity;
import com.fensano.videos.floattube.R;

/**
 * The More tab: its name and the button that opens the pro screen.
 */
public class TabMoreOption extends SupportFragment {
    public static TabMoreOption newInstance() {
        return new TabMoreOption();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.tab_more, container, false);
        // Binding must follow inflation, since ButterKnife looks up pro_button in this view to
        // wire the click.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * ButterKnife's generated binding calls this method, so it cannot be private.
     */
    @OnClick(R.id.pro_button)
    void openProFeatures() {
        startActivity(new Intent(getContext(), ProFeaturesActivity.class));
    }
}
