package com.lanrato.riversdk.salvage;

import android.app.Activity;
import android.util.Base64;

import com.gm99.mus.R;
import com.gm99.mus.TestSupport;
import com.jalderio.mus.newplugin.UnityInterface;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.log.beans.InitRequestResult;
import com.lanrato.riversdk.core.log.beans.UploadConfig;
import com.lanrato.riversdk.core.net.chunks.BaseTaskHandler;
import com.lanrato.riversdk.core.net.chunks.ChunkTask;
import com.lanrato.riversdk.server.RiverServer;
import com.lanrato.riversdk.server.WebRoutes;
import com.lanrato.riversdk.transfer.TaskListener;
import com.lanrato.riversdk.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Five forward taps on the web toolbar send the SDK's log file to the server in slices. */
@RunWith(RobolectricTestRunner.class)
public class LogSalvageTest {
    /**
     * A new server is started by each setUp, and the tests read its records to see what the upload
     * sent.
     */
    private RiverServer server;
    private Activity page;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
        // Sixty lines give the log file enough bytes that the first test can expect it to arrive
        // as more than one chunk.
        for (int i = 0; i < 60; i++) {
            LogHelper.i("LogSalvageTest", "line ", i, " of the log the upload sends");
        }
        // The user center starts WebViewActivity from the Unity activity. idle() lets that start
        // happen, so getNextStartedActivity() returns the intent that builds the page tapForward
        // clicks on.
        UnityInterface.SDKPresentUserCenterView();
        TestSupport.idle();
        page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(com.unity3d.player.UnityPlayer.currentActivity).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() {
        // The refusal is set through a static call on WebRoutes, so it would outlive this test's
        // server unless it is reset here.
        WebRoutes.setLogUploadAllowed(true);
    }

    private void tapForward(int times) {
        for (int i = 0; i < times; i++) {
            page.findViewById(R.id.iv_gofoward).performClick();
        }
    }

    /**
     * Adds up the decoded bytes of every chunk the server holds, in any order; for example, chunks
     * of 100, 100 and 37 bytes give 237. The first test compares this total with the size the
     * upload announced, to know that the last chunk has arrived.
     */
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
        // The size is read as a Number because the record's numbers come back as Double, as the
        // offsets cast below show.
        TestSupport.waitFor(() -> server.records("log_uploads").size() == 1
                && received() == ((Number) server.records("log_uploads").get(0).get("size")).longValue());
        // All chunks arriving is not the same as the run ending, so the test also waits for the
        // listener's finished log line before counting anything.
        TestSupport.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("salvageLog onFinished")));

        List<Map<String, Object>> chunks = server.records("log_chunks");
        // Sorting by offset makes the joined bytes independent of the order in which the server
        // recorded the chunks.
        chunks.sort((a, b) -> Double.compare((Double) a.get("offset"), (Double) b.get("offset")));
        ByteArrayOutputStream arrived = new ByteArrayOutputStream();
        for (Map<String, Object> chunk : chunks) {
            arrived.write(Base64.decode((String) chunk.get("data"), Base64.NO_WRAP));
        }
        byte[] log = Files.readAllBytes(LogHelper.getLogFile().toPath());
        assertTrue(chunks.size() > 1);
        // The log file may have grown after the upload read it, so only its leading arrived.size()
        // bytes are compared; what arrived must match that prefix byte for byte.
        assertArrayEquals(Arrays.copyOf(log, arrived.size()), arrived.toByteArray());
        // Ten taps still leave exactly one upload record.
        assertEquals(1, server.records("log_uploads").size());
    }

    @Test
    public void aRefusedUploadSendsNothingAndTheNextTriggerTriesAgain() throws Exception {
        // With uploads refused, the run must end in onError with CODE_NOT_ALLOWED and no chunk
        // must reach the server. The second round of five taps, with uploads allowed again, shows
        // that the refusal does not block later triggers.
        WebRoutes.setLogUploadAllowed(false);
        tapForward(5);
        TestSupport.waitFor(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.msg.equals("salvageLog onError code=" + LogSalvageManager.CODE_NOT_ALLOWED)));
        assertEquals(0, server.records("log_chunks").size());

        WebRoutes.setLogUploadAllowed(true);
        tapForward(5);
        TestSupport.waitFor(() -> server.records("log_uploads").size() == 1);
    }

    /** What a handler's listener heard, in order; onProgress runs the hook when one is set. */
    private static class Heard implements TaskListener {
        /**
         * Progress is not recorded here, so the event lists compared below stay the same whatever
         * the number of slices.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The stop test sets this hook to handler::stop, so the handler is stopped from inside its
         * first progress callback.
         */
        Runnable onProgress;

        @Override
        public void onReady(ChunkTask task) {
            events.add("ready");
        }

        @Override
        public void onStart(ChunkTask task) {
            events.add("start");
        }

        @Override
        public void onProgress(long completedSize, long totalSize) {
            if (onProgress != null) {
                onProgress.run();
            }
        }

        @Override
        public void onError(int code, ChunkTask task, Exception e) {
            events.add("error " + code);
        }

        @Override
        public void onStop(ChunkTask task) {
            events.add("stop");
        }

        @Override
        public void onFinished(ChunkTask task) {
            events.add("finished");
        }
    }

    /**
     * The handler set up as the upload sets it, for an upload the server knows, with 100-byte
     * slices; it runs on the calling thread.
     */
    private <T extends LogUploadHandler> T prepared(T handler, Heard heard) {
        Map<String, Object> upload = new HashMap<>();
        upload.put("uploadId", "u1");
        upload.put("token", "t1");
        server.keep("log_uploads", upload);
        InitRequestResult init = new InitRequestResult();
        init.setUploadId("u1");
        init.setToken("t1");
        UploadConfig config = new UploadConfig();
        // With 100-byte slices, a 300-byte task needs more than one slice, which lets the stop
        // test stop the upload after the first chunk.
        config.setSlice("100");
        init.setUploadConfig(config);
        handler.setInitResult(init);
        handler.setListener(heard);
        handler.setExecutor(null);
        return handler;
    }

    private ChunkTask task(int bytes) throws Exception {
        // Each task reads a new temp file of zeroed bytes in the page's cache dir. A size of 0
        // gives the empty source that the failure test uses.
        File source = File.createTempFile("salvage", ".log", page.getCacheDir());
        Files.write(source.toPath(), new byte[bytes]);
        return new ChunkTask(server.url() + LogSalvageManager.PATH_CHUNK, source.getName(), source, null);
    }

    @Test
    public void aStoppedUploadEndsStoppedAndItsHandlerRunsTheNextOne() throws Exception {
        Heard heard = new Heard();
        LogUploadHandler handler = prepared(new LogUploadHandler(page), heard);
        // Because the stop happens after one slice has gone, the events end in stop rather than
        // finished, and the server holds one chunk.
        heard.onProgress = handler::stop;
        ChunkTask stopped = task(300);
        handler.start(stopped);
        assertEquals(Arrays.asList("ready", "start", "stop"), heard.events);
        assertEquals(2, stopped.getStatus());
        assertEquals(1, server.records("log_chunks").size());
        // A second stop on a handler that is already stopped must still allow the next start below
        // to run through to finished.
        handler.stop();

        heard.events.clear();
        // With the hook cleared, the same handler runs a new task to completion, so a stopped
        // handler can be reused.
        heard.onProgress = null;
        ChunkTask next = task(300);
        handler.start(next);
        assertEquals(Arrays.asList("ready", "start", "finished"), heard.events);
        assertEquals(3, next.getStatus());

        // Stopped while it prepares: the run ends stopped, and the next start runs.
        boolean[] stopInPrepare = {true};
        // The one-element array lets the anonymous subclass read a flag that the test changes
        // between the two runs.
        Heard early = new Heard();
        LogUploadHandler stoppedEarly = prepared(new LogUploadHandler(page) {
            @Override
            protected void prepare(ChunkTask task) throws Exception {
                if (stopInPrepare[0]) {
                    stop();
                }
                super.prepare(task);
            }
        }, early);
        stoppedEarly.start(task(300));
        // Only the last event is checked. The run that stops during prepare must end in stop, and
        // the next run, with the flag off, must end in finished, so that stop does not stay on the
        // handler.
        assertEquals("stop", early.events.get(early.events.size() - 1));
        stopInPrepare[0] = false;
        stoppedEarly.start(task(300));
        assertEquals("finished", early.events.get(early.events.size() - 1));
    }

    @Test
    public void aFailedUploadIsNotReportedFinished() throws Exception {
        Heard heard = new Heard();
        LogUploadHandler handler = prepared(new LogUploadHandler(page), heard);
        ChunkTask empty = task(0);
        handler.start(empty);
        // A zero-byte task fails before onStart is reported. When the same task is started again,
        // events become ready, error, ready, error, so index 3 holds the second run's error rather
        // than a finished.
        assertEquals(Arrays.asList("ready", "error 100007"), heard.events);
        assertEquals(-1, empty.getStatus());
        handler.start(empty);
        assertEquals("error 100007", heard.events.get(3));

        Heard refused = new Heard();
        ChunkTask task = task(300);
        prepared(new LogUploadHandler(page) {
            @Override
            protected boolean shouldContinue() {
                return false;
            }
        }, refused).start(task);
        // When shouldContinue returns false, the run fails after start with error 100003 and is
        // never reported finished.
        assertEquals(Arrays.asList("ready", "start", "error 100003"), refused.events);
        assertEquals(-1, task.getStatus());
    }

    @Test
    public void aReusedHandlerRetriesAfresh() throws Exception {
        int[] failures = {3};
        Heard heard = new Heard();
        LogUploadHandler handler = prepared(new LogUploadHandler(page) {
            @Override
            protected void prepare(ChunkTask task) throws Exception {
                if (failures[0] > 0) {
                    throw new BaseTaskHandler.NetException("attempt " + failures[0]--);
                }
                super.prepare(task);
            }
        }, heard);
        // prepare throws three times within one start, yet the listener still hears exactly one
        // ready, start and finished; the failed attempts add no events.
        handler.start(task(100));
        assertEquals(Arrays.asList("ready", "start", "finished"), heard.events);

        failures[0] = 1;
        heard.events.clear();
        // A single failure on the second start still ends in finished, so the failures counted in
        // the first run do not carry over into the second.
        handler.start(task(100));
        assertEquals(Arrays.asList("ready", "start", "finished"), heard.events);
    }
}
