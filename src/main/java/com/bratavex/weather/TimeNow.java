/*
 * Clock snapshot: the Calendar c and the value fields are filled once, when the object is
 * constructed, and the plain getters read back from that same c, so they return construction-time
 * values, not live time. The getPrevious methods instead read the current time on each call and
 * step back one day.
 */
package com.bratavex.weather;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeNow {
    Date now = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    String formattedNow=dateFormat.format(now);
    Calendar c=Calendar.getInstance();
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int date = c.get(Calendar.DATE);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    int second = c.get(Calendar.SECOND);


    /**
     * c is never updated, so an instance kept for a minute still reports its creation time;
     * getMonth is zero-based.
     */
    public int getYear() {
        return c.get(Calendar.YEAR);
    }

    public int getMonth() {
        return c.get(Calendar.MONTH);
    }

    public int getDate() {
        return c.get(Calendar.DATE);
    }

    public int getHour() {
        return c.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return c.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return c.get(Calendar.SECOND);
    }


    /**
     * Calendar.add rolls over boundaries: on the first of a month this returns the last day of the
     * month before, and on January 1 getPreviousYear returns the prior year; each method reads the
     * clock separately.
     */
    public int getPreviousDay() {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return c.get(Calendar.DATE);
    }

    public int getPreviousMonth() {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return c.get(Calendar.MONTH);
    }

    public int getPreviousYear() {

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        return c.get(Calendar.YEAR);
    }







}
