/*
 * Checks that the application's startup has already run when a test begins. The application is the
 * SDK proxy and the init flag is set. Logging writes a file, InitTask finishes, and an event sent
 * through the data monitor reaches the local test server's reports. Launching the game leaves
 * UnityActivity as the proxy's current activity.
 */
package com.lanrato.riversdk.gm99;

import android.content.Context;

import com.gm99.mus.TestSupport;
import com.jalderio.mus.unityactivity.UnityActivity;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.server.RiverServer;
import com.lanrato.riversdk.task.InitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GM99ApplicationTest {
    @Test
    public void appStartRunsThePlatformsStartUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RiverSDKApplicationProxy);
        assertTrue(GM99Application.Companion.getMIsInit());
        // Logging on: the SDK's lines reach its log file.
        LogHelper.i("GM99ApplicationTest", "logging on");
        assertTrue(LogHelper.getLogFile().exists());
        // Polls until InitTask reports done, so the monitor check below only runs after
        // initialization.
        TestSupport.waitFor(InitTask::isInitDone);
        // The monitor was set up: an event reaches the server's reports.
        RiverServer server = TestSupport.startServer();
        RiverDataMonitor.getInstance().trackEvent("app_test", Collections.singletonMap("k", "v"));
        // Reports travel to the server asynchronously, so the test waits for a record whose
        // "event" field matches.
        TestSupport.waitFor(() -> server.records("reports").stream().anyMatch(r -> "app_test".equals(r.get("event"))));
        // Launching the game must make the proxy track UnityActivity as the current activity.
        TestSupport.launch();
        assertTrue(RiverSDKApplicationProxy.getCurrentActivity() instanceof UnityActivity);
    }
}
