/*
 * Tests NewsDetailActivity, opened with the intent the news list produces when its third item is
 * clicked (title 标题3, view v3, summary 摘要3). The WebView must load that item's detail URL with a
 * user agent ending in the app suffix. Each WeChat button must start a chooser whose wrapped send
 * intent carries the title as subject and the summary and URL as text. Back must finish the
 * screen. Scrolling the page down moves the share bar out of view by 48, and scrolling up brings
 * it back.
 */
package com.bratavex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {
    @Rule
    public Stand stand = new Stand();
    /**
     * The view query value v3 is the view field of the third item staged by NewsListTest.openList.
     */
    private static final String URL = "http://api.weather-news.example/weather/newsdetail?view=v3";

    private NewsDetailActivity open() throws Exception {
        // Reuses the list fixture: stages and opens the news list, then clicks item index 2.
        Intent intent = NewsListTest.click(NewsListTest.openList(stand), 2);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
    }

    /**
     * The chooser's title names the share target. The text is the summary, a newline, then the
     * detail URL.
     */
    private static void share(NewsDetailActivity d, int button, String to) {
        d.findViewById(button).performClick();
        Intent chooser = shadowOf(d).getNextStartedActivity();
        assertEquals(to, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("标题3", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("摘要3\n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loadsTheItemsPageAsTheAppAndSharesItToWeChat() throws Exception {
        NewsDetailActivity d = open();
        WebView web = d.findViewById(R.id.act_news_detail_webview);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" from Weather 2.9"));
        share(d, R.id.act_news_detail_wechat, "微信");
        share(d, R.id.act_news_detail_wechat_friendship, "微信朋友圈");
        d.findViewById(R.id.act_news_detail_back).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void scrollingDownHidesTheShareBarAndUpShowsIt() throws Exception {
        NewsDetailActivity d = open();
        WebView web = d.findViewById(R.id.act_news_detail_webview);
        View bar = d.findViewById(R.id.act_news_detail_socal);
        web.scrollTo(0, 100);
        // The bar moves with an animation, so a second of main-looper time lets it finish before
        // its offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(48, bar.getTranslationY(), 0);
        // Scrolling from 100 back to 50 is upward, which restores the bar to offset 0.
        web.scrollTo(0, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, bar.getTranslationY(), 0);
    }
}
