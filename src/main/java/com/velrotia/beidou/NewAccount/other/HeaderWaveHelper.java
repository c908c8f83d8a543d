/*
 * Drives a HeaderWaveView with a ValueAnimator that loops the wave phase from 0 to 1 every 2
 * seconds, linearly and without end. On each frame it moves the optional label up or down by the
 * front wave's offset at the label's horizontal centre. start cancels any running animator first,
 * so calling it again never leaves two running. cancel is the only way to stop the loop.
 */
package com.velrotia.beidou.NewAccount.other;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Runs the endless wave animation of a HeaderWaveView and lets the given label bob with the
 * front wave.
 */
public class HeaderWaveHelper {
    private final HeaderWaveView waveView;
    private final TextView label;
    private ValueAnimator animator;

    public HeaderWaveHelper(HeaderWaveView waveView, int behindColor, int frontColor, TextView label) {
        this.waveView = waveView;
        this.label = label;
        waveView.setWaveColor(behindColor, frontColor);
    }

    public void start() {
        cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                waveView.setWaveShiftRatio((Float) animation.getAnimatedValue());
                if (label != null) {
                    // Converts the label centre to wave-view coordinates; e.g. label x 100, width
                    // 60 and wave x 20 give 110.
                    float centerX = label.getX() + label.getWidth() / 2f - waveView.getX();
                    label.setTranslationY(waveView.getFrontWaveOffset(centerX));
                }
            }
        });
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
