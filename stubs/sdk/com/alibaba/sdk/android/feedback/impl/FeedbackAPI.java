// Stand-in for Alibaba's feedback SDK: no feedback server is here, so it only says so in the log.
package com.alibaba.sdk.android.feedback.impl;

import android.util.Log;

public class FeedbackAPI {
    public static void openFeedbackActivity() {
        Log.i("FeedbackAPI", "no feedback server here: the feedback screen is not opened");
    }
}
