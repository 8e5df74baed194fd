package com.lanrato.riversdk.listener;

/**
 * Hears which button the user chose in a tips dialog.
 */
public interface TipsListener {

    void onConfirm();

    void onCancel();
}
