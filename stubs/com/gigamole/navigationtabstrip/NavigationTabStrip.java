// Stand-in for NavigationTabStrip (com.gigamole.navigationtabstrip): a row of titles with an indicator, tied to a ViewPager.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Titles come from a string-array given in the layout as an attribute named {@code nts_titles}
 * (any namespace) or {@code android:entries}; without one, the pager adapter's page titles are used.
 */
public class NavigationTabStrip extends View {
    private static final int ACTIVE_COLOR = 0xFF1D7BFC;
    private static final int INACTIVE_COLOR = 0xFF999999;

    private CharSequence[] titles = new CharSequence[0];
    private int index;
    private ViewPager viewPager;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            index = position;
            invalidate();
        }
    };

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        stripPaint.setColor(ACTIVE_COLOR);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                int res = attrs.getAttributeResourceValue(i, 0);
                if (res != 0 && ("nts_titles".equals(name) || "entries".equals(name))) {
                    titles = getResources().getTextArray(res);
                }
            }
        }
    }

    public void setViewPager(ViewPager pager, int index) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        if (titles.length == 0 && adapter != null) {
            titles = new CharSequence[adapter.getCount()];
            for (int i = 0; i < titles.length; i++) {
                CharSequence t = adapter.getPageTitle(i);
                titles[i] = t == null ? "" : t;
            }
        }
        this.index = index;
        pager.setCurrentItem(index);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0 || getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int tab = Math.min(titles.length - 1, Math.max(0, (int) (event.getX() * titles.length / getWidth())));
            index = tab;
            if (viewPager != null) {
                viewPager.setCurrentItem(tab);
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float tabWidth = (float) getWidth() / titles.length;
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            textPaint.setColor(i == index ? ACTIVE_COLOR : INACTIVE_COLOR);
            canvas.drawText(titles[i].toString(), tabWidth * i + tabWidth / 2f, y, textPaint);
        }
        float stripHeight = 3 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tabWidth * index, getHeight() - stripHeight, tabWidth * (index + 1), getHeight(), stripPaint);
    }
}
