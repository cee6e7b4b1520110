/*
 * Reads and writes bitmaps as private files in the app's internal files directory.
 */
package com.bratavex.weather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片保存在应用的 files 目录，两个清理缓存按钮都会清空该目录
 */
public class ImageUtils {

    public static Bitmap getBitmap(Context context, String fileName) {
        // Returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getPath());
    }

    public static void saveImage(Context context, String fileName, Bitmap bitmap) throws IOException {
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            // Names ending in .png are saved as PNG; every other name is saved as JPEG at quality
            // 100.
            bitmap.compress(fileName.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
