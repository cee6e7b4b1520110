/*
 * Tests the Main tab screen, whose four radio buttons drive a TabHost. The first two buttons
 * switch to tabs whose content intents open WeatherImageActivity and NewWeatherActivity. The other
 * two buttons show the about and help dialogs and leave radio_button1 checked. The help dialog's
 * negative button removes a cached .jpg from the files directory and toasts success.
 */
package com.bratavex.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private final Main main = Robolectric.buildActivity(Main.class).setup().get();

    /**
     * Clicks a radio button and returns the short class name of the intent behind the tab that is
     * now current.
     */
    private String tab(int radio) {
        main.findViewById(radio).performClick();
        return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent().getComponent().getShortClassName();
    }

    /**
     * The about and help buttons open a dialog instead of a tab, and the checked button must
     * return to radio_button1.
     */
    private AlertDialog dialog(int radio) {
        main.findViewById(radio).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.radio_button1)).isChecked());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tabsSwitchAndTheDialogsShow() throws Exception {
        assertEquals(".WeatherImageActivity", tab(R.id.radio_button0));
        assertEquals(".NewWeatherActivity", tab(R.id.radio_button1));
        assertEquals(main.getString(R.string.about), shadowOf(dialog(R.id.radio_button2)).getMessage());
        AlertDialog help = dialog(R.id.radio_button3);
        assertEquals(main.getString(R.string.help), shadowOf(help).getMessage());
        // An empty x.jpg in the files directory stands in as a cached picture for the delete
        // action to remove.
        File cached = new File(main.getFilesDir(), "x.jpg");
        cached.createNewFile();
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The deletion and its toast run through the main looper, so it is drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals("删除缓存图片成功", ShadowToast.getTextOfLatestToast());
    }
}
