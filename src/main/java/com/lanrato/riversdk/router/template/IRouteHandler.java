package com.lanrato.riversdk.router.template;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.callback.SDKCallback;

/**
 * What a CUSTOM_SERVICE route's class is: the router builds it and hands it the call.
 */
public interface IRouteHandler {
    void handle(Activity activity, Bundle args, SDKCallback callback);
}
