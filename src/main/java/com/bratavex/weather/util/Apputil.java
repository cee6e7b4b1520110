/*
 * Small helpers: apply an icon font from the app's assets to a TextView, check the device
 * manufacturer, and report a fixed ad type.
 */
package com.bratavex.weather.util;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import com.bratavex.weather.Location.MyApplication;

public class Apputil {

    public static void setIconfontStyle(TextView textView) {
        try {
            // Loads the font from assets on every call; any failure is caught and logged, and the
            // view's typeface is left unchanged.
            Typeface iconfont = Typeface.createFromAsset(MyApplication.getInstance().getApplication().getAssets(), "fonts/iconfont.ttf");
            textView.setTypeface(iconfont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isXiaoMiPhone() {
        // The comparison ignores case, so any capitalization of the manufacturer string matches.
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static int getAdType() {
        // Always returns 1; no input or device state is consulted.
        return 1;
    }
}
