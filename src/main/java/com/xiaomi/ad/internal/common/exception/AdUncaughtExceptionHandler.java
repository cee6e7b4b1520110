/*
 * Reports uncaught exceptions to AdTracker. For threads of the current process it reports only
 * traces that mention the SDK package. It then forwards the exception to the handler given at
 * construction or, failing that, to the thread default handler. Exceptions from threads outside
 * the process are reported but not forwarded.
 */
package com.xiaomi.ad.internal.common.exception;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.ad.common.SdkConfig;
import com.xiaomi.ad.internal.common.AdTracker;
import com.xiaomi.ad.internal.common.exception.CrashUtils;

public class AdUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AdUncaughtExceptionHandler";
    private static final String UNCATCH_TAG = "UncatchException";

    private static final String PACKAGE_NAME = "com.xiaomi.ad";

    private Thread.UncaughtExceptionHandler previousHandler;

    public AdUncaughtExceptionHandler() {

    }

    public AdUncaughtExceptionHandler(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Threads of this process: report only SDK crashes and pass the exception on; otherwise just report it
        if (CrashUtils.isOwnProcessThread(t)) {
            String eStr = Log.getStackTraceString(e);
            // The check runs on the whole stack trace text, causes included. So a crash counts as
            // an SDK crash when any frame names the package prefix, for example a frame in
            // com.xiaomi.ad.internal.
            if (!TextUtils.isEmpty(eStr) && eStr.contains(PACKAGE_NAME)) {
                AdTracker.getInstance().trackException(SdkConfig.getContext(), TAG, UNCATCH_TAG, e);
            }

            // Forwarding lets the earlier handler still see the crash. If neither it nor a default
            // handler exists, the exception stops here.
            if (previousHandler != null) {
                previousHandler.uncaughtException(t, e);
            } else {
                final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        }else{
            // Exceptions from outside this process are tracked whatever their trace holds.
            AdTracker.getInstance().trackException(SdkConfig.getContext(), TAG, UNCATCH_TAG, e);
        }
    }
}
