/*
 * Shows toasts through one shared static Toast, cancelling the previous toast first so only the
 * latest message stays on screen. Calls made off the main thread are posted to the main looper.
 * The overloads without a context use the application context.
 */
package com.bratavex.weather.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.bratavex.weather.Location.MyApplication;

public class ToastUtil {
    /**
     * Holds the toast shown last; it is set to null after each cancel.
     */
    static Toast toast;

    /**
     * toast一个message，非UI线程时切换到主线程显示
     */

    public static void showToast(final Context context, final CharSequence msg, final int duration) {
        // A null myLooper means the thread has no looper; either case counts as off the main
        // thread and is posted to the main looper.
        if (Looper.myLooper() == null
                || Looper.myLooper() != Looper.getMainLooper()) {
            DebugLog.e("不在UI Thread send toast.. 自动创建Handler");
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (toast != null) {
                        toast.cancel();
                        toast = null;
                    }
                    // Failures in makeText or show are only logged; if makeText threw, toast stays
                    // null.
                    try {
                        toast = Toast.makeText(context, msg, duration);
                        toast.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            try {
                toast = Toast.makeText(context, msg, duration);
                toast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToast(final CharSequence msg, final int duration) {
        Context context = MyApplication.getInstance().getApplication();
        showToast(context, msg, duration);
    }

    public static void showToast(final CharSequence msg) {
        Context context = MyApplication.getInstance().getApplication();
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Cancels the current toast, if any, and clears the reference, so the next showToast has
     * nothing to cancel.
     */
    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
