/*
 * Robolectric tests of the start-up path. Splash starts InitIntentService, the test runs that
 * service by hand on the Stand server's config.json, and the values it reads end up as
 * MyApplication properties. Without config.json the service still stops itself but stores nothing.
 */
package com.bratavex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.service.InitIntentService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public Stand stand = new Stand();

    /**
     * Robolectric does not run a started service on its own. This builds the service with the
     * splash's intent, delivers one start command and waits until it calls stopSelf.
     */
    private void runConfigService(Intent intent) throws Exception {
        final ServiceController<InitIntentService> service = Robolectric.buildService(InitIntentService.class, intent);
        service.create().startCommand(0, 1);
        Stand.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void splashStartsTheConfigServiceAndOpensHomeWithoutAnAd() throws Exception {
        stand.data("config.json", "{\"liveUrl\":\"rtmp://127.0.0.1/live/test\",\"adType\":2}");
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(InitIntentService.class.getName(), service.getComponent().getClassName());
        runConfigService(service);
        // Runs pending main-looper work, so that the splash has started HomeActivity before that
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/test", MyApplication.getInstance().getProperty("liveUrl"));
        // The number 2 in the JSON comes back as the string "2".
        assertEquals("2", MyApplication.getInstance().getProperty("adType"));
    }

    @Test
    public void aConfigThatCannotBeHadStoresNothing() throws Exception {
        // No config.json is written, so fetching the config fails.
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        runConfigService(shadowOf(splash).getNextStartedService());
        assertNull(MyApplication.getInstance().getProperty("liveUrl"));
        assertNull(MyApplication.getInstance().getProperty("adType"));
    }
}
