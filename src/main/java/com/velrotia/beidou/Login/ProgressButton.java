/*
 * startLoading and stopLoading swap the label and the enabled state and flag the loading state
 * that onDraw reads. While loading, each draw paints the arc and schedules the next frame, so the
 * animation runs on its own and stops at the first draw after stopLoading.
 */
package com.velrotia.beidou.Login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Login button that can show it is busy: while loading it is disabled, shows the loading text
 * and draws a turning arc at its left.
 */
public class ProgressButton extends Button {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private boolean loading;
    private CharSequence normalText;
    private int angle;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void startLoading(CharSequence loadingText) {
        // Ignoring a repeated call keeps normalText as the real label, not the loading text.
        if (loading) {
            return;
        }
        loading = true;
        normalText = getText();
        setText(loadingText);
        setEnabled(false);
        invalidate();
    }

    public void stopLoading() {
        if (!loading) {
            return;
        }
        loading = false;
        setText(normalText);
        setEnabled(true);
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }
        // The arc's square is 40% of the height, starts 30% of the height from the left and is
        // centred vertically; a 100 px tall button gets the square from 30 to 70 on both axes.
        float size = getHeight() * 0.4f;
        float left = getHeight() * 0.3f;
        float top = (getHeight() - size) / 2f;
        arcRect.set(left, top, left + size, top + size);
        arcPaint.setColor(getCurrentTextColor());
        canvas.drawArc(arcRect, angle, 270, false, arcPaint);
        // 10 degrees per frame about every 16 ms: one turn takes 36 frames, roughly 0.6 s.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
