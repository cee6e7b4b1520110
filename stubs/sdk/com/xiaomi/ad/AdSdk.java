// Stand-in for the Xiaomi ad SDK: there is no ad server here, so there is nothing to debug.
package com.xiaomi.ad;

public class AdSdk {
    public static void setDebugOn() {
    }
}
