package com.zc.yunchuangya.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Turns the yyyy-MM-dd dates the filter dialogs pick into comparable time stamps.
 */
public class DateUtils {

    /**
     * Milliseconds of the start of that day in the device's time zone, or 0 if the text is not a
     * real yyyy-MM-dd date (e.g. null, "" or "2020-02-30").
     */
    public static long dateToStamp(String date) {
        if (date == null) {
            return 0;
        }
        // A new format is made per call because SimpleDateFormat must not be shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Strict parsing rejects days such as 2020-02-30 instead of rolling them into March.
        format.setLenient(false);
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
