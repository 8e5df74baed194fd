package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short toasts shown on the UI thread, whatever thread asks.
 */
public class ToastUtil {

    public static void toastByData(final Activity activity, final String msg) {
        if (activity == null || msg == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
