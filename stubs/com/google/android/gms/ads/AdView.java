/*
 * Stand-in for the ad network's banner AdView (com.google.android.gms is not served here): a
 * plain grey placeholder with the word "Anuncio". loadAd keeps the request; nothing is fetched.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        setText("Anuncio");
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }
}
