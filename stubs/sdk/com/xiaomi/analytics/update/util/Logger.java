// Stand-in for the Xiaomi analytics SDK: its log.
package com.xiaomi.analytics.update.util;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
