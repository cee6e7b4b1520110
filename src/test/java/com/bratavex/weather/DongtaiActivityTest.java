/*
 * Tests that DongtaiActivity plays the cloud pictures the server has, one after another, each with
 * its time. Two PNGs of widths 9 and 10 are staged for an older and a newer time slot. The test
 * then checks the frames in the order older, newer, older, so playback wraps back to the first
 * picture after the last. With no picture staged, the time line must show the failure text
 * instead. The china() rule comes from WeatherImageTest.
 */
package com.bratavex.weather;

import static com.bratavex.weather.WeatherImageTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.*;

import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.text.SimpleDateFormat;
import java.time.*;

@RunWith(RobolectricTestRunner.class)
public class DongtaiActivityTest {
    @Rule public Stand stand = new Stand();
    @Rule public TestRule china = china();

    /**
     * Checks the picture on screen now, then moves the main looper on 500 ms. The next call relies
     * on that step to see the following picture.
     */
    static void frame(DongtaiActivity a, ZonedDateTime t, int width) throws Exception {
        String time = ((TextView) a.findViewById(R.id.dongtai_time)).getText().toString();
        // the time shown is within the half hour of the picture
        assertEquals(t.toInstant().toEpochMilli(), new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime(), 900_000.0);
        // Each staged PNG has its own width, so the width of the image view tells which picture is
        // shown.
        assertEquals(width, width(a.findViewById(R.id.dongtai_image)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void playsThePicturesTheServerHasInTurnWithTheirTimes() throws Exception {
        ZonedDateTime older = slot(600), newer = slot(120);
        stand.data(path("m", older), Stand.png(9));
        stand.data(path("m", newer), Stand.png(10));
        DongtaiActivity a = Robolectric.buildActivity(DongtaiActivity.class).setup().get();
        // Loading is asynchronous. The first frame can only be checked once some picture has a
        // nonzero width.
        Stand.waitFor(() -> width(a.findViewById(R.id.dongtai_image)) > 0);
        frame(a, older, 9);
        frame(a, newer, 10);
        frame(a, older, 9);
    }

    @Test
    public void withNoPictureItSaysSo() throws Exception {
        // Nothing is staged here, so the picture fetch finds nothing.
        TextView time = Robolectric.buildActivity(DongtaiActivity.class).setup().get().findViewById(R.id.dongtai_time);
        Stand.waitFor(() -> time.getText().toString().equals("获取云图失败"));
    }
}
