package com.lanrato.riversdk.salvage;

import android.app.Activity;
import android.util.Base64;

import com.gm99.mus.R;
import com.gm99.mus.TestSupport;
import com.jalderio.mus.newplugin.UnityInterface;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.server.RiverServer;
import com.lanrato.riversdk.server.WebRoutes;
import com.lanrato.riversdk.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Five forward taps on the web toolbar send the SDK's log file to the server in slices. */
@RunWith(RobolectricTestRunner.class)
public class LogSalvageTest {
    private RiverServer server;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
        for (int i = 0; i < 60; i++) {
            LogHelper.i("LogSalvageTest", "line ", i, " of the log the upload sends");
        }
        UnityInterface.SDKPresentUserCenterView();
        TestSupport.idle();
        page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(com.unity3d.player.UnityPlayer.currentActivity).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        WebRoutes.setLogUploadAllowed(true);
    }

    private void tapForward(int times) {
        for (int i = 0; i < times; i++) {
            page.findViewById(R.id.iv_gofoward).performClick();
        }
    }

    private long received() {
        long size = 0;
        for (Map<String, Object> chunk : server.records("log_chunks")) {
            size += Base64.decode((String) chunk.get("data"), Base64.NO_WRAP).length;
        }
        return size;
    }

    @Test
    public void fiveForwardTapsUploadTheLogOnceInSlices() throws Exception {
        tapForward(10);
        TestSupport.waitFor(() -> server.records("log_uploads").size() == 1
                && received() == ((Number) server.records("log_uploads").get(0).get("size")).longValue());
        TestSupport.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("salvageLog onFinished")));

        List<Map<String, Object>> chunks = server.records("log_chunks");
        chunks.sort((a, b) -> Double.compare((Double) a.get("offset"), (Double) b.get("offset")));
        ByteArrayOutputStream arrived = new ByteArrayOutputStream();
        for (Map<String, Object> chunk : chunks) {
            arrived.write(Base64.decode((String) chunk.get("data"), Base64.NO_WRAP));
        }
        byte[] log = Files.readAllBytes(LogHelper.getLogFile().toPath());
        assertTrue(chunks.size() > 1);
        assertArrayEquals(Arrays.copyOf(log, arrived.size()), arrived.toByteArray());
        assertEquals(1, server.records("log_uploads").size());
    }

    @Test
    public void aRefusedUploadSendsNothingAndTheNextTriggerTriesAgain() throws Exception {
        WebRoutes.setLogUploadAllowed(false);
        tapForward(5);
        TestSupport.waitFor(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.equals("salvageLog onError code=" + LogSalvageManager.CODE_NOT_ALLOWED)));
        assertEquals(0, server.records("log_chunks").size());

        WebRoutes.setLogUploadAllowed(true);
        tapForward(5);
        TestSupport.waitFor(() -> server.records("log_uploads").size() == 1);
    }
}
