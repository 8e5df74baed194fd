package com.lanrato.riversdk.functions.googleplay.handler;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.router.template.IRouteHandler;

/**
 * The /googleplay/auth route: Google sign-in, which is not rebuilt; it answers not signed in.
 */
public class GooglePlayAuthHandler implements IRouteHandler {
    @Override
    public void handle(Activity activity, Bundle args, SDKCallback callback) {
        RiverSDKApi.fail(callback, "not signed in with Google");
    }
}
