// Stand-in for the AMap services SDK: why a search failed.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
