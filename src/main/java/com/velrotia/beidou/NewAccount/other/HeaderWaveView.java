package com.velrotia.beidou.NewAccount.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two sine waves (a back one and a front one, a quarter period apart) filling the lower part of
 * a header. HeaderWaveHelper moves them by calling setWaveShiftRatio.
 */
public class HeaderWaveView extends View {
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float shiftRatio;

    public HeaderWaveView(Context context) {
        this(context, null);
    }

    public HeaderWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default colours, used until setWaveColor replaces them.
        behindPaint.setColor(0x661D7BFC);
        frontPaint.setColor(0x991D7BFC);
    }

    public void setWaveColor(int behindColor, int frontColor) {
        behindPaint.setColor(behindColor);
        frontPaint.setColor(frontColor);
        invalidate();
    }

    /** Horizontal phase of the waves, 0..1 of one wave length. */
    public void setWaveShiftRatio(float shiftRatio) {
        this.shiftRatio = shiftRatio;
        invalidate();
    }

    /** Vertical offset of the front wave at x from its resting line, in pixels. */
    public float getFrontWaveOffset(float x) {
        if (getWidth() == 0) {
            return 0;
        }
        // Same formula as the front wave in drawWave (phase 0), so the label follows the drawn
        // curve. For example, at x = width/4 with shift 0 this gives sin(π/2) = 1, the full
        // amplitude. Positive values point down the screen.
        return amplitude() * (float) Math.sin(2 * Math.PI * (x / getWidth() + shiftRatio));
    }

    private float amplitude() {
        // 8% of the view height; for example, a 125 px view gives a 10 px amplitude.
        return getHeight() * 0.08f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The back wave is drawn first so the front one covers it. Its 0.25 phase puts it a
        // quarter wave off.
        drawWave(canvas, behindPaint, 0.25f);
        drawWave(canvas, frontPaint, 0f);
    }

    private void drawWave(Canvas canvas, Paint paint, float phase) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The resting line lies at 80% of the height. With the 8% amplitude, the wave spans 72% to
        // 88%.
        float base = h * 0.8f;
        float amp = amplitude();
        path.reset();
        // Starting and ending at the bottom corners makes the closed path fill everything below
        // the curve.
        path.moveTo(0, h);
        // Sampled every 4 px. When w is not a multiple of 4, the last sample falls short of w, and
        // lineTo(w, h) covers the gap.
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * ((float) x / w + shiftRatio + phase);
            path.lineTo(x, base + amp * (float) Math.sin(angle));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, paint);
    }
}
