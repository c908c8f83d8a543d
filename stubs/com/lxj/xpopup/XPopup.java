// Stand-in for the XPopup library (com.lxj.xpopup): the builder that makes confirm, attach-list and custom popups.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder popupAnimation(PopupAnimation animation) {
            info.popupAnimation = animation;
            return this;
        }

        public Builder isDestroyOnDismiss(boolean destroy) {
            info.isDestroyOnDismiss = destroy;
            return this;
        }

        public Builder hasShadowBg(boolean shadow) {
            info.hasShadowBg = shadow;
            return this;
        }

        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder moveUpToKeyboard(boolean moveUp) {
            info.moveUpToKeyboard = moveUp;
            return this;
        }

        /** Dragging the popup to close it is not modelled. */
        public Builder enableDrag(boolean enable) {
            return this;
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, confirmListener, null);
        }

        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener,
                                       OnCancelListener cancelListener) {
            return asCustom(new ConfirmPopup(context, title, content, confirmListener, cancelListener));
        }

        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener selectListener) {
            return asCustom(new AttachListPopup(context, data, iconIds, selectListener));
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }
    }

    private static LinearLayout card(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 10));
        box.setBackground(bg);
        return box;
    }

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Title, message and the 取消 / 确定 buttons. */
    private static class ConfirmPopup extends BasePopupView {
        private final CharSequence title;
        private final CharSequence content;
        private final OnConfirmListener confirmListener;
        private final OnCancelListener cancelListener;

        ConfirmPopup(Context context, CharSequence title, CharSequence content,
                     OnConfirmListener confirmListener, OnCancelListener cancelListener) {
            super(context);
            this.title = title;
            this.content = content;
            this.confirmListener = confirmListener;
            this.cancelListener = cancelListener;
        }

        @Override
        protected void onCreate() {
            Context c = getContext();
            LinearLayout box = card(c);
            int pad = dp(c, 20);
            box.setPadding(pad, pad, pad, dp(c, 10));
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(c);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setGravity(Gravity.CENTER);
                box.addView(titleView);
            }
            if (!TextUtils.isEmpty(content)) {
                TextView contentView = new TextView(c);
                contentView.setText(content);
                contentView.setTextSize(15);
                contentView.setTextColor(Color.DKGRAY);
                contentView.setGravity(Gravity.CENTER);
                contentView.setPadding(0, dp(c, 12), 0, 0);
                box.addView(contentView);
            }
            LinearLayout buttons = new LinearLayout(c);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, dp(c, 16), 0, 0);
            TextView cancel = button(c, "取消", Color.GRAY);
            TextView confirm = button(c, "确定", Color.parseColor("#1D7BFC"));
            buttons.addView(cancel);
            buttons.addView(confirm);
            box.addView(buttons);
            addView(box);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                    dismiss();
                }
            });
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    dismiss();
                }
            });
        }

        private TextView button(Context c, String text, int color) {
            TextView b = new TextView(c);
            b.setText(text);
            b.setTextSize(16);
            b.setTextColor(color);
            int pad = dp(c, 12);
            b.setPadding(pad, pad, pad, pad);
            return b;
        }
    }

    /** A list of entries (with optional icons) shown next to the view it was attached to. */
    private static class AttachListPopup extends BasePopupView {
        private final String[] data;
        private final int[] iconIds;
        private final OnSelectListener selectListener;

        AttachListPopup(Context context, String[] data, int[] iconIds, OnSelectListener selectListener) {
            super(context);
            this.data = data;
            this.iconIds = iconIds;
            this.selectListener = selectListener;
        }

        @Override
        protected void onCreate() {
            Context c = getContext();
            LinearLayout box = card(c);
            box.setPadding(0, dp(c, 6), 0, dp(c, 6));
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                LinearLayout row = new LinearLayout(c);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(c, 16), dp(c, 10), dp(c, 24), dp(c, 10));
                if (iconIds != null && i < iconIds.length) {
                    ImageView icon = new ImageView(c);
                    icon.setImageResource(iconIds[i]);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(c, 20), dp(c, 20));
                    lp.rightMargin = dp(c, 10);
                    row.addView(icon, lp);
                }
                TextView text = new TextView(c);
                text.setText(data[i]);
                text.setTextSize(15);
                text.setTextColor(Color.BLACK);
                row.addView(text);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectListener != null) {
                            selectListener.onSelect(position, data[position]);
                        }
                        dismiss();
                    }
                });
                box.addView(row);
            }
            addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
