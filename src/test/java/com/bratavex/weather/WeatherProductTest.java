/*
 * Robolectric tests of WeatherProductActivity with a two-entry product list on the Stand server: a
 * picture entry with imgurl and a page entry with url. open() writes the list and waits until both
 * rows exist and the drawer is showing. Choosing a row closes the drawer and loads the WebView, a
 * picture as HTML with an img tag and a page by its URL. The choice outlives the activity, since a
 * new one opens on it, and a long press on the title shares only a picture's URL.
 */
package com.bratavex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WeatherProductTest {
    @Rule
    public Stand stand = new Stand();

    private WeatherProductActivity open() throws Exception {
        stand.data("productlist.json", "[{\"title\":\"雷达拼图\",\"imgurl\":\"http://p.example/radar.png\"},"
                + "{\"title\":\"天气公报\",\"url\":\"http://p.example/bulletin.html\"}]");
        WeatherProductActivity activity = Robolectric.buildActivity(WeatherProductActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.right_list);
        // The drawer starts open, and the rows come from the asynchronous list load.
        Stand.waitFor(() -> list.getChildCount() == 2 && activity.findViewById(R.id.right_menu).isShown());
        return activity;
    }

    private static void choose(WeatherProductActivity activity, int item) {
        ListView list = activity.findViewById(R.id.right_list);
        // Clicks the row's own view at its position, with id 0.
        list.performItemClick(list.getChildAt(item), item, 0);
        assertFalse(activity.findViewById(R.id.right_menu).isShown());
    }

    private static ShadowWebView web(WeatherProductActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview));
    }

    @Test
    public void aChosenPictureIsShownRememberedAndSharedByALongPressOnTheTitle() throws Exception {
        WeatherProductActivity activity = open();
        ListView list = activity.findViewById(R.id.right_list);
        assertEquals("雷达拼图", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("天气公报", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        choose(activity, 0);
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.contains("<img src=\"http://p.example/radar.png\""));
        activity.findViewById(R.id.title).performLongClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://p.example/radar.png", send.getStringExtra(Intent.EXTRA_TEXT));
        // Finishing and then opening a new activity shows that the chosen picture is stored, not
        // just held by the old activity.
        activity.finish();
        assertTrue(web(open()).getLastLoadDataWithBaseURL().data.contains("<img src=\"http://p.example/radar.png\""));
    }

    @Test
    public void aChosenPageIsRememberedNotSharedAndTheRightViewTogglesTheDrawer() throws Exception {
        WeatherProductActivity activity = open();
        choose(activity, 1);
        assertEquals("http://p.example/bulletin.html", web(activity).getLastLoadedUrl());
        activity.findViewById(R.id.title).performLongClick();
        // Null means a long press on a page starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        View right = activity.findViewById(R.id._right_view), menu = activity.findViewById(R.id.right_menu);
        // The right view opens the closed drawer, and a second click closes it.
        right.performClick();
        assertTrue(menu.isShown());
        right.performClick();
        assertFalse(menu.isShown());
        assertEquals("http://p.example/bulletin.html", web(open()).getLastLoadedUrl());
    }
}
