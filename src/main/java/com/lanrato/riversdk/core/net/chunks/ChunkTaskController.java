package com.lanrato.riversdk.core.net.chunks;

/**
 * Holds the handler that runs a task, to stop it and let it go once the task is over.
 */
public class ChunkTaskController {
    private BaseTaskHandler handler;

    public ChunkTaskController(BaseTaskHandler handler) {
        this.handler = handler;
    }

    /** Stops the transfer if it is still going, and drops the handler. */
    public synchronized void release() {
        if (handler != null && handler.getTask() != null) {
            handler.stop();
        }
        handler = null;
    }
}
