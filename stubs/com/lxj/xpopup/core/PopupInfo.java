// Stand-in for the XPopup library (com.lxj.xpopup): the options an XPopup.Builder hands to its popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public PopupAnimation popupAnimation;
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    public boolean moveUpToKeyboard = true;
    public View atView;
}
