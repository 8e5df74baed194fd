/*
 * Posts each monitor record through HttpManager to the report path and only logs the outcome,
 * naming the record by its "event" entry.
 */
package com.lanrato.riversdk.datamonitor;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.http.HttpManager;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends each record of the data monitor to the SDK's server ("report").
 */
public class DataMonitorCallback {
    private static final String TAG = "DataMonitorCallback";
    public static final String PATH_REPORT = "report";

    /**
     * The callbacks read record again later, so changing the map after this call changes what gets
     * logged.
     */
    public void onRecord(Context context, final Map<String, Object> record) {
        HttpManager.post(context, PATH_REPORT, record, new HttpManager.ResultListener() {
            @Override
            public void onSuccess(JSONObject data) {
                LogHelper.d(TAG, "reported ", record.get("event"));
            }

            @Override
            public void onFailure(String msg) {
                LogHelper.w(TAG, "report of ", record.get("event"), " failed: ", msg);
            }
        });
    }
}
