/*
 * Reads and writes typed values in private SharedPreferences files, one file per storage name. The
 * overload is chosen by the type of the default or value argument. Writes go through apply, so the
 * in-memory values change at once and the disk write follows in the background.
 */
package com.lanrato.riversdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * The SDK's small key-value storage: one SharedPreferences file per storage name.
 */
public class StorageHelper {

    /**
     * The application context lets callers pass any Context and still reach the same file.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean get(Context context, String name, String key, boolean defaultVal) {
        return prefs(context, name).getBoolean(key, defaultVal);
    }

    public static int get(Context context, String name, String key, int defaultVal) {
        return prefs(context, name).getInt(key, defaultVal);
    }

    public static long get(Context context, String name, String key, long defaultVal) {
        return prefs(context, name).getLong(key, defaultVal);
    }

    public static String get(Context context, String name, String key, String defaultVal) {
        return prefs(context, name).getString(key, defaultVal);
    }

    public static void put(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String name, String key, int value) {
        prefs(context, name).edit().putInt(key, value).apply();
    }

    public static void put(Context context, String name, String key, long value) {
        prefs(context, name).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }

    /** Writes every entry of the bundle into the storage: booleans, ints and longs as such, the rest as text. */
    public static void put(Context context, String name, Bundle bundle) {
        // A null bundle writes nothing.
        if (bundle == null) {
            return;
        }
        // One editor and one apply cover every entry, so the whole bundle is committed together.
        SharedPreferences.Editor editor = prefs(context, name).edit();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value == null) {
                editor.remove(key);
            } else {
                // Any other type is kept as its text, for example a float 1.5 becomes "1.5". It
                // then reads back only through the String get, since getInt or getBoolean on a
                // String entry throws ClassCastException.
                editor.putString(key, String.valueOf(value));
            }
        }
        editor.apply();
    }
}
