// Stand-in for the Xiaomi ad SDK: the errors an ad request ends with.
package com.xiaomi.ad.common.pojo;

public enum AdError {
    ERROR_UNKNOWN(-1), ERROR_SDK_NOT_READY(1);

    private final int code;

    AdError(int code) {
        this.code = code;
    }

    public static AdError valueOf(int code) {
        for (AdError error : values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_UNKNOWN;
    }
}
