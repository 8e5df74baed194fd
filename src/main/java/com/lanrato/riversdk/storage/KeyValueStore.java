/*
 * Declares typed reads and writes of small values by key, each given a Context; every getter also
 * takes the value to fall back on.
 */
package com.lanrato.riversdk.storage;

import android.content.Context;
import android.os.Bundle;

/**
 * A store of small typed values by key.
 */
public interface KeyValueStore {
    boolean getBool(Context context, String key, boolean defaultVal);

    int getInt(Context context, String key, int defaultVal);

    long getLong(Context context, String key, long defaultVal);

    String getString(Context context, String key, String defaultVal);

    void setBool(Context context, String key, boolean value);

    /**
     * Takes no key, because the keys come from the bundle's own entries.
     */
    void setBundle(Context context, Bundle bundle);

    void setInt(Context context, String key, int value);

    void setLong(Context context, String key, long value);

    void setString(Context context, String key, String value);
}
