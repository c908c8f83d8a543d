/*
 * Draws a bordered, rounded progress bar whose white fill grows with progress, with the percentage
 * text over it and, while loading, a coloured gradient band sliding across the fill. setProgress
 * and finishLoad only change state and invalidate. onDraw does all the drawing and, while loading,
 * schedules its own next frame so the band keeps moving.
 */
package com.velrotia.beidou.carAlertView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.velrotia.beidou.R;

/**
 * Rounded progress bar (0-100) with the percentage as its text and a light band that runs along the
 * filled part while loading; finishLoad() fills it and shows the finished text.
 * getProgress() may be read from a worker thread.
 */
public class FlikerProgressBar extends View {
    /**
     * Volatile so a worker thread reading getProgress sees the latest value written on the UI
     * thread.
     */
    private volatile float progress;
    private boolean finished;
    private float flikerOffset;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();
    private float density;

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(15 * density);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void finishLoad() {
        finished = true;
        progress = 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float corner = h / 2;
        float border = density;
        rect.set(border, border, w - border, h - border);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border * 2);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(rect, corner, corner, paint);

        // Right edge of the fill inside the border; e.g. width 200 px, border 1 px and progress 50
        // give 1 + 198 * 50 / 100 = 100.
        float right = border + (w - 2 * border) * progress / 100;
        paint.setStyle(Paint.Style.FILL);
        rect.set(border, border, right, h - border);
        canvas.drawRoundRect(rect, corner, corner, paint);

        if (!finished && right > border) {
            // Light band moving from left to right across the filled part.
            float band = w / 4;
            // Each frame moves the band 8 dp; the modulo by fill width plus band width restarts it
            // only after it has fully passed the right edge of the fill.
            flikerOffset = (flikerOffset + 8 * density) % (right + band);
            float x = flikerOffset - band;
            paint.setShader(new LinearGradient(x, 0, x + band, 0,
                    new int[]{Color.TRANSPARENT, Color.argb(120, 255, 200, 120), Color.TRANSPARENT},
                    null, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, corner, corner, paint);
            // Requests the next frame only while unfinished and with some fill, so the loop stops
            // after finishLoad or at zero progress.
            postInvalidateOnAnimation();
        }

        String text = finished ? getContext().getString(R.string.flikerbar_finish)
                : getContext().getString(R.string.flikerbar_loading, (int) progress);
        // Above 50 % the white fill covers the centred text, so the text switches to dark grey to
        // stay readable.
        textPaint.setColor(progress > 50 ? Color.parseColor("#333333") : Color.WHITE);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the baseline where the text is centred
        // vertically.
        canvas.drawText(text, w / 2, h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
