// Stand-in for LikeView (com.jaren.lib.view): a view showing a liked/unliked star that toggle() flips.
package com.jaren.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class LikeView extends View {
    private boolean checked;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggle() {
        checked = !checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getContext().getDrawable(checked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        d.setBounds(left, top, left + size, top + size);
        d.draw(canvas);
    }
}
