// Stand-in for the Toast library (com.hjq.toast): the style given to ToastUtils.initStyle.
package com.hjq.toast;

public interface IToastStyle {

    /** Where on the screen the toast appears (a Gravity value). */
    int getGravity();
}
