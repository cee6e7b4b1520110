// Stand-in for the Xiaomi analytics SDK: a loaded analytics module.
package com.xiaomi.analytics.update.core;

public interface AnalyticsInterface {
    void init();
}
