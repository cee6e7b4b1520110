/*
 * Captures the activity's whole window by drawing its decor view into a bitmap, writes it as PNG
 * to the app's external pictures directory, and logs the title with the path.
 */
package com.bratavex.weather.domain;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 截取当前窗口，保存为应用图片目录下的 PNG 文件
 */
public class ScreenShot {

    public void shoot(Activity activity, String title, String fileName) {
        View view = activity.getWindow().getDecorView();
        // Needs a laid-out view, because a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Log.i("ScreenShot", title + ": " + file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
