/*
 * Draws a speed gauge and animates its needle between readings. setCreditValueWithAnim clamps the
 * new speed and runs a ValueAnimator from the speed now shown to the new one. Each frame writes
 * into the speed field and invalidates. onDraw reads that field and engineSpeed to draw the track,
 * the filled arc, the scale, the needle and the texts, so speed always holds the value on screen,
 * not the last target.
 */
package com.velrotia.beidou.carAlertView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velrotia.beidou.R;

/**
 * Speedometer: a 240° dial from 0 to 240 km/h with a needle and the speed in the middle, and the
 * engine speed below it. setCreditValueWithAnim() moves the needle to the new reading.
 */
public class DashBoardView extends View {
    /**
     * Canvas angles start at three o'clock and grow clockwise, so 150° is lower left and the dial
     * ends at 150 + 240 = 390°, which is lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 150;
    private static final float SWEEP_ANGLE = 240;
    private static final int MAX_SPEED = 240;

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private float density;
    private float speed;
    private int engineSpeed;
    private ValueAnimator animator;

    public DashBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Animates the dial to speed (km/h) and shows engineSpeed (r/min); null counts as 0.
     */
    public void setCreditValueWithAnim(Integer speed, Integer engineSpeed) {
        // Clamped to 0..240 so the needle never passes either end; e.g. 300 becomes 240 and -5
        // becomes 0.
        float target = speed == null ? 0 : Math.max(0, Math.min(MAX_SPEED, speed));
        this.engineSpeed = engineSpeed == null ? 0 : engineSpeed;
        if (animator != null) {
            // Cancels a running animation so two animators never write speed at once; the new one
            // starts from wherever the needle stopped.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(this.speed, target);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                DashBoardView.this.speed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = 8 * density;
        // The stroke is subtracted so the thick arc stays inside the view; a view too small for it
        // draws nothing.
        float radius = Math.min(cx, cy) - stroke;
        if (radius <= 0) {
            return;
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // With 240° over 240 km/h, each km/h is one degree; e.g. speed 90 fills 240 * 90 / 240 =
        // 90°.
        float sweep = SWEEP_ANGLE * speed / MAX_SPEED;
        arcPaint.setColor(Color.WHITE);
        canvas.drawArc(oval, START_ANGLE, sweep, false, arcPaint);

        // Scale: a tick and a label every 20 km/h.
        textPaint.setTextSize(10 * density);
        arcPaint.setStrokeWidth(density);
        for (int v = 0; v <= MAX_SPEED; v += 20) {
            // Tick angle for v; e.g. 60 km/h sits at 150 + 60 = 210°.
            double a = Math.toRadians(START_ANGLE + SWEEP_ANGLE * v / MAX_SPEED);
            float cos = (float) Math.cos(a);
            float sin = (float) Math.sin(a);
            float r1 = radius - stroke;
            float r2 = radius - stroke * 2;
            canvas.drawLine(cx + r1 * cos, cy + r1 * sin, cx + r2 * cos, cy + r2 * sin, arcPaint);
            float r3 = radius - stroke * 3.5f;
            // The 4 dp shift moves the label down so the text sits roughly centred on its point
            // instead of above it.
            canvas.drawText(String.valueOf(v), cx + r3 * cos, cy + r3 * sin + 4 * density, textPaint);
        }

        // Needle.
        double a = Math.toRadians(START_ANGLE + sweep);
        float len = radius - stroke * 5;
        arcPaint.setStrokeWidth(3 * density);
        canvas.drawLine(cx, cy, cx + len * (float) Math.cos(a), cy + len * (float) Math.sin(a), arcPaint);
        canvas.drawCircle(cx, cy, 3 * density, textPaint);

        textPaint.setTextSize(28 * density);
        canvas.drawText(String.valueOf(Math.round(speed)), cx, cy + radius * 0.45f, textPaint);
        textPaint.setTextSize(12 * density);
        canvas.drawText(getContext().getString(R.string.dashboard_speed_unit), cx, cy + radius * 0.45f + 16 * density, textPaint);
        canvas.drawText(getContext().getString(R.string.dashboard_engine_speed, engineSpeed), cx, cy + radius * 0.45f + 34 * density, textPaint);
    }
}
