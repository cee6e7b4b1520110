/*
 * Downloads and decodes one image over a blocking connection with a 10-second connect timeout and
 * a 20-second read timeout.
 */
package com.bratavex.weather.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RourceFromNet {

    public static Bitmap getNetBitmap(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        try (InputStream in = conn.getInputStream()) {
            // decodeStream returns null when the data is not a decodable image.
            return BitmapFactory.decodeStream(in);
        } finally {
            conn.disconnect();
        }
    }
}
