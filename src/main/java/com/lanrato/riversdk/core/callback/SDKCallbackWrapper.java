/*
 * Wraps the callback registered for one SDKCallbackType: onResult logs the type, status and
 * params, then passes them to the delegate in the same call.
 */
package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.callback.CoreCallback;
import com.lanrato.riversdk.common.log.LogHelper;

import java.util.Map;

/**
 * The registry's holder of a result callback: passes each result to the game's SDKCallback.
 */
public class SDKCallbackWrapper implements SDKCallback {
    private static final String TAG = "SDKCallbackWrapper";
    private final SDKCallbackInstance.SDKCallbackType type;
    /**
     * Typed as CoreCallback, so any callback can be wrapped, but onResult reaches it only when it
     * is an SDKCallback; for any other kind the result is logged and goes no further.
     */
    private final CoreCallback delegate;

    public SDKCallbackWrapper(SDKCallbackInstance.SDKCallbackType type, CoreCallback delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public void onResult(int statusCode, Map<String, String> params) {
        LogHelper.i(TAG, type, " onResult ", statusCode, " ", params);
        if (delegate instanceof SDKCallback) {
            ((SDKCallback) delegate).onResult(statusCode, params);
        }
    }
}
