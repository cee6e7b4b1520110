/*
 * Robolectric tests of WeatherImageActivity, run in the Shanghai zone, with the Stand server
 * serving satellite pictures at WeatherImageTest.path; each size and time is told apart by PNG
 * width. They cover opening on the newest picture, picking a half-hour slot and loading sizes, a
 * reply that arrives after a newer request, and reuse of a saved picture. They also cover the
 * failure and offline toasts, the screenshot and the Dongtai screen. Each test calls start() after
 * writing its data, and the helpers read labels, the shown width and the shared text from activity
 * a.
 */
package com.bratavex.weather;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.Intent.*;
import static com.bratavex.weather.WeatherImageTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.*;
import android.widget.*;

import org.junit.*;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class WeatherImageActivityTest {
    @Rule public Stand stand = new Stand();
    @Rule public TestRule china = china();
    WeatherImageActivity a;

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives the width of the shown bitmap, or 0 when the view has no drawable.
     */
    int shown() {
        return width(a.findViewById(R.id.myImageView));
    }

    /**
     * Clicks share and returns the text of the intent wrapped in the chooser.
     */
    String shared() {
        a.findViewById(R.id.share).performClick();
        return shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(EXTRA_INTENT).getStringExtra(EXTRA_TEXT);
    }

    void pick(ZonedDateTime t) {
        a.findViewById(R.id.select_time).performClick();
        var dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView wheel = dialog.getWindow().getDecorView().findViewWithTag("com.wx.wheelview");
        // The wheel has one item per half hour, so 13:45 is index 13 × 2 + 45 / 30 = 27.
        wheel.performItemClick(null, t.getHour() * 2 + t.getMinute() / 30, 0);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // Runs the posted update before the select_time label is compared with the picked time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(t.toLocalTime().toString(), text(R.id.select_time));
    }

    void start() {
        a = Robolectric.buildActivity(WeatherImageActivity.class).setup().get();
    }

    void caption(ZonedDateTime t) {
        assertEquals("风云二号气象卫星云图" + t.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日HH:mm")), text(R.id.tx));
    }

    @Test
    public void opensOnTheNewestPictureAndLoadsTheChosenTime() throws Exception {
        // Each size and slot gets its own width so the asserts can tell which picture is shown.
        // Opening shows the newest l picture (width 11), not either m one.
        ZonedDateTime newest = slot(60), chosen = newest.minusHours(21).plusMinutes(30);
        stand.data(path("m", newest.minusHours(1)), Stand.png(9));
        stand.data(path("m", newest), Stand.png(10));
        stand.data(path("l", newest), Stand.png(11));
        stand.data(path("s", chosen), Stand.png(12));
        stand.data(path("l", chosen), Stand.png(14));
        stand.data(path("m", chosen), Stand.png(15));
        start();
        Stand.waitFor(() -> shown() == 11);
        assertEquals(newest.toLocalTime().toString(), text(R.id.select_time));
        caption(newest);
        // The saved file is named by size, a dash and the URL's file name. substring(41) drops the
        // 39-character host and product path, then the size letter and its slash.
        assertTrue(new File(a.getFilesDir(), "l-" + url("l", newest).substring(41)).exists());
        assertEquals(url("l", newest), shared());
        pick(chosen);
        // The load button fetches the picked slot's s picture, width 12.
        a.findViewById(R.id.myButton).performClick();
        Stand.waitFor(() -> shown() == 12);
        caption(chosen);
        // a picture asked for before another: its late arrival is no failure
        a.findViewById(R.id.getl).performClick();
        // Sleeps while the main looper stays idle, for up to two seconds, so the l request is
        // under way before m is asked for.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        a.findViewById(R.id.getm).performClick();
        Stand.waitFor(() -> shown() == 15);
        // No toast means the l reply arriving after the m request was not treated as a failure.
        assertNull(ShadowToast.getTextOfLatestToast());
        caption(chosen);
    }

    @Test
    public void savedPictureMissingPictureScreenshotAndDongtai() throws Exception {
        ZonedDateTime t = slot(200);
        start();
        // Before any picture is loaded, the shared text still ends with the app's download link.
        assertTrue(shared().endsWith("\nhttp://zhushou.360.cn/detail/index/soft_id/92743"));
        // A picture already saved under the m file name is shown at once, without waiting, even
        // though the server has no data.
        Files.write(new File(a.getFilesDir(), "m-" + url("m", t).substring(41)).toPath(), Stand.png(13));
        pick(t);
        a.findViewById(R.id.getm).performClick();
        assertEquals(13, shown());
        a.findViewById(R.id.getl).performClick();
        Stand.waitFor(() -> !a.pb2.isShowing());
        // With no l picture on the server, once the progress dialog pb2 closes the view shows a
        // 320-wide bitmap and a failure toast appears.
        assertEquals(320, shown());
        assertEquals("获取失败", ShadowToast.getTextOfLatestToast());
        // A long press saves one screenshot to the external pictures folder.
        a.findViewById(R.id.textView11).performLongClick();
        assertEquals("截图成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list().length);
        a.findViewById(R.id.dongtai).performClick();
        assertEquals(DongtaiActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkItToasts() {
        // With no active network, both the start and the l button toast instead of fetching.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        assertEquals("您的手机没有联网，请设置网络……", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.getl).performClick();
        assertEquals("没有连接网络……", ShadowToast.getTextOfLatestToast());
    }
}
