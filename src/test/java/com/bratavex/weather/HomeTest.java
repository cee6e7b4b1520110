/*
 * Tests HomeActivity, the launcher grid. Without granted permissions, a delayed alert names the
 * missing ones, each grid item opens its own screen, and the forecast item opens nothing but
 * toasts. With every permission granted, no alert appears and the forecast item opens. Back must
 * be pressed twice within 1.5 s to close the screen. The live TV item passes a built-in stream URL
 * until InitIntentService has loaded a config whose liveUrl replaces it.
 */
package com.bratavex.weather;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bratavex.weather.service.InitIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public Stand stand = new Stand();

    /**
     * Built fresh for each test with no permissions granted unless that test grants them before
     * idling.
     */
    private final Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    /**
     * Returns the intent of the activity the click started, or null when the click started none.
     */
    private Intent click(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homeNamesMissingPermissionsAndOpensEachScreen() {
        // The permission alert appears only after main-looper time passes; 1000 ms is enough here.
        idle(1000);
        assertEquals("为保证应用正常运行，请确保授予存储 电话 位置 权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        String opened = "";
        // The ids are clicked in the same order as the class names in the expected string below.
        for (int id : new int[]{R.id.act_home_item_yuntu_0, R.id.act_home_item_yuntu_1, R.id.act_home_item_pre_warning, R.id.act_home_item_zixun,
                R.id.act_home_item_wannianli, R.id.act_home_item_hl, R.id.act_home_item_other, R.id.act_home_setting}) {
            opened += click(id).getComponent().getShortClassName() + " ";
        }
        assertEquals(".WeatherImageActivity .DongtaiActivity .ui.RadarMapActivity .WeathNewsListActivity .WanNianliActivity"
                + " .HuangliActivity .WeatherProductActivity .SettingActivity ", opened);
        // Without location permission the forecast item starts no activity and shows a toast
        // instead.
        assertNull(click(R.id.act_home_item_forcast));
        assertEquals("没有定位权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyPermissionHeldNoDialogAndForecastOpens() {
        shadowOf(home.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Idling 2000 ms covers the delay used in the first test, so the null check below means no
        // dialog at all, not one that is still pending.
        idle(2000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(".NewWeatherActivity", click(R.id.act_home_item_forcast).getComponent().getShortClassName());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsCloses() {
        home.onBackPressed();
        assertEquals("再一次退出程序", ShadowToast.getTextOfLatestToast());
        // After 1500 ms the next press counts as a first press again. The press after it, with no
        // time passing, is inside the window and finishes the screen.
        idle(1500);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void liveTvPlaysTheConfigsLiveUrlElseTheBuiltInOne() throws Exception {
        // Before any config is loaded the built-in URL is passed to the player.
        assertEquals("rtmp://webcast.weathertv.cn/tslsChannelLive/qCFIfHB/live", click(R.id.act_home_item_tv).getStringExtra("url"));
        stand.data("config.json", "{\"liveUrl\":\"rtmp://127.0.0.1/live/tv\"}");
        // In Robolectric this only records the service intent. The next line builds the service
        // from that intent and runs onStartCommand by hand.
        InitIntentService.startActionConfig(home);
        ServiceController<InitIntentService> service = Robolectric.buildService(InitIntentService.class, shadowOf(home).getNextStartedService()).create().startCommand(0, 1);
        // Waiting until the service stops itself makes sure the config has been handled before the
        // item is clicked again.
        Stand.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        Intent player = click(R.id.act_home_item_tv);
        assertEquals("rtmp://127.0.0.1/live/tv", player.getStringExtra("url"));
        assertEquals("直播", player.getStringExtra("title"));
    }
}
