// Stand-in for the XPopup library (com.lxj.xpopup): a popup that slides in from the left edge, full height.
package com.lxj.xpopup.core;

import android.content.Context;

public class DrawerPopupView extends BasePopupView {

    public DrawerPopupView(Context context) {
        super(context);
    }
}
