/*
 * Both methods return without showing anything for null input, and they post the toast, so callers
 * on any thread may use them.
 */
package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lanrato.riversdk.util.ThreadUtils;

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

    /** Shows the string resource of that name; nothing when there is none. */
    public static void toastByResName(final Context context, String stringResName) {
        if (context == null) {
            return;
        }
        // ResourceUtils gives "" for a name it cannot find, so an unknown name, or an empty string
        // resource, shows nothing.
        final String msg = ResourceUtils.getString(context, stringResName);
        if (msg.length() == 0) {
            return;
        }
        // A plain Context has no runOnUiThread, so this path posts through ThreadUtils instead.
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
