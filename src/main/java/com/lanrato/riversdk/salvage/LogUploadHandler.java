/*
 * Uploads a file in slices to a ChunkTask's url. prepare checks that the file exists and records
 * its length. readChunk reads the slice at the task's chunk start, and writeChunk posts it as
 * JSON, failing unless the reply's code is 1. setInitResult must be called before reading or
 * writing, because the slice size, upload id and token all come from that result.
 */
package com.lanrato.riversdk.salvage;

import android.content.Context;
import android.util.Base64;

import com.lanrato.riversdk.core.log.beans.InitRequestResult;
import com.lanrato.riversdk.core.net.chunks.BaseTaskHandler;
import com.lanrato.riversdk.core.net.chunks.ChunkTask;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a file to the SDK's server in slices: each slice is posted to the task's url as JSON
 * (uploadId, token, offset, data in Base64), and the server's code must be 1 for the next one to go.
 */
public class LogUploadHandler extends BaseTaskHandler {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private InitRequestResult initResult;
    private long totalSize;
    private int nextChunkLength;

    public LogUploadHandler(Context context) {
        this.context = context;
    }

    /** The server's answer to the upload request: its id, token and slice size. */
    public void setInitResult(InitRequestResult initResult) {
        this.initResult = initResult;
    }

    @Override
    protected void prepare(ChunkTask task) throws Exception {
        File source = task.getSource();
        if (source == null || !source.exists()) {
            throw new FileNotExistsException();
        }
        // Taken once here; every slice is bounded by it, so bytes appended to the file afterwards
        // are not sent.
        totalSize = source.length();
    }

    @Override
    protected byte[] readChunk(ChunkTask task) throws Exception {
        long start = task.getChunkStart();
        // A full slice, or whatever is left at the end: with a slice of 100 and a 250-byte file,
        // the slice at start 200 is min(100, 50) = 50 bytes.
        int length = (int) Math.min(getSliceSize(), totalSize - start);
        // A start past the end gives a negative length, which the floor turns into an empty slice
        // instead of an error from new byte[].
        byte[] buffer = new byte[Math.max(length, 0)];
        try (RandomAccessFile file = new RandomAccessFile(task.getSource(), "r")) {
            file.seek(start);
            file.readFully(buffer);
        }
        nextChunkLength = buffer.length;
        return buffer;
    }

    @Override
    protected void writeChunk(byte[] buff, ChunkTask task) throws Exception {
        JSONObject body = new JSONObject();
        body.put("uploadId", initResult.getUploadId());
        body.put("token", initResult.getToken());
        body.put("offset", task.getChunkStart());
        body.put("data", Base64.encodeToString(buff, Base64.NO_WRAP));
        Request request = new Request.Builder().url(task.getUrl())
                .post(RequestBody.create(JSON, body.toString())).build();
        try (Response response = createHttpClient().newCall(request).execute()) {
            // The body is parsed whatever the HTTP status; a body that is not JSON throws
            // JSONException out of writeChunk.
            JSONObject answer = new JSONObject(response.body().string());
            // optInt gives 0 when code is absent, so a reply without a code fails the same way a
            // refusal does.
            if (answer.optInt("code") != 1) {
                throw new ServerReturnException(answer.optString("msg"));
            }
        }
        reportProgress(buff.length);
    }

    @Override
    protected long getTotalSize() {
        return totalSize;
    }

    @Override
    protected int getNextChunkLength() {
        return nextChunkLength;
    }

    private int getSliceSize() {
        // With no upload config, the slice size falls back to the base class's
        // DEFAULT_MAX_CHUNK_SIZE.
        return initResult.getUploadConfig() == null ? DEFAULT_MAX_CHUNK_SIZE : initResult.getUploadConfig().getSlice();
    }
}
