/*
 * Robolectric tests of SettingActivity's rows: the about dialog, clearing caches, the feedback and
 * update rows, sharing, and the province line choice that MyApplication stores. The settings field
 * builds a fresh activity for each test, since JUnit makes a new test instance per test method.
 * The helpers click rows and read back the dialog or label that changes.
 */
package com.bratavex.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.bratavex.weather.Location.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

    /**
     * Returns the newest alert dialog, which is an earlier one, or null, when the clicked row
     * opens none.
     */
    private AlertDialog click(int id) {
        settings.findViewById(id).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String showLine() {
        // The greedy pattern strips everything up to the last space, so a label like "a b c" reads
        // as "c".
        return ((TextView) settings.findViewById(R.id.act_setting_show_line)).getText().toString().replaceAll(".* ", "");
    }

    /**
     * Idling runs the label update the button posts before the label is read.
     */
    private String choose(int button) {
        click(R.id.act_setting_rl_show_line).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return showLine();
    }

    @Test
    public void settingsRowsDoTheirWork() throws Exception {
        assertTrue(shadowOf(click(R.id.act_setting_rl_about)).getMessage().toString().startsWith("声明:"));
        File cached = new File(settings.getFilesDir(), "x.jpg");
        cached.createNewFile();
        ImageLoader images = ImageLoader.getInstance();
        images.getDiskCache().save("http://x/x.jpg", new ByteArrayInputStream(new byte[]{1}), null);
        images.getMemoryCache().put("x", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // Clearing must empty the files folder, Universal Image Loader's disk cache and its memory
        // cache, then toast.
        click(R.id.act_setting_rl_clear_cache);
        assertFalse(cached.exists());
        assertFalse(images.getDiskCache().get("http://x/x.jpg").exists());
        assertTrue(images.getMemoryCache().keys().isEmpty());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        click(R.id.act_setting_rl_feedback);
        click(R.id.act_setting_rl_update);
        // Each row logs once under its tag; FeedbackAPI.openFeedbackActivity writes one info line
        // under "FeedbackAPI".
        assertEquals(1, ShadowLog.getLogsForTag("FeedbackAPI").size());
        assertEquals(1, ShadowLog.getLogsForTag("Beta").size());
        click(R.id.act_setting_rl_share);
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals("分享到", chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("推荐你下载使用卫星云图\nhttp://zhushou.360.cn/detail/index/soft_id/92743",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theShowLineChoiceIsStoredShownAndReadBack() {
        assertEquals("显示", showLine());
        assertEquals("不显示", choose(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(MyApplication.getInstance().showProvinceLine());
        // A newly built activity must show the stored choice, not just keep the last label text.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("不显示", showLine());
        assertEquals("显示", choose(DialogInterface.BUTTON_POSITIVE));
        assertTrue(MyApplication.getInstance().showProvinceLine());
    }
}
