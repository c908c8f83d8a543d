// Stand-in for the XPopup library (com.lxj.xpopup): a popup view shown in its own Android Dialog window.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Layout inflated into the popup before onCreate(); 0 for popups that build their views in code. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Highest the popup may be in px; 0 means no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        if (!dialog.isShowing()) {
            dialog.show();
            startAnimation(enterAnimation());
        }
        return this;
    }

    /**
     * The dialog closes at once with no exit animation, so a dismissWith task runs straight after;
     * XPopup first animates the popup out and only then runs the task.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (afterDismiss != null) {
            Runnable r = afterDismiss;
            afterDismiss = null;
            r.run();
        }
    }

    /** Dismisses the popup and runs the task once it is gone. */
    public void dismissWith(Runnable task) {
        afterDismiss = task;
        dismiss();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int max = getMaxHeight();
        if (max > 0 && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightMeasureSpec) > max)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Dialog createDialog() {
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        d.setContentView(this);
        d.setCanceledOnTouchOutside(true);
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (popupInfo.hasShadowBg) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(0.5f);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setSoftInputMode(popupInfo.moveUpToKeyboard
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        placeWindow(window);
        d.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface di) {
                BasePopupView.this.onShow();
            }
        });
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                BasePopupView.this.onDismiss();
                if (popupInfo.isDestroyOnDismiss) {
                    ((ViewGroup) getParent()).removeView(BasePopupView.this);
                    dialog = null;
                }
                if (afterDismiss != null) {
                    Runnable r = afterDismiss;
                    afterDismiss = null;
                    r.run();
                }
            }
        });
        return d;
    }

    /** Bottom popups sit at the bottom, drawers on the left, attached ones next to atView, the rest centred. */
    private void placeWindow(Window window) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (this instanceof BottomPopupView) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (this instanceof DrawerPopupView) {
            window.setGravity(Gravity.START | Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (popupInfo.atView != null) {
            measure(MeasureSpec.makeMeasureSpec(dm.widthPixels, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(dm.heightPixels, MeasureSpec.AT_MOST));
            int[] loc = new int[2];
            popupInfo.atView.getLocationOnScreen(loc);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.x = Math.max(0, Math.min(loc[0], dm.widthPixels - getMeasuredWidth()));
            lp.y = loc[1] + popupInfo.atView.getHeight();
            if (lp.y + getMeasuredHeight() > dm.heightPixels) {
                lp.y = Math.max(0, loc[1] - getMeasuredHeight());
            }
            window.setAttributes(lp);
        } else {
            window.setGravity(Gravity.CENTER);
            window.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Animation enterAnimation() {
        Animation anim;
        if (this instanceof BottomPopupView) {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        } else if (this instanceof DrawerPopupView) {
            anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            float px = 0.5f, py = 0.5f;
            if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromRightTop) {
                px = 1f;
                py = 0f;
            } else if (popupInfo.popupAnimation == PopupAnimation.ScaleAlphaFromRightBottom) {
                px = 1f;
                py = 1f;
            } else if (popupInfo.popupAnimation == null && popupInfo.atView != null) {
                py = 0f;
            }
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, px, Animation.RELATIVE_TO_SELF, py));
            set.addAnimation(new AlphaAnimation(0f, 1f));
            anim = set;
        }
        anim.setDuration(200);
        return anim;
    }
}
