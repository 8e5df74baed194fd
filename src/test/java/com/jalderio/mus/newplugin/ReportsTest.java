/*
 * Starts a RiverServer and launches the app before each test, then checks the reports the server
 * kept. Each test either relies on a report made during launch or drives a UnityInterface call and
 * runs TestSupport.idle() so queued work runs. It then waits for the first record of the event,
 * checks its gid and reads its params.
 */
package com.jalderio.mus.newplugin;

import com.gm99.mus.TestSupport;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.server.RiverServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The reports the game makes reach the server stand-in with their fields. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private RiverServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before launch because startReportsTheAppVersion makes no call of
        // its own and relies on a report sent during launch.
        server = TestSupport.startServer();
        TestSupport.launch();
    }

    /** The params of the first report of the event the server kept, waiting for it. */
    private Map<String, Object> reported(final String event) throws Exception {
        // Polls until at least one record of the event exists, since get(0) on an empty list would
        // throw. Only the first record is read, so later duplicates are not checked.
        TestSupport.waitFor(() -> !TestSupport.reports(server, event).isEmpty());
        Map<String, Object> record = TestSupport.reports(server, event).get(0);
        assertEquals("1006471", record.get("gid"));
        return TestSupport.params(record);
    }

    @Test
    public void startReportsTheAppVersion() throws Exception {
        assertEquals("1.0", reported("app_version").get("versionName"));
    }

    @Test
    public void eventDotReportsTheGameEvent() throws Exception {
        // The double-underscore string carries the event name and a key/value pair: login__day__3
        // is read back as event login with day = "3".
        UnityInterface.eventDot("login__day__3");
        TestSupport.idle();
        assertEquals("3", reported("login").get("day"));
    }

    @Test
    public void submitRoleInfoReportsTheRole() throws Exception {
        // The fields are separated by double underscores. The asserts read the 1st, 3rd, 4th and
        // 5th fields (s1, r42, Hero, 15) as serverCode, roleId, roleName and roleLevel.
        UnityInterface.SDKSubmitRoleInfo("s1__Server One__r42__Hero__15__100__Guild__3__1700000000__1700000100");
        TestSupport.idle();
        Map<String, Object> params = reported(RiverSDKApi.EVENT_REPORT_SERVER_CODE);
        assertEquals("s1", params.get("serverCode"));
        assertEquals("r42", params.get("roleId"));
        assertEquals("Hero", params.get("roleName"));
        assertEquals("15", params.get("roleLevel"));
        // Only presence is checked for vipLevel, not which field it comes from.
        assertNotNull(params.get("vipLevel"));
    }

    @Test
    public void createRoleReportsTheRole() throws Exception {
        // This call carries nine fields against ten for SDKSubmitRoleInfo, yet it reports to the
        // same EVENT_REPORT_SERVER_CODE event.
        UnityInterface.SDKCreateRole("s1__Server One__r9__Hero__1__0__Guild__0__1700000000");
        TestSupport.idle();
        Map<String, Object> params = reported(RiverSDKApi.EVENT_REPORT_SERVER_CODE);
        assertEquals("r9", params.get("roleId"));
        assertEquals("Hero", params.get("roleName"));
    }
}
