package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.callback.CoreCallback;

import java.util.Map;

/**
 * The SDK's answer to a call: status 1 is success, 0 failure (with "msg"); params is never null.
 */
public interface SDKCallback extends CoreCallback {
    void onResult(int statusCode, Map<String, String> params);
}
