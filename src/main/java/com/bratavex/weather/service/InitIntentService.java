/*
 * Fetches a remote JSON configuration on the service's worker thread and saves two of its values
 * as application properties. Callers start it through startActionConfig, which sends an intent
 * carrying ACTION_CONFIG; onHandleIntent runs the fetch only for that action.
 */
package com.bratavex.weather.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.util.HttpUtil;
import com.bratavex.weather.util.StringUtils;

import org.json.JSONObject;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class InitIntentService extends IntentService {

    private static final String ACTION_CONFIG = "ACTION_CONFIG";

    public InitIntentService() {
        super("MyIntentService");
    }

    public static void startActionConfig(Context context) {
        Intent intent = new Intent(context, InitIntentService.class);
        intent.setAction(ACTION_CONFIG);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action, or none, are dropped without work.
            if (ACTION_CONFIG.equals(action)) {
                handleActionConfig();
            }
        }
    }

    /**
     * Fetches the remote configuration and stores the live URL and ad type
     * as application properties.
     */
    private void handleActionConfig() {
        try {
            String res = HttpUtil.sendGet("http://api.weather-config.example/weather/config", "UTF-8");
            // An empty response ends the run and leaves earlier saved properties unchanged.
            if (StringUtils.isEmpty(res)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(res);
            // A missing data object makes getJSONObject throw, which the catch absorbs; an absent
            // or empty liveUrl keeps any earlier saved value.
            String url = jsonObject.getJSONObject("data").optString("liveUrl");
            if (!StringUtils.isEmpty(url)) {
                MyApplication.getInstance().saveProperty("liveUrl", url);
            }
            // adType falls back to 1 when absent or not convertible, and is saved as text, e.g. 2
            // becomes "2".
            int type = jsonObject.getJSONObject("data").optInt("adType", 1);
            MyApplication.getInstance().saveProperty("adType", type + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
