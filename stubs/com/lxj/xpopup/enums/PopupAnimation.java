// Stand-in for the XPopup library (com.lxj.xpopup): how a popup appears.
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    ScaleAlphaFromCenter,
    ScaleAlphaFromRightTop,
    ScaleAlphaFromRightBottom
}
