package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.callback.CoreCallback;

/**
 * Hears the SDK ask the game to act: open the game's store.
 */
public interface OnGameActionCallback extends CoreCallback {
    void onOpenGameStore();
}
