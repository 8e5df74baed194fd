package com.lanrato.riversdk.application;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * A platform's start-up work, run by RiverSDKApplicationProxy when the app starts.
 */
public class BaseApplication {

    public void onCreate(Context context) {
    }

    /** Turns the SDK's logging on under the tag. */
    protected void initDebug(Context context, String tag) {
        LogHelper.init(context, tag, true);
    }
}
