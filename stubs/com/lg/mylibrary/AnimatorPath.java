// Stand-in for AnimatorPath (com.lg.mylibrary): moves a view's translation along a path with an ObjectAnimator.
package com.lg.mylibrary;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.view.View;

public class AnimatorPath {
    private final Path path = new Path();

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    public void startAnimation(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, View.TRANSLATION_Y, path);
        animator.setDuration(duration);
        animator.start();
    }
}
