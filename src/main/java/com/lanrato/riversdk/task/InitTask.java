package com.lanrato.riversdk.task;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;
import com.lanrato.riversdk.util.ExecutorManager;

/**
 * The SDK's start-up work, run on a worker thread: opens the web-operations store.
 */
public class InitTask {
    private static final String TAG = "InitTask";
    private static volatile boolean initDone = false;
    private final Context context;

    public InitTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void execute() {
        ExecutorManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                WebOperationsDao.getInstance().init(context);
                initDone = true;
                LogHelper.i(TAG, "init task done");
            }
        });
    }

    /** Whether the start-up work has run. */
    public static boolean isInitDone() {
        return initDone;
    }
}
