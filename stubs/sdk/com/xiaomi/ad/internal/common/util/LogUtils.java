// Stand-in for the Xiaomi ad SDK: its log.
package com.xiaomi.ad.internal.common.util;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
