/*
 * Records an analytics event with the given key through MobclickAgent, using the application
 * context.
 */
package com.bratavex.weather.util;

import com.umeng.analytics.MobclickAgent;
import com.bratavex.weather.Location.MyApplication;

public class MyUmengUtil {

    public static void saveMobClick(String key) {
        MobclickAgent.onEvent(MyApplication.getInstance().getApplication(), key);
    }
}
