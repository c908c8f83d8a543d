// Stand-in for the date picker library (com.codbking.widget): a Dialog with NumberPicker wheels for the asked date fields.
package com.codbking.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.codbking.widget.bean.DateType;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickDialog extends Dialog {

    private int yearLimit = 10;
    private String title;
    private DateType type = DateType.TYPE_YMDHM;
    private String messageFormat;
    private OnChangeLisener changeListener;
    private OnSureLisener sureListener;

    private final Calendar calendar = Calendar.getInstance();
    private NumberPicker yearPicker, monthPicker, dayPicker, hourPicker, minutePicker;
    private TextView messageView;

    public DatePickDialog(Context context) {
        super(context);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** How many years before and after the current one the year wheel offers. */
    public void setYearLimt(int yearLimit) {
        this.yearLimit = yearLimit;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /** Pattern of the line under the title that shows the date being picked. */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener listener) {
        this.changeListener = listener;
    }

    public void setOnSureLisener(OnSureLisener listener) {
        this.sureListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, 0);

        LinearLayout bar = new LinearLayout(c);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(c, "取消", 16, Color.GRAY);
        TextView titleView = text(c, title, 16, Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        TextView sure = text(c, "确定", 16, Color.parseColor("#1D7BFC"));
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(sure);
        root.addView(bar);

        messageView = text(c, null, 14, Color.DKGRAY);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(messageFormat == null ? View.GONE : View.VISIBLE);
        root.addView(messageView);

        LinearLayout wheels = new LinearLayout(c);
        wheels.setGravity(Gravity.CENTER);
        int year = calendar.get(Calendar.YEAR);
        if (type != DateType.TYPE_HM) {
            yearPicker = wheel(wheels, year - yearLimit, year + yearLimit, year);
            monthPicker = wheel(wheels, 1, 12, calendar.get(Calendar.MONTH) + 1);
            dayPicker = wheel(wheels, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
        }
        if (type != DateType.TYPE_YMD) {
            hourPicker = wheel(wheels, 0, 23, calendar.get(Calendar.HOUR_OF_DAY));
            minutePicker = wheel(wheels, 0, 59, calendar.get(Calendar.MINUTE));
        }
        root.addView(wheels);
        setContentView(root);
        showMessage();

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sureListener != null) {
                    sureListener.onSure(calendar.getTime());
                }
                dismiss();
            }
        });
    }

    private TextView text(Context c, CharSequence s, int sp, int color) {
        TextView view = new TextView(c);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(color);
        int pad = (int) (8 * c.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                readWheels();
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Copies the wheels into the picked date, keeping the day inside the chosen month. */
    private void readWheels() {
        if (yearPicker != null) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, yearPicker.getValue());
            calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayPicker.setMaxValue(maxDay);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), maxDay));
        }
        if (hourPicker != null) {
            calendar.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
            calendar.set(Calendar.MINUTE, minutePicker.getValue());
        }
        showMessage();
        if (changeListener != null) {
            changeListener.onChanged(calendar.getTime());
        }
    }

    private void showMessage() {
        if (messageFormat != null) {
            messageView.setText(new SimpleDateFormat(messageFormat).format(calendar.getTime()));
        }
    }
}
