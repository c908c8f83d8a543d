/*
 * Item decoration that leaves a header-high gap above every first row of a group and draws the
 * group name in that gap, plus a pinned header for the topmost visible row. Group names come from
 * the carinfoAdapter. A row starts a group when it is position 0 or when its group differs from
 * the row before.
 */
package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a header with the group name ("车辆信息", "车主信息"...) above the first row of each group of a
 * carinfoAdapter list; the header of the group at the top stays pinned until the next one pushes
 * it up.
 */
public class StickHeaderDecoration extends RecyclerView.ItemDecoration {
    private int headerHeight;
    private int textPadding;
    private Paint bgPaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickHeaderDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are fixed in dp and converted to pixels once here; the text uses scaledDensity so
        // it follows the user's font size.
        headerHeight = (int) (36 * density);
        textPadding = (int) (15 * density);
        bgPaint.setColor(Color.parseColor("#F5F5F5"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private static String group(RecyclerView parent, int position) {
        // Assumes the list's adapter is a carinfoAdapter; any other adapter throws
        // ClassCastException.
        return ((carinfoAdapter) parent.getAdapter()).getGroup(position);
    }

    private static boolean isFirstInGroup(RecyclerView parent, int position) {
        // Groups are compared with equals, so each row's group must be non-null.
        return position == 0 || !group(parent, position).equals(group(parent, position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(parent, position)) {
            // Only first rows get the gap, so the other rows of a group sit directly under each
            // other.
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (i == 0) {
                // Pinned header: at the top, pushed up when the next row starts another group.
                int bottom = Math.max(headerHeight, child.getTop());
                if (position + 1 < parent.getAdapter().getItemCount() && isFirstInGroup(parent, position + 1)) {
                    // When the next row starts another group, the header bottom follows this
                    // child's bottom; e.g. a child bottom of 60 gives bottom 60, so the header
                    // slides up and out.
                    bottom = Math.min(bottom, child.getBottom());
                }
                drawHeader(c, left, right, bottom, group(parent, position));
            } else if (isFirstInGroup(parent, position)) {
                drawHeader(c, left, right, child.getTop(), group(parent, position));
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, int bottom, String text) {
        c.drawRect(left, bottom - headerHeight, right, bottom, bgPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text in the header by putting the baseline half of ascent plus descent below
        // the header's middle.
        float baseline = bottom - headerHeight / 2f - (fm.ascent + fm.descent) / 2f;
        c.drawText(text, left + textPadding, baseline, textPaint);
    }
}
