// Stand-in for the Xiaomi ad SDK: every Java thread runs in this app's own process.
package com.xiaomi.ad.internal.common.exception;

public class CrashUtils {
    public static boolean isOwnProcessThread(Thread thread) {
        return true;
    }
}
