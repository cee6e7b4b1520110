/*
 * Blocking GET helpers that read the whole response body into a string, optionally with a Referer
 * header, using 10-second connect and read timeouts.
 */
package com.bratavex.weather.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public static String sendGet(String url, String charset) throws IOException {
        return get(url, null, charset);
    }

    /**
     * Always decodes the body as UTF-8.
     */
    public static String sendGetWithRefer(String url, String referer) throws IOException {
        return get(url, referer, "UTF-8");
    }

    private static String get(String url, String referer, String charset) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (referer != null) {
            conn.setRequestProperty("Referer", referer);
        }
        // getInputStream throws IOException for error statuses, so the caller gets an exception
        // rather than the error page body.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        } finally {
            // Runs on success and on failure alike.
            conn.disconnect();
        }
    }
}
