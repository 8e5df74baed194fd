package com.lanrato.riversdk.transfer;

import com.lanrato.riversdk.core.net.chunks.ChunkTask;

/**
 * Hears a chunked transfer (BaseTaskHandler) move through its states. Calls come on the
 * transfer's own thread.
 */
public interface TaskListener {
    void onReady(ChunkTask task);

    void onStart(ChunkTask task);

    void onProgress(long completedSize, long totalSize);

    void onError(int code, ChunkTask task, Exception e);

    void onStop(ChunkTask task);

    void onFinished(ChunkTask task);
}
