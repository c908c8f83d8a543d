// Stand-in for the Toast library (com.hjq.toast): the Alipay-like style, a toast in the middle of the screen.
package com.hjq.toast.style;

import android.view.Gravity;

import com.hjq.toast.IToastStyle;

public class ToastAliPayStyle implements IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
