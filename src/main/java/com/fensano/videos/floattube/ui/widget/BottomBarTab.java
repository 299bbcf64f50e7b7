/*
 * A TextView built in code, with its icon above centred white text, that marks selection by
 * opacity.
 */
package com.fensano.videos.floattube.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A tab of the BottomBar: its icon above its title. The selected tab is drawn in full, the others
 * faded.
 */
public class BottomBarTab extends TextView {
    public BottomBarTab(Context context, int icon, CharSequence title) {
        super(context);
        setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // The single-float setTextSize uses sp, so this is 12sp.
        setTextSize(12);
        setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Alpha 0.5 for a tab that is not selected.
        setAlpha(selected ? 1f : 0.5f);
    }
}
