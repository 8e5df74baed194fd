package com.lanrato.riversdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread or on the SDK's worker threads.
 */
public class ThreadUtils {
    private static volatile ThreadUtils instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static ThreadUtils getInstance() {
        if (instance == null) {
            synchronized (ThreadUtils.class) {
                if (instance == null) {
                    instance = new ThreadUtils();
                }
            }
        }
        return instance;
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void runOnWorkerThread(Runnable task) {
        ExecutorManager.getInstance().getExecutor().execute(task);
    }
}
