// Stand-in for the date picker library (com.codbking.widget): called with the picked date when the user confirms.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date date);
}
