// Stand-in for AlphaMaskLayout (com.zaaach.alphamasklayout): a dimming FrameLayout that fades in and out.
package com.zaaach.alphamasklayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AlphaMaskLayout extends FrameLayout {
    public interface OnAlphaFinishedListener {
        void onHideFinished();

        void onShowFinished();
    }

    private static final int DURATION = 240;
    private OnAlphaFinishedListener listener;

    public AlphaMaskLayout(Context context) {
        this(context, null);
    }

    public AlphaMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            setBackgroundColor(0x99000000);
        }
    }

    public void setOnAlphaFinishedListener(OnAlphaFinishedListener listener) {
        this.listener = listener;
    }

    public void showMask() {
        animate().cancel();
        setAlpha(0f);
        animate().alpha(1f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShowFinished();
                }
            }
        }).start();
    }

    public void hideMask() {
        animate().cancel();
        animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onHideFinished();
                }
            }
        }).start();
    }
}
