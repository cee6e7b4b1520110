package com.bratavex.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.server.StandInServer;
import com.bratavex.weather.service.InitIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The host's part of a start (Robolectric stands in for the phone): starts the stand-in servers with the sample
 * data of stubs/server/data, launches Splash, runs the InitIntentService that Splash started, follows Splash to
 * HomeActivity and prints what the home screen shows and the properties the service saved.
 * Not a test: run it with {@code mvn -q test -Dtest=Launcher}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(new File("stubs/server/data"));
        try {
            Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
            Intent config = shadowOf(splash).getNextStartedService();
            ServiceController<InitIntentService> service = Robolectric.buildService(InitIntentService.class, config);
            service.create().startCommand(0, 1);
            for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
                Thread.sleep(100);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent home = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash opened " + home.getComponent().getShortClassName());
            Activity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("Home screen:");
            print(activity.findViewById(android.R.id.content));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            if (dialog != null) {
                System.out.println("Dialog: " + shadowOf(dialog).getMessage());
            }
            MyApplication app = MyApplication.getInstance();
            System.out.println("Saved properties: liveUrl=" + app.getProperty("liveUrl") + ", adType=" + app.getProperty("adType"));
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
