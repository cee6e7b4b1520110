/*
 * Reports an "EnterActivity" analytics event tagged with the calling context's simple class name.
 */
package com.bratavex.weather;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.bratavex.weather.Location.MyApplication;

import java.util.HashMap;

public class UmengUtil {
    public static void onEventEnterActivity(Context context) {
        HashMap<String, String> map = new HashMap<>();
        String name = context.getClass().getSimpleName();
        map.put("class", name);
        // The event is sent with the application context from MyApplication, while only the class
        // name is taken from the passed context.
        MobclickAgent.onEvent(MyApplication.getInstance().getApplication(), "EnterActivity", map);
    }
}
