// Stand-in for the Xiaomi analytics SDK: the host app is MIUI's analytics app, never this one.
package com.xiaomi.analytics.update.util;

import android.content.Context;

public class AppUtils {
    public static boolean isHostApp(Context context) {
        return "com.miui.analytics".equals(context.getPackageName());
    }
}
