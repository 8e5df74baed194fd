package com.lanrato.riversdk.listener;

import android.os.Bundle;

/**
 * Hears an action a screen reports by its code, with what goes with it in the extras
 * (the register dialog's record toggle: code 0, extras "isRecord").
 */
public interface ActionListener {

    void onAction(int actionCode, Bundle extras);
}
