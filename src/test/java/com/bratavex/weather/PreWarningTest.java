/*
 * Tests PreWarningActivity, the paged list of weather warnings. open(n) stages n warnings whose
 * levels cycle through four colours. It waits for the first page, which holds up to 20 warnings
 * plus the header row. Each row must show its title, time and the icon for its level. Clicking a
 * row opens an alert with the type and level as title and the description as message. Paging by
 * pulling and the failure toast for another reply code are checked as in NewsListTest.
 */
package com.bratavex.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreWarningTest {
    @Rule
    public Stand stand = new Stand();

    private ListView open(int n) throws Exception {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // Warning i takes its level from i % 4, two characters each: i = 2 gives substring(4,
            // 6), 红色. %2$d reuses the second argument i for the description, and the date is
            // 12-(i+10).
            b.append(String.format(",{atype:'暴雨',alevel:'%s',title:'预警%d',pubDate:'12-%d',description:'说明%2$d'}",
                    "黄色橙色红色蓝色".substring(i % 4 * 2, i % 4 * 2 + 2), i, i + 10));
        }
        stand.data("prewarning.json", "[" + b.substring(1) + "]");
        ListView lv = ((PullToRefreshListView) Robolectric.buildActivity(PreWarningActivity.class).setup().get()
                .findViewById(R.id.act_pre_warning_listview)).getRefreshableView();
        // Waits for min(n, 20) warnings plus the header row; e.g. n = 22 waits for 21 rows.
        Stand.waitFor(() -> lv.getCount() == Math.min(n, 20) + 1);
        return lv;
    }

    @Test
    @Config(qualifiers = "h640dp") // all four rows below the action bar
    public void warningsShowTitleTimeAndLevelIconAndAClickShowsTheWarning() throws Exception {
        ListView lv = open(4);
        // Listed in the same order as the level cycle in open, so icons[i] matches warning i.
        int[] icons = {R.drawable.pre_warning_yellow, R.drawable.pre_warning_orange, R.drawable.pre_warning_red,
                R.drawable.pre_warning_blue};
        for (int i = 0; i < 4; i++) {
            View row = lv.getChildAt(i + 1);
            assertEquals("预警" + i + " 12-" + (i + 10), ((TextView) row.findViewById(R.id.listview_prewarning_item_title)).getText()
                    + " " + ((TextView) row.findViewById(R.id.listview_prewarning_item_time)).getText());
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.listview_prewarning_level)).getDrawable())
                    .getCreatedFromResId());
        }
        // Position 3 is warning 2 because the header is at position 0. The dialog title joins its
        // type 暴雨 with its level 红色.
        lv.performItemClick(lv.getChildAt(3), 3, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("暴雨红色预警", shadowOf(dialog).getTitle().toString());
        assertEquals("说明2", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void pullingUpAppendsThenSaysThereIsNoMoreAndPullingDownReloads() throws Exception {
        // 22 warnings make a first page of 20 (21 rows). One pull up appends the last two (23
        // rows), the next pull up only toasts, and a pull down reloads the first page.
        ListView lv = open(22);
        PullToRefreshListView p = (PullToRefreshListView) lv.getParent();
        NewsListTest.pull(p, true, () -> lv.getCount() == 23);
        NewsListTest.pull(p, true, () -> "没有更多信息了".equals(ShadowToast.getTextOfLatestToast()));
        NewsListTest.pull(p, false, () -> lv.getCount() == 21);
    }

    @Test
    public void aReplyWithAnotherCodeToastsFailure() throws Exception {
        // An object carrying another code instead of the list is answered with the 失败 toast.
        stand.data("prewarning.json", "{\"code\":101,\"msg\":\"维护中\"}");
        Robolectric.buildActivity(PreWarningActivity.class).setup();
        Stand.waitFor(() -> "失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
