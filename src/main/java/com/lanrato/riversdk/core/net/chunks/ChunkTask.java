package com.lanrato.riversdk.core.net.chunks;

import java.io.File;

/**
 * One chunked transfer: where it goes (url), what it is (name, source file), its state (status
 * codes as in BaseTaskHandler) and how far it has come. chunkStart is where the next chunk
 * begins; offset where the chunk being written ends.
 */
public class ChunkTask {
    private final String url;
    private final String name;
    private final File source;
    private final ChunkTaskController controller;
    private volatile int status;
    private volatile long totalSize;
    private volatile long chunkStart;
    private volatile long offset;
    private volatile long resumeOffset;

    public ChunkTask(String url, String name, File source, ChunkTaskController controller) {
        this.url = url;
        this.name = name;
        this.source = source;
        this.controller = controller;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public File getSource() {
        return source;
    }

    public ChunkTaskController getController() {
        return controller;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /** The bytes sent or received so far. */
    public int getDownloadedSize() {
        return (int) chunkStart;
    }

    public long getChunkStart() {
        return chunkStart;
    }

    public void setChunkStart(long chunkStart) {
        this.chunkStart = chunkStart;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setResumeOffset(long resumeOffset) {
        this.resumeOffset = resumeOffset;
    }

    /** A line describing the task, for the log. */
    public String getTaskInfo() {
        return "ChunkTask{name=" + name + ", url=" + url + ", status=" + status + ", " + chunkStart + "/" + totalSize + "}";
    }
}
