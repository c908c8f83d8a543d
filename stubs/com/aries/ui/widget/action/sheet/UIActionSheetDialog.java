// Stand-in for the UIWidget library (com.aries.ui.widget): an action sheet at the bottom of the screen built from Android views.
package com.aries.ui.widget.action.sheet;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aries.ui.widget.BasisDialog;

public class UIActionSheetDialog extends BasisDialog<UIActionSheetDialog> {

    /** Called with the 0-based index of the tapped item; the sheet then closes. */
    public interface OnItemClickListener {
        void onClick(BasisDialog dialog, View itemView, int position);
    }

    private UIActionSheetDialog(Context context, final Builder<?> b) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));

        if (b.title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(b.title);
            titleView.setTextSize(13);
            titleView.setTextColor(Color.GRAY);
            titleView.setGravity(Gravity.CENTER);
            titleView.setBackgroundColor(Color.WHITE);
            int pad = (int) (14 * density);
            titleView.setPadding(pad, pad, pad, pad);
            root.addView(titleView);
        }
        int minHeight = b.itemsMinHeight > 0 ? b.itemsMinHeight : (int) (50 * density);
        if (b.items != null) {
            for (int i = 0; i < b.items.length; i++) {
                final int position = i;
                TextView item = row(context, b.items[i], b.itemsTextColor, minHeight);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = (i > 0 || b.title != null) ? 1 : 0;
                root.addView(item, lp);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (b.listener != null) {
                            b.listener.onClick(UIActionSheetDialog.this, v, position);
                        }
                        dismiss();
                    }
                });
            }
        }
        TextView cancel = row(context, b.cancel != null ? b.cancel : "取消", b.cancelTextColor, minHeight);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = b.cancelMarginTop >= 0 ? b.cancelMarginTop : (int) (8 * density);
        root.addView(cancel, lp);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(root);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView row(Context context, CharSequence text, int color, int minHeight) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(minHeight);
        view.setBackgroundColor(Color.WHITE);
        return view;
    }

    /** Shared settings of both sheet builders; every link returns the concrete builder. */
    public static class Builder<T extends Builder<T>> {
        final Context context;
        CharSequence[] items;
        CharSequence title;
        CharSequence cancel;
        int itemsTextColor = Color.BLACK;
        int cancelTextColor = Color.BLACK;
        int itemsMinHeight;
        int cancelMarginTop = -1;
        OnItemClickListener listener;

        Builder(Context context) {
            this.context = context;
        }

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public T addItems(int stringArrayRes) {
            items = context.getResources().getTextArray(stringArrayRes);
            return self();
        }

        public T setTitle(CharSequence title) {
            this.title = title;
            return self();
        }

        public T setItemsTextColorResource(int colorRes) {
            itemsTextColor = context.getResources().getColor(colorRes);
            return self();
        }

        public T setCancel(int stringRes) {
            cancel = context.getText(stringRes);
            return self();
        }

        public T setCancelTextColorResource(int colorRes) {
            cancelTextColor = context.getResources().getColor(colorRes);
            return self();
        }

        public T setCancelMarginTop(int px) {
            cancelMarginTop = px;
            return self();
        }

        public T setItemsMinHeight(int px) {
            itemsMinHeight = px;
            return self();
        }

        public T setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return self();
        }

        public UIActionSheetDialog create() {
            return new UIActionSheetDialog(context, this);
        }
    }

    /** WeChat-style list sheet. */
    public static class ListWeChatBuilder extends Builder<ListWeChatBuilder> {
        /**
         * Nothing here differs from ListSheetBuilder, so both builders give the same sheet in this
         * stub, whereas the library gives its WeChat and plain list sheets different styles.
         */
        public ListWeChatBuilder(Context context) {
            super(context);
        }
    }

    /** Plain list sheet. */
    public static class ListSheetBuilder extends Builder<ListSheetBuilder> {
        public ListSheetBuilder(Context context) {
            super(context);
        }
    }
}
