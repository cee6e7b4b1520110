// Stand-in for the Xiaomi ad SDK: the splash ad's callbacks.
package com.xiaomi.ad;

public interface SplashAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String reason);
}
