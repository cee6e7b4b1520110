/*
 * Loads images into ImageViews from three tiers in turn. The first tier is a shared map of soft
 * references keyed by URL. The second is a file in the app's files directory, named by the time
 * prefix, a dash and the URL's file name. The last is a download on a shared pool of five threads.
 * A Handler receives each download result; it drops the result if the view has since been bound to
 * another URL, and otherwise shows it and saves it under the name the disk tier checks. Every path
 * casts the context to WeatherImageActivity and dismisses its pb2 progress dialog if it is
 * showing.
 */
package com.bratavex.weather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.R;
import com.bratavex.weather.WeatherImageActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapManager {
    private Bitmap defaultBmp;
    /**
     * Static, so it is shared by all instances. An entry stays in the map after its soft reference
     * is cleared, and a lookup then yields null.
     */
    private static Map<String, SoftReference<Bitmap>> cache = Collections
            .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
    private static ExecutorService pool = Executors.newFixedThreadPool(5);
    /**
     * Maps each view to the URL most recently requested for it. Weak keys let views be collected
     * without explicit removal.
     */
    static Map<ImageView, String> imageViews = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());

    public BitmapManager() {

    }

    public BitmapManager(Bitmap def) {
        this.defaultBmp = def;
    }

    public void loadBitmap(final Context context, final String imageUrl, final ImageView imageView,
                           Bitmap defaultBmp, final int width, final int height,
                           final String time, final String originString) {
        // Recorded before any lookup, so the handler can reject a slower, earlier download for
        // this same view.
        imageViews.put(imageView, imageUrl);
        Bitmap bitmap = getBitmapFromCache(imageUrl);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // The context must be a WeatherImageActivity, or this cast throws ClassCastException.
            WeatherImageActivity activity = (WeatherImageActivity) context;
            if (activity.pb2.isShowing()) {
                activity.pb2.dismiss();
            }
        } else {
            // Must match the name the handler saves under (time, a dash, then the URL's file
            // name), or the disk tier never hits.
            String fileName = time + "-" + FileUtils.getFileName(imageUrl);
            String filePath = imageView.getContext().getFilesDir() + File.separator + fileName;
            if (new File(filePath).exists()) {
                imageView.setImageBitmap(ImageUtils.getBitmap(imageView.getContext(), fileName));
                WeatherImageActivity activity = (WeatherImageActivity) context;
                if (activity.pb2.isShowing()) {
                    activity.pb2.dismiss();
                }
            } else {
                // The placeholder stays on screen until the handler shows the downloaded bitmap.
                imageView.setImageBitmap(defaultBmp);
                queueJob(context, imageUrl, imageView, width, height, time, originString);
            }
        }
    }

    public Bitmap getBitmapFromCache(String key) {
        if (cache.containsKey(key)) {
            // containsKey can be true while the soft reference has been cleared by the garbage
            // collector. In that case this returns null, and loadBitmap falls through to the disk
            // tier.
            return cache.get(key).get();
        }
        return null;
    }

    public void queueJob(final Context context, final String url, final ImageView imageView,
                         final int width, final int height,
                         final String time, final String originString) {
        // Built with the no-argument constructor, so it binds to the calling thread's looper.
        // queueJob must therefore run on a looper thread, and handleMessage runs on that same
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                WeatherImageActivity activity = (WeatherImageActivity) context;
                if (activity.pb2.isShowing()) {
                    activity.pb2.dismiss();
                }
                // what is -1 only when the worker caught an AppException; obj then carries its
                // message, and the activity's tx text is reset to originString.
                if (msg.what == -1) {
                    Toast.makeText(context, "获取失败:" + msg.obj, Toast.LENGTH_SHORT).show();
                    activity.tx.setText(originString);
                    return;
                }
                String tag = imageViews.get(imageView);
                // If the view now maps to a different URL, or has no entry, the result is neither
                // shown nor saved.
                if (tag != null && tag.equals(url)) {
                    // A null obj means downloadBitmap caught an exception or got no bitmap.
                    if (msg.obj != null) {
                        imageView.setImageBitmap((Bitmap) msg.obj);
                        try {
                            ImageUtils.saveImage(imageView.getContext(), time + "-" + FileUtils.getFileName(url), (Bitmap) msg.obj);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                        activity.tx.setText(originString);
                    }
                }
            }
        };
        pool.execute(new Runnable() {
            public void run() {
                Message message = Message.obtain();
                try {
                    // Runs on a pool thread, so the network fetch and overlay drawing stay off the
                    // handler's thread.
                    message.obj = downloadBitmap(url, width, height);
                    message.what = 0;
                } catch (AppException e) {
                    e.printStackTrace();
                    message.what = -1;
                    message.obj = e.getMessage();
                }
                handler.sendMessage(message);
            }

        });
    }

    final Bitmap downloadBitmap(String url, int width, int height) throws AppException {
        Bitmap bitmap = null;
        try {
            // Copying to RGB_565 with mutable set to true gives a writable bitmap that the Canvas
            // below can draw on. Any failure, including a null network result, is caught and
            // returns null.
            bitmap = RourceFromNet.getNetBitmap(url).copy(Bitmap.Config.RGB_565, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }

        if (MyApplication.getInstance().showProvinceLine()) {
            // overlay the province lines, scaled to the downloaded image width
            Bitmap b = BitmapFactory.decodeResource(MyApplication.getInstance().getApplication().getResources(), R.drawable.img_china);

            Paint paint = new Paint();
            Canvas lineCanvas = new Canvas(bitmap);
            // The scale comes from widths only and is applied to both axes. For example, an
            // 800-pixel-wide image and a 400-pixel-wide overlay give 2.0, so the overlay is drawn
            // at the origin at twice its size.
            float scaleWidth = ((float) bitmap.getWidth()) / b.getWidth();
            lineCanvas.drawBitmap(getScaledBitmap(b, scaleWidth), 0, 0, paint);
        }


        // Cached after the overlay is drawn, so later cache hits already include the lines.
        cache.put(url, new SoftReference<Bitmap>(bitmap));
        return bitmap;
    }

    /**
     * Scales uniformly by s on both axes, with filtering enabled.
     */
    private static Bitmap getScaledBitmap(Bitmap bitmap, float s) {
        Matrix matrix = new Matrix();
        matrix.postScale(s, s);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }
}
