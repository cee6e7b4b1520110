// Stand-in for the Xiaomi ad SDK: the one ad type this app shows.
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_SPLASH;

    public int value() {
        return ordinal();
    }
}
