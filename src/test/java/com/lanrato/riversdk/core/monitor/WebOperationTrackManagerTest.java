/*
 * Follows the web-operation trail from recording to report. WebOperationTrackManager stores click
 * operations and intercepted page urls through WebOperationsDao. reportThirdPartPayResult then
 * sends them with the pay status to the RiverServer, and the reported rows are deleted. The test
 * waits for InitTask to finish before using the manager.
 */
package com.lanrato.riversdk.core.monitor;

import com.gm99.mus.TestSupport;
import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;
import com.lanrato.riversdk.core.monitor.model.WebOperationNode;
import com.lanrato.riversdk.server.RiverServer;
import com.lanrato.riversdk.task.InitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebOperationTrackManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theWebTrailIsKeptReportedWithThePayResultAndCleared() throws Exception {
        final RiverServer server = TestSupport.startServer();
        TestSupport.waitFor(InitTask::isInitDone);
        WebOperationTrackManager manager = WebOperationTrackManager.getInstance();
        WebOperationsDao dao = WebOperationsDao.getInstance();
        // Set one millisecond before any insert, so an empty query before it shows that every
        // stored row is newer.
        long before = System.currentTimeMillis() - 1;
        manager.addOperation("{\"type\":\"click\",\"operation\":\"buy\",\"extentParam\":\"sku1\"}");
        // Of the five calls, only two rows remain. The text that is not JSON and the null url add
        // nothing, and step2 replaces step1.
        manager.addOperation("not json");
        manager.interceptUrl("https://pay.example/step1");
        manager.interceptUrl(null);
        manager.interceptUrl("https://pay.example/step2");

        assertEquals(0, dao.queryListBefore(before).size());
        // A bound one millisecond ahead includes rows stamped in the current millisecond. The rows
        // come back in insert order.
        List<WebOperationNode> kept = dao.queryListBefore(System.currentTimeMillis() + 1);
        assertEquals(2, kept.size());
        assertEquals("buy", kept.get(0).getOperation());
        assertEquals("sku1", kept.get(0).getExtentParam());
        // A page load replaces the kept page (delete by type).
        assertEquals("https://pay.example/step2", kept.get(1).getOperation());

        manager.reportThirdPartPayResult("success");
        // The report reaches the server asynchronously, so the test polls its reports records.
        TestSupport.waitFor(() -> !server.records("reports").isEmpty());
        Map<String, Object> report = server.records("reports").get(0);
        assertEquals(WebOperationTrackManager.EVENT_THIRD_PART_PAY, report.get("event"));
        Map<String, Object> params = (Map<String, Object>) report.get("params");
        assertEquals("success", params.get("status"));
        // Both kept rows travel in the report as its operations list.
        assertEquals(2, ((List<Object>) params.get("operations")).size());
        // What was reported is deleted (delete by time).
        assertTrue(dao.queryListBefore(System.currentTimeMillis() + 1000).isEmpty());
    }
}
