/*
 * Runs one ad request and reports the result to an optional listener. connect() hands a task bound
 * to this connection to a shared executor. The task asks the server bridge for a response and
 * passes it back here. handleAdResponse then delivers either the ad data as JSON text or an
 * AdError.
 */
package com.xiaomi.ad.internal.connection;

import android.content.Context;

import com.xiaomi.ad.common.api.AdRequest;
import com.xiaomi.ad.common.api.AdResponse;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.internal.common.util.LogUtils;
import com.xiaomi.ad.internal.common.util.TaskExecutors;

public class AdConnection {

    private static final String TAG = "Connection";

    /**
     * Package-private so AdConnectionTask can read the request and context directly.
     */
    AdRequest mAdRequest;

    private AdListener listener;

    /**
     * Built once per connection; each connect() call submits this same runnable again.
     */
    private Runnable connectTask = new AdConnectionTask(this);
    Context mContext;

    public AdConnection(Context context, AdRequest adRequest, AdListener adListener) {
        this.mAdRequest = adRequest;
        this.listener = adListener;
        mContext = context;
    }

    public void connect() {
        TaskExecutors.EXECUTOR.execute(connectTask);
    }


    final void handleAdResponse(AdResponse response) {
        LogUtils.log(TAG, "handleAdResponse ");
        // Success needs a response, its data and isSuccessful() all at once. A failing response
        // maps its mStatus through AdError.valueOf. A null response, which the bridge returns on
        // any failure, becomes ERROR_UNKNOWN.
        if (response != null && response.mData != null && response.isSuccessful()) {
            onAdInfo(response.mData.toJson().toString());
        } else if (response != null) {
            reportError(AdError.valueOf(response.mStatus));
        } else {
            reportError(AdError.ERROR_UNKNOWN);
        }
    }

    /**
     * Callbacks run on whatever thread executes the task; a null listener silently drops the
     * result.
     */
    final void reportError(AdError error) {
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    private void onAdInfo(String ads) {
        if (listener != null) {
            listener.onAdInfo(ads);
        }
    }

}
