/*
 * Plain JUnit tests, with no Robolectric runner, of how WeatherImage and WeatherImageUtil turn
 * local times into picture URLs, plus helpers that WeatherImageActivityTest imports. The china
 * rule pins the default zone to Asia/Shanghai so local times sit at UTC+8. url formats the same
 * instant in UTC, as the picture names use.
 */
package com.bratavex.weather;

import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bratavex.weather.util.WeatherImageUtil;

import org.junit.*;
import org.junit.rules.*;

import java.io.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;

public class WeatherImageTest {
    @Rule public TestRule china = china();

    static TestRule china() {
        return new ExternalResource() {
            // Kept so after() restores the zone for later tests.
            final TimeZone zone = TimeZone.getDefault();
            protected void before() { TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); }
            protected void after() { TimeZone.setDefault(zone); }
        };
    }

    // the newest hh:15 picture taken at least this many minutes ago
    static ZonedDateTime slot(int minutes) {
        // E.g. at 10:40 with 60 minutes: 10:40 − 75 min = 09:25, truncated to 09:00, plus 15 gives
        // 09:15; at 10:20 it gives 09:15 as well.
        return ZonedDateTime.now().minusMinutes(minutes + 15).truncatedTo(ChronoUnit.HOURS).plusMinutes(15);
    }

    static String url(String size, ZonedDateTime t) {
        // A Shanghai 07:45 becomes 23:45 UTC of the day before, so the name holds yyyyMMdd2345
        // followed by 00000.jpg.
        return "http://pi.weather.com.cn/i/product/pic/" + size + "/sevp_nsmc_wxcl_asc_e99_achn_lno_py_"
                + t.withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + "00000.jpg";
    }

    static int width(ImageView view) {
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    static String path(String size, ZonedDateTime t) {
        return "files/" + url(size, t).substring(7);
    }

    static ZonedDateTime at(int days, String time) {
        return LocalDate.now().plusDays(days).atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault());
    }

    @Test
    public void aLocalTimeGivesThePictureTakenThenInUtc() throws Exception {
        // As asserted, 07:59 maps to the 07:45 picture and 08:00 to the 08:15 one, and a day
        // offset of −1 moves the date back a day.
        assertEquals(url("l", at(0, "07:45")), WeatherImage.getImageUrl("l", "07:59", 0));
        assertEquals(url("s", at(0, "08:15")), WeatherImage.getImageUrl("s", "08:00", 0));
        assertEquals(url("m", at(-1, "00:15")), WeatherImage.getImageUrl("m", "00:15", -1));
    }

    @Test
    public void lastImagesAreTheTwentyFourHalfHoursBeforeNow() {
        ZonedDateTime early = ZonedDateTime.of(2024, 3, 1, 3, 20, 0, 0, ZoneId.systemDefault());
        assertEquals(url("m", early.withMinute(15)), WeatherImageUtil.getImageUrlByDate(Date.from(early.toInstant())));
        long now = System.currentTimeMillis();
        var images = WeatherImageUtil.getLastImages();
        assertEquals(24, images.size());
        for (int i = 0; i < 24; i++) {
            var t = Instant.ofEpochMilli(images.get(i).getTime()).atZone(ZoneOffset.UTC);
            // Entries run oldest first: entry i is (24 − i) half hours before now, within 5 s. So
            // entry 0 is 12 hours back and entry 23 half an hour back.
            assertEquals(now - (24 - i) * 1800_000L, images.get(i).getTime(), 5000.0);
            // The URL minute is 15 for times in the first half of the UTC hour and 45 for the
            // second half.
            assertEquals(url("m", t.withMinute(t.getMinute() < 30 ? 15 : 45)), images.get(i).getUrl());
        }
    }

    @Test
    public void mainPrintsThePictureUrls() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures main's output, and System.out is put back before the checks.
        System.setOut(new PrintStream(printed));
        WeatherImage.main(null);
        System.setOut(out);
        assertTrue(printed.toString().contains(url("l", at(0, "01:45")) + "\n"));
        // The last printed line is a picture URL.
        assertTrue(printed.toString().endsWith("00000.jpg\n"));
    }
}
