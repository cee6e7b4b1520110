/*
 * Tests NewWeatherActivity, the city forecast screen, along with WeatherSinaNew.getSinaForecast
 * and WeatherDetails.main. Each test stages sina/<city>.json with the Stand rule. It may store a
 * saved city under the "mycity" preferences key "cityname", then builds the activity. It waits for
 * text because the weather arrives asynchronously. A city can come from the add dialog, the saved
 * preference or a speech recognizer result, and update reloads whichever of the two panels is
 * shown. Further tests cover the alarm ticker, the long-click screenshot, the back confirmation
 * and the parsing of forecasts and indices.
 */
package com.bratavex.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.*;
import android.view.*;
import android.widget.*;

import com.bratavex.weather.domain.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NewWeatherActivityTest {
    @Rule
    public Stand stand = new Stand();
    private NewWeatherActivity a;
    private ActivityController<NewWeatherActivity> screen;

    /**
     * Stages three forecast days where only the first takes the given day and night weather; the
     * second has no night. The indices array has eight entries, with the day value in the first
     * (穿衣) and the night value in the eighth (晨练) and empty strings between. This lets the second
     * panel's chuanyi and chenlian show which data was loaded.
     */
    private void city(String name, String day, String night) throws Exception {
        stand.data("sina/" + name + ".json", "{\"forecast\":[{\"date\":\"12.10\",\"day\":\"" + day + "\",\"night\":\"" + night
                + "\"},{\"date\":\"12.11\",\"day\":\"阴\"},{\"date\":\"12.12\",\"day\":\"雪\",\"night\":\"雾\"}],"
                + "\"indices\":[\"穿衣指数：" + day + "\",\"\",\"\",\"\",\"\",\"\",\"\",\"晨练指数：" + night + "\"]}");
    }

    private void start(String saved) {
        // commit() writes synchronously, so the value is in place before setup runs onCreate. With
        // null, the preference stays unset and the screen starts with no city.
        if (saved != null) RuntimeEnvironment.getApplication().getSharedPreferences("mycity", 0).edit().putString("cityname", saved).commit();
        // Kept so tests can drive the lifecycle on to destroy.
        screen = Robolectric.buildActivity(NewWeatherActivity.class).setup();
        a = screen.get();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitText(int id, String s) throws Exception {
        Stand.waitFor(() -> s.equals(text(id)));
    }

    /**
     * Idles the main looper so work the click posts runs before the next assertion.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds a city through the add dialog: types the name, presses the positive button, then drains
     * the main looper.
     */
    private void add(String name) {
        click(R.id.addcity);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.diagcity)).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String saved() {
        return a.getSharedPreferences("mycity", 0).getString("cityname", null);
    }

    private boolean background(int drawable) {
        // Drawables inflated from the same resource share one ConstantState, so equality shows
        // which background resource is set.
        return a.findViewById(R.id.weather_root).getBackground().getConstantState() == a.getDrawable(drawable).getConstantState();
    }

    @Test
    public void aCityAddedInTheDialogShowsItsThreeDaysAndIsSaved() throws Exception {
        city("济南", "晴", "多云");
        start(null);
        // No saved city, so the screen prompts for one instead of loading.
        assertEquals("没有设置城市，请先在左上角添加城市。", ShadowToast.getTextOfLatestToast());
        add("济南");
        waitText(R.id.cityinfo, "  --济南");
        // The staged dates hold only month and day; the screen puts the current year in front,
        // e.g. 12.10 becomes 2024-12-10 in 2024.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The second staged day has no night weather, so the first and third days are the ones
        // checked in full.
        assertEquals(year + "-12-10 晴 多云", text(R.id.date_today) + " " + text(R.id.today_day_weather) + " " + text(R.id.today_night_weather));
        assertEquals(year + "-12-12 雪 雾", text(R.id.date_third) + " " + text(R.id.third_day_weather) + " " + text(R.id.third_night_weather));
        assertEquals("济南", saved());
        assertTrue(background(R.drawable.bg_qing));
    }

    @Test
    public void aSavedCityLoadsAtOnceAndUpdateRefreshesTheSideShown() throws Exception {
        city("北京", "阴", "晴");
        start("北京");
        waitText(R.id.today_day_weather, "阴");
        // A saved city loads directly, and no prompt toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());
        // New data is staged under the same city so the update must fetch again to show 雾.
        city("北京", "雾", "雪");
        click(R.id.update);
        waitText(R.id.today_day_weather, "雾");
        assertTrue(background(R.drawable.bg_fog_day));
        // Switching shows the second panel. The next update fills its indices, with chenlian
        // taking the night value (雪) and chuanyi the day value (雾).
        click(R.id.switchsrc);
        assertTrue(a.findViewById(R.id.setting_scrollview2).isShown());
        click(R.id.update);
        waitText(R.id.chenlian, "雪");
        assertEquals("雾", text(R.id.chuanyi));
    }

    @Test
    public void anEmptyOrUnknownCityFailsAndKeepsTheOldCity() throws Exception {
        city("济南", "晴", "多云");
        start("济南");
        waitText(R.id.today_day_weather, "晴");
        // A blank name fails at once with a toast. An unknown name fails only after the lookup, so
        // its toast is waited for.
        add(" ");
        assertEquals("添加城市失败！", ShadowToast.getTextOfLatestToast());
        add("火星");
        Stand.waitFor(() -> "获取失败天气信息失败..".equals(ShadowToast.getTextOfLatestToast()));
        // A successful update afterwards proves that neither failed add replaced the shown or
        // saved city.
        city("济南", "小雨", "多云");
        click(R.id.update);
        waitText(R.id.today_day_weather, "小雨");
        assertEquals("  --济南", text(R.id.cityinfo));
        assertEquals("济南", saved());
    }

    @Test
    public void aVoiceResultIsLookedUpLikeATypedCity() throws Exception {
        city("青岛", "多云转晴", "晴");
        // Registers a fake activity for ACTION_RECOGNIZE_SPEECH so the package manager reports a
        // recognizer and the voice button can start one.
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = recognizer.activityInfo.name = "recognizer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        start(null);
        click(R.id.voice);
        Intent asked = shadowOf(a).getNextStartedActivity();
        // The result list's first entry is 青岛市 while the data is staged under 青岛, yet the screen
        // shows the full name and loads that forecast.
        shadowOf(a).receiveResult(asked, NewWeatherActivity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("青岛市"))));
        waitText(R.id.cityinfo, "  --青岛市");
        assertEquals("多云转晴", text(R.id.today_day_weather));
        assertTrue(background(R.drawable.bg_duoyun));
    }

    @Test
    public void theAlarmLineCyclesTheAlarmsTheTitleTakesAScreenshotAndBackAsks() throws Exception {
        stand.data("alarm.json", "[\"大风蓝色预警\",\"大雾黄色预警\"]");
        start(null);
        ViewGroup line = a.findViewById(R.id.alarm);
        List<String> shown = new ArrayList<>();
        // the line alternates two TextViews: record each text put on either
        for (int i = 0; i < 2; i++) {
            // A text already present before the watcher is attached is recorded first, so the
            // first alarm is not lost.
            TextView t = (TextView) line.getChildAt(i);
            if (t.length() > 0) shown.add(t.getText().toString());
            t.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int b, int c, int d) {}
                public void onTextChanged(CharSequence s, int b, int c, int d) {}
                public void afterTextChanged(Editable s) { shown.add(s.toString()); }
            });
        }
        Stand.waitFor(() -> shown.size() >= 2);
        // The third entry must be the first alarm again, showing that the ticker wraps around the
        // list of two.
        Stand.waitFor(() -> shown.size() >= 3);
        assertEquals(List.of("大风蓝色预警", "大雾黄色预警", "大风蓝色预警"), shown);
        assertTrue(line.isShown());
        // A long click on the title saves a screenshot as a .png in the app's external pictures
        // directory.
        a.findViewById(R.id.textView11).performLongClick();
        assertEquals("截图成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list()[0].endsWith(".png"));
        // Back is sent as a down and up pair through dispatchKeyEvent, and it opens a confirmation
        // instead of finishing.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出程序吗", shadowOf(ask).getMessage());
        assertFalse(a.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        screen.pause().stop().destroy();
        // Matching by class-name prefix also catches WeatherAlarm's nested classes, so any of its
        // code still on a thread's stack keeps the wait going after destroy.
        Stand.waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(f -> f.getClassName().startsWith(WeatherAlarm.class.getName())));
    }

    @Test
    public void theForecastPageGivesThreeDaysWithDayAndNightOrNothingForADayWithoutWeather() throws Exception {
        // Four days are served but only three come back. The second has no night value, which
        // gives the string "null".
        stand.data("sina/济南.json", "{\"forecast\":[{\"date\":\"12.10\",\"day\":\"晴\",\"night\":\"多云\"},{\"date\":\"12.11\",\"day\":\"阴\"},"
                + "{\"date\":\"12.12\",\"day\":\"雪\",\"night\":\"雾\"},{\"date\":\"12.13\",\"day\":\"雨\"}]}");
        // When the first day has no day weather, the whole forecast is null.
        stand.data("sina/泰安.json", "{\"forecast\":[{\"date\":\"12.10\"},{\"date\":\"12.11\",\"day\":\"阴\"},{\"date\":\"12.12\",\"day\":\"雪\"}]}");
        WeatherSinaNew sina = WeatherSinaNew.getInstance();
        assertEquals(List.of("12.10 晴 多云", "12.11 阴 null", "12.12 雪 雾"), sina.getSinaForecast("济南").stream()
                .map(d -> d.getDate() + " " + d.getDateState() + " " + d.getNightState()).collect(Collectors.toList()));
        assertNull(sina.getSinaForecast("泰安"));
        stand.data("sina/德州.json", "{\"forecast\":[{\"date\":\"12.10\",\"day\":\"晴\"},{\"date\":\"12.11\",\"day\":\"阴\"}]}");
        // Only two days are served here, and both are returned rather than null.
        assertEquals(2, sina.getSinaForecast("德州").size());
    }

    @Test
    public void weatherDetailsMainPrintsJinansEightIndicesWithoutTheirLabels() throws Exception {
        // Nine indices are served; the printed result holds the first eight with the part before
        // each full-width colon removed.
        stand.data("sina/济南.json", "{\"indices\":[\"穿衣指数：1\",\"洗车指数：2\",\"污染物扩散条件：3\",\"紫外线指数：4\","
                + "\"体感温度指数：5\",\"感冒指数：6\",\"空调指数：7\",\"晨练指数：8\",\"钓鱼指数：9\"]}");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped to capture what main prints as UTF-8. The finally block restores
        // it even when main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            WeatherDetails.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("WeatherDetails [cityname=济南, date=null, chuanyi=1, xiche=2, wuranwu=3, ziwaixian=4, tiganwendu=5, "
                + "ganmao=6, kongtiao=7, chenlian=8]\n", printed.toString("UTF-8"));
    }
}
