/*
 * Returns the text after the last slash; if there is no slash, it returns the whole string.
 */
package com.bratavex.weather.util;

public class FileUtils {

    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
