/*
 * Static facade for GET and form POST requests through one shared async client, checking the
 * system proxy properties before each request.
 */
package com.bratavex.weather.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

/**
 * 全局唯一的 AsyncHttpClient，经设备设置的 HTTP 代理（http.proxyHost/http.proxyPort）访问网络
 */
public class HttpRestClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    private static AsyncHttpClient client() {
        String host = System.getProperty("http.proxyHost");
        if (!StringUtils.isEmpty(host)) {
            // The port defaults to 80 when only the host is set; a non-numeric port makes parseInt
            // throw NumberFormatException.
            client.setProxy(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
        return client;
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client().get(url, params, handler);
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client().get(url, handler);
    }

    public static void post(String url, HashMap<String, String> params, AsyncHttpResponseHandler handler) {
        // The map becomes form parameters of the POST body.
        client().post(url, new RequestParams(params), handler);
    }
}
