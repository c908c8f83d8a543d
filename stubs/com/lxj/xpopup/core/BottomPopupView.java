// Stand-in for the XPopup library (com.lxj.xpopup): a popup that rises from the bottom edge, full width.
package com.lxj.xpopup.core;

import android.content.Context;

public class BottomPopupView extends BasePopupView {

    public BottomPopupView(Context context) {
        super(context);
    }
}
