/*
 * Application object that stores itself in a static field at startup, sets up the global image
 * loader with shared default options, and offers small app-wide settings. Key/value settings live
 * in a properties file. Every read loads the whole file anew, and every save loads it, changes one
 * key and rewrites the file while holding the object's lock.
 */
package com.bratavex.weather.Location;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class MyApplication extends Application {
    private static final String CONFIG_FILE = "config";
    /**
     * Set in onCreate; null until the application has been created.
     */
    private static MyApplication instance;

    /**
     * Memory and disk caching are on. These options are the loader's default and are also passed
     * directly by callers that load images synchronously.
     */
    public static DisplayImageOptions uil_options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(uil_options).build());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public Application getApplication() {
        return this;
    }

    /**
     * 应用配置保存在私有目录 config 下（不在 files 目录中，清理缓存时不会被删除）
     */
    private File getConfigFile() {
        return new File(getDir(CONFIG_FILE, Context.MODE_PRIVATE), CONFIG_FILE);
    }

    /**
     * A missing or unreadable file yields an empty Properties, so the getters return null or the
     * supplied default.
     */
    private synchronized Properties loadProperties() {
        Properties props = new Properties();
        File file = getConfigFile();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return props;
    }

    public String getProperty(String key) {
        return loadProperties().getProperty(key);
    }

    public String getProperty(String key, String defaultValue) {
        return loadProperties().getProperty(key, defaultValue);
    }

    public void saveProperty(String key, String value) {
        saveProperty(key, value, null);
    }

    /**
     * Rewrites the whole file on each save; synchronized so that two saves in this process do not
     * overwrite each other's key.
     */
    public synchronized void saveProperty(String key, String value, String comments) {
        Properties props = loadProperties();
        props.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(getConfigFile())) {
            // When comments is non-null, Properties.store writes it as a header comment line.
            props.store(out, comments);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAppVerion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 卫星云图上是否叠加省界，设置页写入 show/showline，默认显示
     */
    public boolean showProvinceLine() {
        return getSharedPreferences("show", MODE_PRIVATE).getBoolean("showline", true);
    }
}
