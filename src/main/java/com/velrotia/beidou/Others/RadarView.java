/*
 * Draws three rings and a cross, then a sweep gradient rotated by degrees. While running is true,
 * a self-reposting Runnable on the view's message queue advances degrees and redraws about every
 * 16 ms. stop only clears the volatile flag, so the next queued run sees false and does not
 * repost. That ends the loop within one tick from any thread.
 */
package com.velrotia.beidou.Others;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar: rings and cross lines with a sweeping beam that turns between start() and stop().
 * stop() may be called from any thread.
 */
public class RadarView extends View {
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix = new Matrix();
    private float degrees;
    private volatile boolean running;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Three degrees per tick makes 120 ticks per turn, about 1.9 s at 16 ms each; the
                // modulo keeps the value between 0 and 357.
                degrees = (degrees + 3) % 360;
                invalidate();
                postDelayed(this, 16);
            }
        }
    };

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.argb(120, 255, 255, 255));
    }

    public void start() {
        // A second start while already running posts nothing.
        if (!running) {
            running = true;
            post(turn);
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side minus 2 px keeps the 2 px stroke inside the view; e.g. a 200×150
        // view gives centre (100, 75) and radius 73.
        float radius = Math.min(cx, cy) - 2;
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, linePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, linePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, linePaint);
        // A new gradient from transparent to translucent white is built each frame and rotated
        // about the centre, so the beam's bright edge moves with degrees.
        SweepGradient gradient = new SweepGradient(cx, cy, Color.TRANSPARENT, Color.argb(160, 255, 255, 255));
        matrix.setRotate(degrees, cx, cy);
        gradient.setLocalMatrix(matrix);
        sweepPaint.setShader(gradient);
        canvas.drawCircle(cx, cy, radius, sweepPaint);
    }
}
