/*
 * Helpers around the global image loader: a blocking load with the shared options, and a lookup of
 * the loader's disk-cache file for an address.
 */
package com.bratavex.weather.util;

import com.bratavex.weather.Location.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

public class NetImageManager {

    /**
     * 同步下载图片，存入图片加载器的磁盘缓存
     */
    public static void displayImageSync(String url) {
        ImageLoader.getInstance().loadImageSync(url, MyApplication.uil_options);
    }

    public static File getDiskCachedFile(String url) {
        return DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
    }
}
