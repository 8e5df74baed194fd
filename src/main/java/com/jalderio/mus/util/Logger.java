/*
 * Debug logging under one fixed tag, silenced by clearing the DEBUG flag.
 */
package com.jalderio.mus.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "fatlin";
    public static boolean DEBUG = true;
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }

    }
}
