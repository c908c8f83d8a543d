// Stand-in for the date picker library (com.codbking.widget): called whenever a wheel changes the date.
package com.codbking.widget;

import java.util.Date;

public interface OnChangeLisener {
    void onChanged(Date date);
}
