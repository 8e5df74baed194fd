package com.lanrato.riversdk.core.monitor;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.datamonitor.DataMonitorCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's data monitor: turns events (the game's, the SDK's, clicks, web load times) into
 * records and hands each to the callback set by init. Each record holds "event", "time" (ms),
 * "gid", "pid", "device", "package" and the event's "params".
 */
public class RiverDataMonitor {
    private static final String TAG = "RiverDataMonitor";
    public static final String EVENT_VIEW_CLICK = "view_click";
    public static final String EVENT_WEB_LOAD_TIME = "web_load_time";

    private static volatile RiverDataMonitor instance;
    private Context context;
    private DataMonitorCallback callback;

    private RiverDataMonitor() {
    }

    public static RiverDataMonitor getInstance() {
        if (instance == null) {
            synchronized (RiverDataMonitor.class) {
                if (instance == null) {
                    instance = new RiverDataMonitor();
                }
            }
        }
        return instance;
    }

    /** Sets where records go. */
    public void init(Context context, DataMonitorCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    /** Reports the event with its params; before init there is nowhere to send it, so it is logged only. */
    public void trackEvent(String event, Map<String, ?> params) {
        if (callback == null) {
            LogHelper.w(TAG, "not initialised, event dropped: ", event);
            return;
        }
        Map<String, Object> record = new HashMap<>();
        record.put("event", event);
        record.put("time", System.currentTimeMillis());
        record.put("gid", RiverSDKApi.getMetaData(context, RiverSDKApi.META_GID));
        record.put("pid", RiverSDKApi.getMetaData(context, RiverSDKApi.META_PID));
        record.put("device", RiverSDKApi.getDeviceId(context));
        record.put("package", context.getPackageName());
        record.put("params", new HashMap<String, Object>(params));
        LogHelper.i(TAG, "track ", record);
        callback.onRecord(context, record);
    }

    /** Reports a click on the view, naming the screen (host) it belongs to and the view's id. */
    public void trackViewClick(Object host, View view) {
        Map<String, Object> params = new HashMap<>();
        params.put("host", host == null ? "" : host.getClass().getName());
        params.put("view", viewName(view));
        trackEvent(EVENT_VIEW_CLICK, params);
    }

    /** Reports a web page's load times as the page sent them. */
    public void trackWebLoadTime(Map data) {
        Map<String, Object> params = new HashMap<>();
        for (Object key : data.keySet()) {
            params.put(String.valueOf(key), data.get(key));
        }
        trackEvent(EVENT_WEB_LOAD_TIME, params);
    }

    private static String viewName(View view) {
        if (view == null) {
            return "";
        }
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                return String.valueOf(view.getId());
            }
        }
        return view.getClass().getSimpleName();
    }
}
