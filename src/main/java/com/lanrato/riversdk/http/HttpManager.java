/*
 * Sends the SDK's server requests and hands their answers back on the main thread. post turns a
 * map into a JSON body and queues it on the one shared OkHttp client. The answer is read as an
 * object with a code, a data object and a msg. deliver passes on either the data or a failure
 * message, so the listener gets exactly one of its two callbacks. The base URL is looked up again
 * on every call.
 */
package com.lanrato.riversdk.http;

import android.content.Context;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.util.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's one HTTP client and its calls to the SDK's server. The server's base URL is the
 * manifest's meta-data RiverSDK.ServerUrl; the system property riversdk.server.url, when set,
 * points it elsewhere on this machine.
 */
public class HttpManager {
    public static final String META_SERVER_URL = "RiverSDK.ServerUrl";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client for every request, so all calls share its connection pool and thread pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Hears the server's answer on the main thread: its data when code is 1, else the message. */
    public interface ResultListener {
        void onSuccess(JSONObject data);

        void onFailure(String msg);
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static String getServerUrl(Context context) {
        // The system property wins over the manifest and is read on each call, so setting it takes
        // effect on the next request.
        String url = System.getProperty("riversdk.server.url");
        return url != null ? url : RiverSDKApi.getMetaData(context, META_SERVER_URL);
    }

    /** Posts the values as a JSON object to the server's path. */
    public static void post(Context context, String path, Map<String, ?> values, final ResultListener listener) {
        Request request = new Request.Builder()
                .url(getServerUrl(context) + path)
                .post(RequestBody.create(JSON, new JSONObject(values).toString()))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, "network error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A body that is not a JSON object throws JSONException and ends in the "bad
                    // answer" failure below.
                    JSONObject answer = new JSONObject(response.body().string());
                    // A missing code counts as 0 and is refused. A numeric string "1" is coerced
                    // and counts as success.
                    if (answer.optInt("code") == 1) {
                        JSONObject data = answer.optJSONObject("data");
                        // A success without a data object still sends an empty object, so
                        // onSuccess never gets null.
                        deliver(listener, data == null ? new JSONObject() : data, null);
                    } else {
                        deliver(listener, null, answer.optString("msg", "request refused"));
                    }
                } catch (JSONException e) {
                    deliver(listener, null, "bad answer: " + e.getMessage());
                } finally {
                    // Closed in finally, so the connection is released whether the answer parses
                    // or not.
                    response.close();
                }
            }
        });
    }

    /**
     * A null data means failure, so post must pass data only on success; with no listener the
     * answer is dropped.
     */
    private static void deliver(final ResultListener listener, final JSONObject data, final String msg) {
        if (listener == null) {
            return;
        }
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailure(msg);
                }
            }
        });
    }
}
