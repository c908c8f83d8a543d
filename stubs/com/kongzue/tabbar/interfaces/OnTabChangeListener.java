// Stand-in for TabBar (com.kongzue.tabbar): called when the user taps a tab.
package com.kongzue.tabbar.interfaces;

import android.view.View;

public interface OnTabChangeListener {
    void onTabChanged(View v, int index);
}
