/*
 * Handles the end of an analytics update download. When no analytics instance is active, it loads,
 * initialises and applies the new one. Otherwise a successful download ends the process unless it
 * is the host app.
 */
package com.xiaomi.analytics.update;

import com.xiaomi.analytics.update.util.AppUtils;
import com.xiaomi.analytics.update.util.Logger;

class DownloadFinishListener implements UpdateDownloader.OnDownloadListener {

    final AnalyticsManager analytics;

    DownloadFinishListener(AnalyticsManager analytics) {
        this.analytics = analytics;
    }

    @Override
    public void onDownloadFinished(String subject, boolean isSucceed) {
        // This branch ignores isSucceed, so a failed download still leads to a load attempt.
        if(analytics.currentAnalytics == null){
            Logger.e("Analytics-sdk", "download finished, use new analytics.");
            com.xiaomi.analytics.update.core.AnalyticsInterface analyticsInterface = analytics.loadAnalytics();
            if (analyticsInterface != null) {
                analyticsInterface.init();
            }
            // A null load result is stored and passed to applyAnalytics as is.
            analytics.currentAnalytics = analyticsInterface;

            analytics.applyAnalytics(analytics.currentAnalytics);
        }else{
            // Not the host app: end the process after a successful download
            if (isSucceed && !AppUtils.isHostApp(analytics.mContext)){
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }
}
