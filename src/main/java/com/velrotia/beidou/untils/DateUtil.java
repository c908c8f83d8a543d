package com.velrotia.beidou.untils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * The moment one month before the given date, as "yyyy/MM/dd HH:mm:ss" for the request filters.
     */
    public static String getOneMonthTimeFormNow(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Calendar clamps to the last valid day, so the 31st after a 30-day month becomes the
        // 30th.
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA).format(calendar.getTime());
    }
}
