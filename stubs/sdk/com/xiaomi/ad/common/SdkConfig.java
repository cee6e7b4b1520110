// Stand-in for the Xiaomi ad SDK: the SDK is never initialised here, so it holds no context.
package com.xiaomi.ad.common;

import android.content.Context;

public class SdkConfig {
    public static Context getContext() {
        return null;
    }
}
