// Stand-in for the XPopup library (com.lxj.xpopup): called with the entry picked from an attach list.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
