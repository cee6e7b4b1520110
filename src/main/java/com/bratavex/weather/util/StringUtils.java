/*
 * Helpers to check for blank strings and to format timestamps.
 */
package com.bratavex.weather.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    public static boolean isEmpty(String s) {
        // Strings of only whitespace count as empty.
        return s == null || s.trim().length() == 0;
    }

    public static String getDateStringFromTimeStamp(long timeStamp) {
        // Uses the device's default time zone, so timestamp 0 gives 1970-01-01 08:00 in UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeStamp));
    }
}
