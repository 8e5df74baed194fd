package com.lanrato.riversdk.core.callback;

import com.lanrato.riversdk.callback.CoreCallback;

/**
 * Hears an SDK screen open and close.
 */
public interface ShowViewCallback extends CoreCallback {
    void onViewShow();

    void onViewDismiss();
}
