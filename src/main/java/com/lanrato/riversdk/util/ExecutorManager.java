/*
 * Holds one lazily built, process-wide cached thread pool that background work is handed to.
 */
package com.lanrato.riversdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one pool of worker threads.
 */
public class ExecutorManager {
    private static volatile ExecutorManager instance;
    /**
     * A cached pool starts threads as tasks arrive and reuses idle ones, with no bound on their
     * number.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ExecutorManager() {
    }

    public static ExecutorManager getInstance() {
        // Double-checked locking; the volatile field makes the built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (ExecutorManager.class) {
                if (instance == null) {
                    instance = new ExecutorManager();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
