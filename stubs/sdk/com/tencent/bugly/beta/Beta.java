// Stand-in for Tencent Bugly's upgrade SDK: no upgrade server is here, so it only says so in the log.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {
    public static void checkUpgrade() {
        Log.i("Beta", "no upgrade server here: no upgrade is checked");
    }
}
