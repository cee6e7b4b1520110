// Stand-in for the Xiaomi ad SDK: an ad request as the ad module reads it.
package com.xiaomi.ad.common.api;

public interface AdRequest {
    String toJsonString();
}
