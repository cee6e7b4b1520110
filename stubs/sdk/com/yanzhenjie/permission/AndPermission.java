// Stand-in for the AndPermission library: asks nothing; start() reports onGranted when the app holds every
// permission named, else onDenied with those it lacks.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private final Activity activity;
    private String[] permissions;
    private Action<List<String>> granted, denied;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public AndPermission runtime() {
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public AndPermission onGranted(Action<List<String>> action) {
        granted = action;
        return this;
    }

    public AndPermission onDenied(Action<List<String>> action) {
        denied = action;
        return this;
    }

    /**
     * The callbacks run synchronously before start() returns, whereas the library reports only
     * after the user has answered its permission dialog.
     */
    public void start() {
        List<String> lacking = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                lacking.add(p);
            }
        }
        if (!lacking.isEmpty()) {
            if (denied != null) {
                denied.onAction(lacking);
            }
        } else if (granted != null) {
            granted.onAction(Arrays.asList(permissions));
        }
    }
}
