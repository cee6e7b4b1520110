// Stand-in for the Xiaomi ad SDK: the SDK keeps the application's context, not an activity's.
package com.xiaomi.ad.internal.common.util;

import android.content.Context;

public class ContextUtils {
    public static Context resolveContext(Context context) {
        return context.getApplicationContext();
    }
}
