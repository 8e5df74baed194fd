package com.lanrato.riversdk.upload;

import com.lanrato.riversdk.transfer.TaskListener;

/**
 * Hears a chunked upload (the log salvage).
 */
public interface ChunkUploadListener extends TaskListener {
}
