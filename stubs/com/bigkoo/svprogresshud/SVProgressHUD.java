// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud): a ProgressBar dialog with a status message.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a spinner and white status text in an undimmed, non-cancelable dialog; the mask type is
 * ignored, and a null or empty message hides the text.
 */
public class SVProgressHUD {
    public enum SVProgressHUDMaskType {
        Clear
    }

    private final Dialog dialog;
    private final TextView status;

    public SVProgressHUD(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        box.addView(status);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the HUD; the Clear mask keeps the screen visible but blocks touches and back. */
    public void showWithStatus(String msg, SVProgressHUDMaskType maskType) {
        status.setText(msg);
        status.setVisibility(msg == null || msg.isEmpty() ? TextView.GONE : TextView.VISIBLE);
        dialog.setCancelable(false);
        dialog.getWindow().setDimAmount(0f);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
