/*
 * Thin wrappers over Android logging with a fixed tag, plus a check of whether the app is built
 * debuggable.
 */
package com.bratavex.weather.util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.bratavex.weather.Location.MyApplication;

public class DebugLog {
    private static final String TAG = "Weather";

    public static boolean isDebuggable() {
        MyApplication app = MyApplication.getInstance();
        // Returns false before the application object exists, while getInstance still returns
        // null.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
