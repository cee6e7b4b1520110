/*
 * Robolectric tests for two date screens. The almanac screen must show today's Gregorian date with
 * its weekday, then on a second line the Chinese lunar date as ICU's ChineseCalendar formats it in
 * LONG style. The calendar screen must show a time line that changes while it runs. After that
 * screen is paused, stopped and destroyed, no TimeDisplay.LooperThread may remain alive, so the
 * ticking worker has to end with the activity.
 */
package com.bratavex.weather;

import static org.junit.Assert.*;

import android.app.Activity;
import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Throws ClassCastException if the view with this id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void almanacShowsTodaysLunarDate() {
        Activity almanac = Robolectric.buildActivity(HuangliActivity.class).setup().get();
        Date today = new Date();
        // The expected text is built with the same formatters and the same instant, so it matches
        // whatever locale data the runtime has.
        assertEquals(new SimpleDateFormat("yyyy年M月d日EEEE", Locale.CHINA).format(today) + "\n农历 "
                + DateFormat.getDateInstance(new ChineseCalendar(), DateFormat.LONG, ULocale.CHINA).format(today), text(almanac, R.id.huangli_text));
    }

    @Test
    public void calendarShowsTheDateAndTheTimeTicking() throws Exception {
        ActivityController<WanNianliActivity> screen = Robolectric.buildActivity(WanNianliActivity.class).setup();
        Activity calendar = screen.get();
        // The line is empty until the first tick, so the test waits for it rather than reading it
        // straight after setup.
        Stand.waitFor(() -> !text(calendar, R.id.wannianli_time).isEmpty());
        String first = text(calendar, R.id.wannianli_time);
        // Only the date prefix, with its two trailing spaces, is compared, because the clock part
        // moves on between reads.
        assertTrue(first, first.startsWith("当前时间:" + new SimpleDateFormat("yyyy-M-d  ").format(new Date())));
        // A later text that differs from the first proves the time keeps ticking and is not set
        // only once.
        Stand.waitFor(() -> !text(calendar, R.id.wannianli_time).equals(first));
        screen.pause().stop().destroy();
        Stand.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TimeDisplay.LooperThread));
    }
}
