package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * The registry's holder of the game-action callback: passes each action on to the game.
 */
public class GameActionCallbackWrapper implements OnGameActionCallback {
    private static final String TAG = "GameActionCallbackWrapper";
    private final SDKCallbackInstance.SDKCallbackType type;
    private final OnGameActionCallback delegate;

    public GameActionCallbackWrapper(SDKCallbackInstance.SDKCallbackType type, OnGameActionCallback delegate) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public void onOpenGameStore() {
        LogHelper.i(TAG, type, " onOpenGameStore");
        delegate.onOpenGameStore();
    }
}
