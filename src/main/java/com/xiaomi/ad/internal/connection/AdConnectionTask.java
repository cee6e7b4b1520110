/*
 * The body that AdConnection submits to the executor. It fetches the bridge singleton, requests
 * the ad with the connection's request and hands the response back. Thrown exceptions are mapped
 * to an error on the same connection.
 */
package com.xiaomi.ad.internal.connection;

import com.xiaomi.ad.common.api.AdResponse;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.internal.common.util.LogUtils;

class AdConnectionTask implements Runnable {

    final AdConnection connection;

    AdConnectionTask(AdConnection connection) {
        this.connection = connection;
    }

    public void run() {
        try {
            LogUtils.log("Connection", "onAdTask");
            AdServerBridge adServer = AdServerBridge.getInstance(connection.mContext);
            // getInstance as shown always returns an instance, so this branch depends on that
            // method alone.
            if (adServer != null) {
                AdResponse adResponse = adServer.requestAd(connection.mAdRequest);
                connection.handleAdResponse(adResponse);
            } else {
                connection.reportError(AdError.ERROR_SDK_NOT_READY);
            }
        } catch (Exception e) {
            LogUtils.logError("Connection", "AdTask error", e);
            e.printStackTrace();
            connection.reportError(AdError.ERROR_UNKNOWN);
        }
    }
}
