/*
 * Stand-in for the ads library, which no registry here serves. Ads are not rebuilt: this is a
 * plain view that shows where the banner goes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
        setText("Ad");
    }

    /**
     * Does nothing, where the library fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
