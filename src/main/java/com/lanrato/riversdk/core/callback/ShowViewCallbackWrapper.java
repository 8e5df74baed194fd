/*
 * Wraps a screen callback registered under one SDKCallbackType, logging each show and dismiss with
 * that type before passing it to the delegate in the same call.
 */
package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * The registry's holder of a screen callback: passes the screen's opening and closing on.
 */
public class ShowViewCallbackWrapper implements ShowViewCallback {
    private static final String TAG = "ShowViewCallbackWrapper";
    private final SDKCallbackInstance.SDKCallbackType type;
    /**
     * Must be non-null: both methods call it after logging, with no check.
     */
    private final ShowViewCallback delegate;

    public ShowViewCallbackWrapper(SDKCallbackInstance.SDKCallbackType type, ShowViewCallback delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public void onViewShow() {
        LogHelper.i(TAG, type, " onViewShow");
        delegate.onViewShow();
    }

    @Override
    public void onViewDismiss() {
        LogHelper.i(TAG, type, " onViewDismiss");
        delegate.onViewDismiss();
    }
}
