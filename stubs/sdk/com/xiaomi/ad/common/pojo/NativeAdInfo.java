// Stand-in for the Xiaomi ad SDK: a native ad as the ad module reads it.
package com.xiaomi.ad.common.pojo;

public interface NativeAdInfo {
    String getJsonValue();
}
