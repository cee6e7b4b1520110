// Stand-in for the AndPermission library: the permission names the app asks for.
package com.yanzhenjie.permission.runtime;

import android.Manifest;

/**
 * Only four names and one group are defined here; the library's class defines many more
 * permissions.
 */
public class Permission {
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;

    public static class Group {
        public static final String[] LOCATION = {ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }
}
