/*
 * Builds a small dialog in code: a spinner and a loading label in a padded horizontal row, using
 * the CustomAlertDialog style.
 */
package com.bratavex.weather.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratavex.weather.R;

/**
 * 加载中的小对话框
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Private, so instances come only from createDialog, which sets the content.
     */
    private CustomProgressDialog(Context context) {
        super(context, R.style.CustomAlertDialog);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        LinearLayout layout = new LinearLayout(context);
        // The padding is in raw pixels, so it looks smaller on denser screens.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText("加载中…");
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }
}
