/*
 * Tests ConfirmAlertDialog as built through its Builder inside a bare Robolectric activity. A
 * single listener appends each button's `which` code to a shared list, so the order of the list
 * shows which buttons were pressed and in what order. The first test checks the message and both
 * labels, checks that each button closes the dialog by default, and shows that one Builder can
 * create several dialogs. The second test checks that a custom content view is shown and an unset
 * positive button is hidden. It also checks that with auto-dismiss off a click reaches the
 * listener but the dialog stays open.
 */
package com.bratavex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bratavex.weather.update.ConfirmAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmAlertDialogTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own activity to host the
     * dialogs.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The whole list is compared at the end of each test, so an extra or missing callback fails
     * the test just as a wrong order does.
     */
    private final List<Integer> clicks = new ArrayList<>();
    /**
     * Positive and negative buttons share this listener; only the `which` argument tells them
     * apart.
     */
    private final DialogInterface.OnClickListener listener = (d, which) -> clicks.add(which);

    private static String text(ConfirmAlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMessageAndBothButtonsEachClosingTheDialog() {
        ConfirmAlertDialog.Builder builder = new ConfirmAlertDialog.Builder(activity).setMessage("发现新版本，是否更新？")
                .setPositiveButton("更新", listener).setNegativeButton("取消", listener);
        ConfirmAlertDialog dialog = builder.create();
        dialog.show();
        assertEquals("发现新版本，是否更新？", text(dialog, R.id.alert_msg));
        assertEquals("更新", text(dialog, R.id.alert_ok));
        assertEquals("取消", text(dialog, R.id.alert_cancel));
        dialog.findViewById(R.id.alert_ok).performClick();
        assertFalse(dialog.isShowing());
        // The first dialog is already dismissed by the ok click, so a second dialog from the same
        // builder is shown to test cancel.
        dialog = builder.create();
        dialog.show();
        dialog.findViewById(R.id.alert_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Ok then cancel gives BUTTON_POSITIVE (-1) followed by BUTTON_NEGATIVE (-2).
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void showsTheContentViewAndOnlyTheButtonSetAndStaysOpenWithoutAutoDismiss() {
        TextView content = new TextView(activity);
        content.setText("正在下载");
        ConfirmAlertDialog.Builder builder = new ConfirmAlertDialog.Builder(activity).setContentView(content)
                .setNegativeButton("取消", listener);
        // With auto-dismiss off, the cancel click below must still call the listener but leave the
        // dialog showing.
        builder.setAutoDismiss(false);
        ConfirmAlertDialog dialog = builder.create();
        dialog.show();
        assertTrue(content.isShown());
        // No positive button was set on this builder, so its view is GONE rather than showing an
        // empty label.
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_ok).getVisibility());
        dialog.findViewById(R.id.alert_cancel).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE), clicks);
    }
}
