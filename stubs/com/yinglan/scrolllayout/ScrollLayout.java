// Stand-in for ScrollLayout (com.yinglan.scrolllayout): a bottom sheet FrameLayout with opened/closed/exit positions.
package com.yinglan.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The content is shifted down by scrolling: its top edge sits at minOffset when OPENED, at maxOffset
 * when CLOSED and exitOffset above the bottom edge when EXIT. Progress is 1 when opened, 0 when closed
 * and -1 at exit.
 */
public class ScrollLayout extends FrameLayout {
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    public interface OnScrollChangedListener {
        void onScrollProgressChanged(float currentProgress);

        void onScrollFinished(Status currentStatus);

        /**
         * Nothing in this stub ever calls onChildScroll; in the ScrollLayout library it reports
         * the scroll of a content scroll view that is tied to the layout.
         */
        void onChildScroll(int top);
    }

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean isSupportExit;
    private boolean allowHorizontalScroll;
    private boolean draggable = true;
    private OnScrollChangedListener listener;
    private Status status = Status.OPENED;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (getBackground() == null) {
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public void setIsSupportExit(boolean isSupportExit) {
        this.isSupportExit = isSupportExit;
    }

    public void setAllowHorizontalScroll(boolean allow) {
        this.allowHorizontalScroll = allow;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public void setToOpen() {
        jumpTo(Status.OPENED);
    }

    public void setToExit() {
        jumpTo(isSupportExit ? Status.EXIT : Status.CLOSED);
    }

    public void scrollToOpen() {
        animateTo(Status.OPENED);
    }

    public void scrollToExit() {
        animateTo(isSupportExit ? Status.EXIT : Status.CLOSED);
    }

    private int topOf(Status s) {
        if (s == Status.OPENED) {
            return minOffset;
        }
        if (s == Status.CLOSED) {
            return maxOffset;
        }
        return getHeight() - exitOffset;
    }

    private int currentTop() {
        return -getScrollY();
    }

    private float progressAt(int top) {
        if (top <= maxOffset) {
            return maxOffset == minOffset ? 1f : (float) (maxOffset - top) / (maxOffset - minOffset);
        }
        int exitTop = topOf(Status.EXIT);
        return exitTop == maxOffset ? -1f : -(float) (top - maxOffset) / (exitTop - maxOffset);
    }

    private void moveTo(int top) {
        moveTo(top, progressAt(top));
    }

    private void moveTo(int top, float progress) {
        scrollTo(0, -top);
        if (listener != null) {
            listener.onScrollProgressChanged(progress);
        }
    }

    private void finish(Status s) {
        status = s;
        if (listener != null) {
            listener.onScrollFinished(s);
        }
    }

    private void jumpTo(Status s) {
        if (animator != null) {
            animator.cancel();
        }
        status = s;
        moveTo(topOf(s), s == Status.OPENED ? 1f : s == Status.CLOSED ? 0f : -1f);
        finish(s);
    }

    private void animateTo(final Status s) {
        if (animator != null) {
            animator.cancel();
        }
        status = s;
        animator = ValueAnimator.ofInt(currentTop(), topOf(s));
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finish(s);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (animator == null || !animator.isRunning()) {
            scrollTo(0, -topOf(status));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > dx) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!draggable || ev.getY() < currentTop()) {
                    return false;
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!draggable) {
                    return false;
                }
                if (animator != null) {
                    animator.cancel();
                }
                int lowest = isSupportExit ? topOf(Status.EXIT) : maxOffset;
                int top = currentTop() + (int) (ev.getY() - lastY);
                lastY = ev.getY();
                moveTo(Math.max(minOffset, Math.min(lowest, top)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On release this stub only settles at the allowed position nearest the current
                // top, however fast the drag was; the ScrollLayout library also reacts to a fling
                // gesture in the direction of the fling.
                animateTo(nearestStatus());
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private Status nearestStatus() {
        int top = currentTop();
        Status best = Status.OPENED;
        for (Status s : Status.values()) {
            if (s == Status.EXIT && !isSupportExit) {
                continue;
            }
            if (Math.abs(topOf(s) - top) < Math.abs(topOf(best) - top)) {
                best = s;
            }
        }
        return best;
    }
}
