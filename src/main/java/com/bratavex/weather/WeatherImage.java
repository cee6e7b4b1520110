/*
 * Computes the URL of a satellite cloud image from an area code and a time of day, turning the
 * time into a date and a four-digit stamp inside the file name. main prints two sample URLs.
 */
package com.bratavex.weather;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//获取气象卫星云图网络地址
public class WeatherImage {
    public static void main(String[] args) throws ParseException {
        System.out.println(getImageUrl("l","01:45",0));
        System.out.println(getRecentImageUrl("l"));
    }

    public static String getRecentImageUrl(String area) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        Calendar calendar = Calendar.getInstance();
        System.out.println(sdf.format(calendar.getTime()));
        // Uses the time 35 minutes ago. Example: at 10:20 the time becomes 09:45, which maps to
        // stamp 0145 on today's date.
        calendar.add(Calendar.MINUTE,-35);

        String time = sdf.format(calendar.getTime());
        System.out.println(time);
        return getImageUrl(area,time,0);
    }

    public static String getImageUrl(String area, String time, int dayOffset) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        Date date = sdf.parse(time);
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // dayOffset shifts the date first, and the one-day step back below applies on top of that
        // shift.
        calendar.add(Calendar.DAY_OF_MONTH,dayOffset);
        now = calendar.getTime();
        //查看日期
        String todayStr;
        // Hours 0 to 7 map to stamp hours 16 to 23 and are dated one day earlier. Hours 8 to 23
        // map to 00 to 15 on the current date. Example: "01:45" gives the previous day with hour
        // 17.
        if (date.getHours() >=0 && date.getHours() <=7 ) {
            calendar.add(Calendar.DAY_OF_MONTH,-1);
            Date dd2 = calendar.getTime();
            todayStr = sdf2.format(dd2);
            System.out.println(todayStr);
        }else {
            todayStr = sdf2.format(now);
            System.out.println(todayStr);
        }

        //查看时间
        String zeroDate = String.format("%02d",(date.getHours()+16)%24);
        // The exact minutes are dropped: 30 or more becomes 45 and anything less becomes 15. So
        // "01:45" yields 1745.
        if (date.getMinutes() >= 30) {
            zeroDate += "45";
        } else {
            zeroDate += "15";
        }
        System.out.println(zeroDate);
        String img = "http://pi.weather.com.cn/i/product/pic/"+area+"/sevp_nsmc_wxcl_asc_e99_achn_lno_py_" + todayStr + zeroDate +"00000.jpg";
        return img;
    }
}
