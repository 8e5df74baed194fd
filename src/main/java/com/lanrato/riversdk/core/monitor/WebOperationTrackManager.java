package com.lanrato.riversdk.core.monitor;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;
import com.lanrato.riversdk.core.monitor.model.WebOperationNode;
import com.lanrato.riversdk.util.StringUtils;
import com.lanrato.riversdk.util.TimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the trail of what the player does in the SDK's web pages (in WebOperationsDao) and reports
 * it with the result of a third-party payment made there. The trail holds the operations the page
 * pushes and the last page loaded (one row of type "url").
 */
public class WebOperationTrackManager {
    private static final String TAG = "WebOperationTrackManager";
    public static final String TYPE_URL = "url";
    public static final String EVENT_THIRD_PART_PAY = "third_part_pay_result";

    private static volatile WebOperationTrackManager instance;

    private WebOperationTrackManager() {
    }

    public static WebOperationTrackManager getInstance() {
        if (instance == null) {
            synchronized (WebOperationTrackManager.class) {
                if (instance == null) {
                    instance = new WebOperationTrackManager();
                }
            }
        }
        return instance;
    }

    /** Keeps an operation the page pushed: JSON with "type", "operation" and "extentParam". */
    public void addOperation(String opJsonData) {
        try {
            JSONObject op = new JSONObject(opJsonData);
            WebOperationsDao.getInstance().insert(new WebOperationNode(op.optString("type"), op.optString("operation"),
                    op.optString("extentParam"), TimeFormatter.format(System.currentTimeMillis())));
        } catch (JSONException | NullPointerException e) {
            LogHelper.w(TAG, "operation not kept, not JSON: ", opJsonData);
        }
    }

    /** Keeps the page just loaded as the trail's one "url" row. */
    public void interceptUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        WebOperationsDao dao = WebOperationsDao.getInstance();
        dao.deleteBy(TYPE_URL);
        dao.insert(new WebOperationNode(TYPE_URL, url, "", TimeFormatter.format(System.currentTimeMillis())));
    }

    /** Reports the payment's status with the trail kept until now, then clears that trail. */
    public void reportThirdPartPayResult(String storeStatus) {
        long cutOff = System.currentTimeMillis() + 1;
        WebOperationsDao dao = WebOperationsDao.getInstance();
        List<Map<String, String>> operations = new ArrayList<>();
        for (WebOperationNode node : dao.queryListBefore(cutOff)) {
            Map<String, String> op = new HashMap<>();
            op.put("type", node.getType());
            op.put("operation", node.getOperation());
            op.put("extentParam", node.getExtentParam());
            op.put("time", node.getOprationTime());
            operations.add(op);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("status", storeStatus);
        params.put("operations", operations);
        RiverDataMonitor.getInstance().trackEvent(EVENT_THIRD_PART_PAY, params);
        dao.deleteBefore(cutOff);
    }
}
