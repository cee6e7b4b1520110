/*
 * Builds remote image URLs from a date and lists the recent ones. getImageUrlByDate picks a
 * half-hour slot, moves the hour back eight to universal time, formats a timestamp and chooses a
 * size directory. getLastImages steps back through 24 half-hour times, builds a bean for each and
 * returns them oldest first.
 */
package com.bratavex.weather.util;

import com.bratavex.weather.bean.WeatherImageBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class WeatherImageUtil {
    public static final int IMAGE_TYPES_SMALL = 0;
    public static final int IMAGE_TYPES_MIDDLE = 1;
    public static final int IMAGE_TYPES_LARGE = 2;

    public static String getImageUrlByDate(Date mDate, int imageType) {
        // 每半个小时更新一次
        String[] minutes = new String[]{"15", "45"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // MINUTE / 30 is always 0 or 1, which selects the 15 or 45 slot.
        int minuteIndex = calendar.get(Calendar.MINUTE) / 30;
        // 转成世界时
        hour = hour - 8;
        // For example, 02:40 gives minuteIndex 1 and hour -6, which becomes 18 with the calendar
        // moved back one day, so the stamp ends in 184500000. Only the day is moved in the
        // calendar; Calendar.add also rolls the month and year when needed.
        if (hour < 0) {
            hour = 24 + hour;
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String s = minutes[minuteIndex];
        // The stamp is a four-digit year, then two-digit month, day and hour, the slot minutes,
        // and a fixed 00000 suffix.
        String imageUrl = String.format("%04d%02d%02d%02d%s00000", year, month, day, hour, s);

        // Values 0, 1 and 2 choose the s, m and l directories; any other value falls back to the m
        // path.
        if (imageType == IMAGE_TYPES_SMALL) {
            return "http://pi.weather.com.cn/i/product/pic/s/sevp_nsmc_wxcl_asc_e99_achn_lno_py_" + imageUrl + ".jpg";
        } else if (IMAGE_TYPES_MIDDLE == imageType) {
            return "http://pi.weather.com.cn/i/product/pic/m/sevp_nsmc_wxcl_asc_e99_achn_lno_py_" + imageUrl + ".jpg";
        } else if (IMAGE_TYPES_LARGE == imageType) {
            return "http://pi.weather.com.cn/i/product/pic/l/sevp_nsmc_wxcl_asc_e99_achn_lno_py_" + imageUrl + ".jpg";
        }
        return "http://pi.weather.com.cn/i/product/pic/m/sevp_nsmc_wxcl_asc_e99_achn_lno_py_" + imageUrl + ".jpg";
    }

    public static String getImageUrlByDate(Date mDate) {
        return getImageUrlByDate(mDate, IMAGE_TYPES_MIDDLE);
    }

    public static ArrayList<WeatherImageBean> getLastImages() {
        Calendar calendar = Calendar.getInstance();
        // Starts from 30 minutes ago. At 10:50, for example, the first time is 10:20 in slot 15,
        // and 24 entries cover twelve hours going back.
        calendar.add(Calendar.MINUTE, -30);
        ArrayList<WeatherImageBean> images = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            WeatherImageBean imageBean = new WeatherImageBean(getImageUrlByDate(calendar.getTime(), IMAGE_TYPES_MIDDLE), calendar.getTimeInMillis());
            images.add(imageBean);
            calendar.add(Calendar.MINUTE, -30);
        }
        // The list is built newest first, so reversing it puts the oldest image first.
        Collections.reverse(images);
        return images;
    }
}
