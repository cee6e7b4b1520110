/*
 * Runs Worker tasks on a shared cached thread pool and delivers the outcome on the main thread.
 * The worker gets onPostExecute with the result, or onError with the thrown exception, and in both
 * cases onFinish after that.
 */
package com.bratavex.weather.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台线程执行任务，结果回到主线程
 */
public class AsyncExecutor {
    private static final AsyncExecutor instance = new AsyncExecutor();
    /**
     * Cached pool: threads are created as needed and reused, so concurrent tasks do not queue
     * behind each other.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AsyncExecutor getInstance() {
        return instance;
    }

    public <T> void execute(final Worker<T> worker) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from doInBackground go to onError; exceptions thrown by the
                    // callbacks on the main thread are not caught here.
                    final T result = worker.doInBackground();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            worker.onPostExecute(result);
                            worker.onFinish();
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            worker.onError(e);
                            worker.onFinish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Subclasses implement doInBackground, which runs off the main thread; the three callbacks do
     * nothing by default.
     */
    public static abstract class Worker<T> {
        protected abstract T doInBackground() throws Exception;

        protected void onPostExecute(T result) {
        }

        protected void onError(Exception ex) {
        }

        protected void onFinish() {
        }
    }
}
