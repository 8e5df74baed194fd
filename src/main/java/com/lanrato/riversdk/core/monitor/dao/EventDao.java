/*
 * Persists small monitoring facts in one key-value storage area: whether a named event has already
 * been reported, and a long "through time" value for a period. Every getter and setter routes to
 * StorageHelper with the same storage name, so event names and the through-time key share one
 * namespace. Callers reach the single instance through getInstance, then pair recordEvent with
 * hasReportedEvent and saveThroughTimeInPeriod with getThroughTimeInPeroid.
 */
package com.lanrato.riversdk.core.monitor.dao;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.storage.KeyValueStore;
import com.lanrato.riversdk.util.StorageHelper;

public class EventDao implements KeyValueStore {
    public static final String TAG = "EventDao";
    /**
     * Storage name passed on every StorageHelper call; values written under another name are not
     * seen by these getters.
     */
    private static final String EVENT_RECORD_STORAGE = "EVENT_RECORD_STORAGE";
    private static final String PREF_LAST_THROUGH_TIME = "PREF_LAST_THROUGH_TIME";


    /**
     * Private so instances only come from getInstance.
     */
    private EventDao() {
    }

    @Override
    public boolean getBool(Context context, String key, boolean defaultVal) {
        return StorageHelper.get(context, EVENT_RECORD_STORAGE, key, defaultVal);
    }

    @Override
    public int getInt(Context context, String key, int defaultVal) {
        return StorageHelper.get(context, EVENT_RECORD_STORAGE, key, defaultVal);
    }

    @Override
    public long getLong(Context context, String key, long defaultVal) {
        return StorageHelper.get(context, EVENT_RECORD_STORAGE, key, defaultVal);
    }

    @Override
    public String getString(Context context, String key, String defaultVal) {
        return StorageHelper.get(context, EVENT_RECORD_STORAGE, key, defaultVal);
    }

    /**
     * 获取事件上次记录的过时时间
     *
     * @return 过时时间
     */
    public long getThroughTimeInPeroid(Context context) {
        // A missing key yields the default 0, and a stored negative such as -5 is clamped to 0, so
        // callers always receive zero or more.
        long throughTime = getLong(context, PREF_LAST_THROUGH_TIME, 0);
        if (throughTime < 0) {
            throughTime = 0;
        }

        return throughTime;
    }

    public boolean hasReportedEvent(Context context, String event) {
        // Any non-empty stored string counts as reported; recordEvent writes "1", while a
        // never-recorded event returns the empty default and gives false.
        String result = getString(context, event, "");
        boolean has = false;

        if (!TextUtils.isEmpty(result)) {
            has = true;
        }

        return has;
    }

    public void recordEvent(Context context, String event) {
        setString(context, event, "1");
    }

    /**
     * 文件存储 历史统计时间
     *
     * @param throughTime 时间戳
     */
    public void saveThroughTimeInPeriod(Context context, long throughTime) {
        setLong(context, PREF_LAST_THROUGH_TIME, throughTime);
    }

    @Override
    public void setBool(Context context, String key, boolean value) {
        StorageHelper.put(context, EVENT_RECORD_STORAGE, key, value);
    }

    @Override
    public void setBundle(Context context, Bundle bundle) {
        // Writes the bundle into the same storage area as the single-key setters.
        StorageHelper.put(context, EVENT_RECORD_STORAGE, bundle);
    }

    @Override
    public void setInt(Context context, String key, int value) {
        StorageHelper.put(context, EVENT_RECORD_STORAGE, key, value);
    }

    @Override
    public void setLong(Context context, String key, long value) {
        StorageHelper.put(context, EVENT_RECORD_STORAGE, key, value);
    }

    @Override
    public void setString(Context context, String key, String value) {
        StorageHelper.put(context, EVENT_RECORD_STORAGE, key, value);
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile EventDao instance;

    public static EventDao getInstance() {
        if (instance == null) {
            synchronized (EventDao.class) {
                if (instance == null) {
                    instance = new EventDao();
                }
            }
        }
        return instance;
    }

}
