// Stand-in for the Xiaomi ad SDK: no tracking server is here, so exceptions go to the log.
package com.xiaomi.ad.internal.common;

import android.content.Context;
import android.util.Log;

public class AdTracker {
    private static final AdTracker INSTANCE = new AdTracker();

    public static AdTracker getInstance() {
        return INSTANCE;
    }

    public void trackException(Context context, String tag, String event, Throwable e) {
        Log.e(tag, event, e);
    }
}
