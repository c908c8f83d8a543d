// Stand-in for NiceRatingBar (com.kaelli.niceratingbar): five indicator stars shown with Android's RatingBar.
package com.kaelli.niceratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class NiceRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private final RatingBar bar;

    public NiceRatingBar(Context context) {
        this(context, null);
    }

    public NiceRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        bar.setNumStars(STARS);
        bar.setMax(STARS);
        bar.setStepSize(0.1f);
        bar.setIsIndicator(true);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRating(float rating) {
        bar.setRating(Math.max(0f, Math.min(STARS, rating)));
    }
}
