/*
 * Turns raw text HTTP callbacks into two abstract callbacks: a parsed JSON object on success, or a
 * message string on failure. A response counts as success only when its body parses as JSON with
 * code 100.
 */
package com.bratavex.weather.util;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public abstract class StringHttpResponseHandler extends TextHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        DebugLog.d("onFailure:" + responseString);
        onFailure(statusCode, "提交失败");
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        DebugLog.d("onSuccess:" + responseString);
        // Exceptions thrown by the subclass's onSuccess are caught here too, so onFailure can
        // follow a partly run onSuccess. optInt returns 0 for a missing code, which is treated as
        // a failure.
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.optInt("code") == 100) {
                onSuccess(statusCode, jsonObject);
            } else {
                onFailure(statusCode, "请求失败:" + jsonObject.optString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(statusCode, "请求失败:" + e.getMessage());
        }
    }

    public abstract void onFailure(int statusCode, String message);

    public abstract void onSuccess(int statusCode, JSONObject jsonObject) throws Exception;
}
