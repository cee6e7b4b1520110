// Stand-in for the Xiaomi ad SDK: no ad server is here, so every request reports onAdFailed.
package com.xiaomi.ad.adView;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.SplashAdListener;

public class SplashAd {
    private final SplashAdListener listener;

    public SplashAd(Context context, ViewGroup container, int defaultSplashRes, SplashAdListener listener) {
        this.listener = listener;
    }

    public void requestAd(String positionId) {
        listener.onAdFailed("no ad server");
    }
}
