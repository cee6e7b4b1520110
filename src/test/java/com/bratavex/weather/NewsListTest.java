/*
 * Tests WeathNewsListActivity, the paged news list, and WeatherTvActivity. It also provides static
 * helpers used by NewsDetailTest and PreWarningTest. openList stages twelve news items and three
 * pictures and waits for the first page. click starts an item's screen. pull drives the
 * PullToRefreshListView with a touch gesture. The list has one header row at position 0, so item k
 * sits at position k + 1.
 */
package com.bratavex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratavex.weather.bean.WeatherNewsBean;
import com.bratavex.weather.ui.WeatherTvActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
    @Rule
    public Stand stand = new Stand();

    /**
     * Selects the last row for a pull up, or the first for a pull down, so the list is at the end
     * the gesture starts from. The list is idled so layout settles, then DOWN, MOVE and UP are
     * dispatched at x 100, and the helper waits for until.
     */
    static void pull(PullToRefreshListView p, boolean up, Callable<Boolean> until) throws Exception {
        ListView lv = p.getRefreshableView();
        lv.setSelection(up ? lv.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idle();
        // All three events share one timestamp, so the gesture takes no time.
        long t = SystemClock.uptimeMillis();
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Pull up: DOWN is at y 300 and MOVE and UP at 100, a 200 px drag upward. Pull down:
            // DOWN is at 100 and MOVE and UP at 300.
            p.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 100, (a == MotionEvent.ACTION_DOWN) == up ? 300 : 100, 0));
        }
        Stand.waitFor(until);
    }

    static ListView openList(Stand stand) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            // Item i gets view vi, title 标题i, summary 摘要i, time 10:(i+10) and link i.mp4. Type is
            // 1 only for item 2. Item 3 has three comma-separated picture URLs, and the other
            // items have a.png only. %<d reuses the previous argument.
            b.append(String.format(",{view:'v%d',title:'标题%<d',brifDesc:'摘要%<d',time:'10:%d',type:%d,oriLink:'http://v.example/%d.mp4',"
                    + "imgUrl:'http://img.example/%s'}", i, i + 10, i == 2 ? 1 : 0, i, i == 3 ? "a.png,http://img.example/b.png,http://img.example/c.png" : "a.png"));
        }
        stand.data("newslist.json", "[" + b.substring(1) + "]");
        // Pictures a, b and c are staged with widths 1, 2 and 3 so a loaded picture can be
        // identified by its width.
        for (int i = 1; i <= 3; i++) stand.data("files/img.example/" + "abc".charAt(i - 1) + ".png", Stand.png(i));
        ListView lv = ((PullToRefreshListView) Robolectric.buildActivity(WeathNewsListActivity.class).setup().get()
                .findViewById(R.id.act_main_listview)).getRefreshableView();
        // Eleven rows are the header plus ten of the twelve items, so the first page holds ten.
        Stand.waitFor(() -> lv.getCount() == 11);
        return lv;
    }

    static Intent click(ListView lv, int item) {
        // getChildAt counts from the first visible row, so the first visible position is
        // subtracted; the adapter position is item + 1 because of the header.
        lv.performItemClick(lv.getChildAt(item + 1 - lv.getFirstVisiblePosition()), item + 1, 0);
        return shadowOf((Activity) lv.getContext()).getNextStartedActivity();
    }

    private static View in(ListView lv, int item, int id) {
        return lv.getChildAt(item + 1).findViewById(id);
    }

    private static String text(ListView lv, int item, int id) {
        return ((TextView) in(lv, item, id)).getText().toString();
    }

    private static int picture(ListView lv, int item, int id) {
        Drawable d = ((ImageView) in(lv, item, id)).getDrawable();
        // -9 marks an image view with no drawable, which keeps a missing picture from adding up to
        // the expected total.
        return d == null ? -9 : d.getIntrinsicWidth();
    }

    @Test
    public void firstPageShowsTheNewsAndItsItemsPlayOrOpenTheDetail() throws Exception {
        ListView lv = openList(stand);
        assertEquals("标题1 10:11", text(lv, 0, R.id.listview_main_item_title) + " " + text(lv, 0, R.id.listview_main_item_time));
        assertEquals(View.GONE, in(lv, 0, R.id.listview_main_item_tag).getVisibility());
        assertEquals("视频", text(lv, 1, R.id.listview_main_item_tag));
        // the pictures' widths 1, 1, 2, 3: item 1's single picture, then item 3's three in their order
        Stand.waitFor(() -> picture(lv, 0, R.id.listview_main_item_img1) + picture(lv, 2, R.id.listview_main_item_img2) * 10
                + picture(lv, 2, R.id.listview_main_item_img3) * 100 + picture(lv, 2, R.id.listview_main_item_img4) * 1000 == 3211);
        // Item 2 has type 1, so it opens the video player with its title and its link as the URL.
        Intent play = click(lv, 1);
        assertEquals("tcking.github.com.giraffeplayer.GiraffePlayerActivity", play.getComponent().getClassName());
        assertEquals("标题2 http://v.example/2.mp4", play.getStringExtra("title") + " " + play.getStringExtra("url"));
        // Item 3 has type 0, so it opens the detail screen with the item passed as a serializable
        // extra.
        Intent detail = click(lv, 2);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("标题3", ((WeatherNewsBean) detail.getSerializableExtra("newsBean")).getTitle());
        ((Activity) lv.getContext()).findViewById(R.id.video).performClick();
        assertEquals(WeatherTvActivity.class.getName(),
                shadowOf((Activity) lv.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pullingUpAppendsTheNextPageThenSaysThereIsNoMoreAndPullingDownReloads() throws Exception {
        ListView lv = openList(stand);
        PullToRefreshListView p = (PullToRefreshListView) lv.getParent();
        // The first pull up appends the remaining two items, giving 13 rows. Clicking item 11 then
        // reaches the last one, 标题12.
        pull(p, true, () -> lv.getCount() == 13);
        assertEquals("标题12", ((WeatherNewsBean) click(lv, 11).getSerializableExtra("newsBean")).getTitle());
        // With nothing left, a further pull up only toasts, and the row count stays 13.
        pull(p, true, () -> "没有更多信息了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, lv.getCount());
        // Pulling down reloads the first page and drops the appended items, back to 11 rows.
        pull(p, false, () -> lv.getCount() == 11);
    }

    @Test
    public void aReplyWithAnotherCodeToastsFailure() throws Exception {
        // An object carrying another code instead of the list makes the screen toast 失败.
        stand.data("newslist.json", "{\"code\":101,\"msg\":\"维护中\"}");
        Robolectric.buildActivity(WeathNewsListActivity.class).setup();
        Stand.waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void weatherTvShowsItsPageAndBackCloses() {
        WeatherTvActivity tv = Robolectric.buildActivity(WeatherTvActivity.class).setup().get();
        assertEquals("http://www.weathertv.cn/", shadowOf((WebView) tv.findViewById(R.id.weather_tv_webview)).getLastLoadedUrl());
        // The left view in the title bar finishes the screen.
        tv.findViewById(R.id._left_view).performClick();
        assertTrue(tv.isFinishing());
    }
}
