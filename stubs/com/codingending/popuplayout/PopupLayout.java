// Stand-in for PopupLayout (com.codingending.popuplayout): shows a content view in a dialog at the bottom edge.
package com.codingending.popuplayout;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class PopupLayout {
    private final Context context;
    private final View content;
    private Dialog dialog;
    private boolean useRadius = true;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    private PopupLayout(Context context, View content) {
        this.context = context;
        this.content = content;
    }

    public static PopupLayout init(Context context, View content) {
        return new PopupLayout(context, content);
    }

    public void setUseRadius(boolean useRadius) {
        this.useRadius = useRadius;
    }

    public void setWidth(int width, boolean inDp) {
        this.width = inDp ? dp(width) : width;
    }

    public void setHeight(int height, boolean inDp) {
        this.height = inDp ? dp(height) : height;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.setCanceledOnTouchOutside(true);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        if (useRadius) {
            float r = dp(10);
            bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(bg);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        window.setLayout(width, height);
    }

    public void hide() {
        dismiss();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
