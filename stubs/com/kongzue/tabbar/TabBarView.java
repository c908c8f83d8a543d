// Stand-in for TabBar (com.kongzue.tabbar): a row of icon+name tabs built from Android's own widgets.
package com.kongzue.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.tabbar.interfaces.OnTabChangeListener;

import java.util.List;

public class TabBarView extends LinearLayout {
    private static final int FOCUS_COLOR = 0xFF1D7BFC;
    private static final int NORMAL_COLOR = 0xFF999999;

    private OnTabChangeListener listener;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabBarView setTab(List<Tab> tabs) {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.size(); i++) {
            Tab tab = tabs.get(i);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            item.setGravity(Gravity.CENTER);
            int pad = (int) (4 * dp);
            item.setPadding(0, pad, 0, pad);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(tab.iconRes);
            item.addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView name = new TextView(getContext());
            name.setText(tab.name);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            item.addView(name);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setNormalFocusIndex(index);
                    if (listener != null) {
                        listener.onTabChanged(v, index);
                    }
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        return this;
    }

    public TabBarView setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
        return this;
    }

    /** Highlights tab {@code index} without calling the listener. */
    public TabBarView setNormalFocusIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout item = (LinearLayout) getChildAt(i);
            boolean focus = i == index;
            item.setSelected(focus);
            ((ImageView) item.getChildAt(0)).setColorFilter(focus ? FOCUS_COLOR : NORMAL_COLOR);
            ((TextView) item.getChildAt(1)).setTextColor(focus ? FOCUS_COLOR : NORMAL_COLOR);
        }
        return this;
    }
}
