package com.lanrato.riversdk.salvage;

import android.content.Context;

import com.google.gson.Gson;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.log.beans.InitRequestResult;
import com.lanrato.riversdk.core.net.chunks.ChunkTask;
import com.lanrato.riversdk.core.net.chunks.ChunkTaskController;
import com.lanrato.riversdk.http.HttpManager;
import com.lanrato.riversdk.upload.ChunkUploadListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Log salvage: sends the SDK's log file to the SDK's server for diagnosis. It copies the log as it
 * is now, asks the server to start an upload ("log/upload/init", answered as an InitRequestResult)
 * and, when the server allows it, sends the copy in slices of the size the server set
 * ("log/upload/chunk"). The copy is the task's source; cleanUp deletes it afterwards.
 */
public class LogSalvageManager {
    private static final String TAG = "LogSalvageManager";
    public static final String PATH_INIT = "log/upload/init";
    public static final String PATH_CHUNK = "log/upload/chunk";
    /** onError codes: the log could not be read, the server was not reached, the server refused. */
    public static final int CODE_NO_LOG = 100020;
    public static final int CODE_REQUEST_FAILED = 100021;
    public static final int CODE_NOT_ALLOWED = 100022;

    public static void upload(final ChunkUploadListener listener) {
        final Context context = RiverSDKApplicationProxy.getContext();
        final File source = new File(context.getCacheDir(), "salvage_" + System.currentTimeMillis() + ".log");
        final LogUploadHandler handler = new LogUploadHandler(context);
        handler.setListener(listener);
        final ChunkTask task = new ChunkTask(HttpManager.getServerUrl(context) + PATH_CHUNK, source.getName(), source,
                new ChunkTaskController(handler));
        try {
            copy(LogHelper.getLogFile(), source);
        } catch (IOException | NullPointerException e) {
            LogHelper.e(TAG, "log not copied", e);
            cleanUp(source);
            listener.onError(CODE_NO_LOG, task, e);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uploadType", InitRequestResult.UploadType.LOG_RECOVERY.getType());
        params.put("name", source.getName());
        params.put("size", source.length());
        params.put("device", RiverSDKApi.getDeviceId(context));
        params.put("gid", RiverSDKApi.getMetaData(context, RiverSDKApi.META_GID));
        HttpManager.post(context, PATH_INIT, params, new HttpManager.ResultListener() {
            @Override
            public void onSuccess(JSONObject data) {
                InitRequestResult result = new Gson().fromJson(data.toString(), InitRequestResult.class);
                LogHelper.i(TAG, "upload init ", result);
                if (!result.isAllowded()) {
                    cleanUp(source);
                    listener.onError(CODE_NOT_ALLOWED, task, new Exception("log upload not allowed"));
                    return;
                }
                handler.setInitResult(result);
                handler.start(task);
            }

            @Override
            public void onFailure(String msg) {
                cleanUp(source);
                listener.onError(CODE_REQUEST_FAILED, task, new Exception(msg));
            }
        });
    }

    /** Deletes the uploaded copy. */
    public static void cleanUp(File source) {
        if (source != null && source.exists() && !source.delete()) {
            LogHelper.w(TAG, "not deleted: ", source);
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
