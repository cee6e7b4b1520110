// Stand-in for the Xiaomi analytics SDK: no analytics module is here, so none is loaded or applied.
package com.xiaomi.analytics.update;

import android.content.Context;

import com.xiaomi.analytics.update.core.AnalyticsInterface;

public class AnalyticsManager {
    AnalyticsInterface currentAnalytics;
    Context mContext;

    AnalyticsInterface loadAnalytics() {
        return null;
    }

    void applyAnalytics(AnalyticsInterface analytics) {
    }
}
