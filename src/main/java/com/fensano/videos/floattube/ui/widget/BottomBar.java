/*
 * Lays tabs out in equal widths, tracks which one is selected, and reports each click to its
 * listener as a selection change or a reselection. The selected index is saved in a Bundle next to
 * the superclass state.
 */
package com.fensano.videos.floattube.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs, the first one selected. It keeps the selected position across a recreation.
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {
    /**
     * Must be set before the first click, because onClick calls it without a check.
     */
    private OnTabSelectedListener mListener;
    private int mCurrentPosition;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar addItem(BottomBarTab tab) {
        tab.setSelected(getChildCount() == 0);
        tab.setOnClickListener(this);
        // Width 0 with weight 1 gives every tab an equal share of the row.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View tab) {
        int position = indexOfChild(tab);
        int prePosition = mCurrentPosition;
        if (position == prePosition) {
            mListener.onTabReselected(position);
        } else {
            // Selection changes before the callbacks run. Example: with tab 1 current, a click on
            // tab 3 calls onTabSelected(3, 1) and then onTabUnselected(1).
            select(position);
            mListener.onTabSelected(position, prePosition);
            mListener.onTabUnselected(prePosition);
        }
    }

    private void select(int position) {
        getChildAt(mCurrentPosition).setSelected(false);
        getChildAt(position).setSelected(true);
        mCurrentPosition = position;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The framework saves this state only if the bar has an id.
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("position", mCurrentPosition);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        // The remove-ads tab is gone once it has been bought.
        if (bundle.getInt("position") < getChildCount()) select(bundle.getInt("position"));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
