// Stand-in for TabBar (com.kongzue.tabbar): one tab's name and icon.
package com.kongzue.tabbar;

import android.content.Context;

public class Tab {
    final String name;
    final int iconRes;

    public Tab(Context context, String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
