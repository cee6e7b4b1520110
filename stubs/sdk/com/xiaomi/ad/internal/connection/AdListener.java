// Stand-in for the Xiaomi ad SDK: how an ad connection reports.
package com.xiaomi.ad.internal.connection;

import com.xiaomi.ad.common.pojo.AdError;

public interface AdListener {
    void onAdError(AdError error);

    void onAdInfo(String ads);
}
