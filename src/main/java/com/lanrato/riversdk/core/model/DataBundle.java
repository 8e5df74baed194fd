package com.lanrato.riversdk.core.model;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value settings handed to an SDK screen, with typed getters that fall back to a default when
 * a key is missing or holds another type.
 */
public class DataBundle {
    private final Map<String, Object> data = new HashMap<>();

    public DataBundle() {
    }

    /** Takes in every value of the bundle. */
    public void putBundle(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            data.put(key, bundle.get(key));
        }
    }

    public int size() {
        return data.size();
    }

    /** The text under the key, or "" when there is none. */
    public String getStringData(String key) {
        return getStringData(key, "");
    }

    public String getStringData(String key, String def) {
        Object value = data.get(key);
        return value == null ? def : String.valueOf(value);
    }

    /** The number under the key, or -1 when there is none. */
    public int getIntData(String key) {
        Object value = data.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? -1 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public boolean getBoolData(String key, boolean def) {
        Object value = data.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }
}
