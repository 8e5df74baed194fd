/*
 * Exercises the JavaScript bridge object that the SDK's web view exposes. setUp starts the local
 * server, launches the game and waits for init. Each test asks Unity for a page, builds the
 * started WebViewActivity from its intent, and finds the SDKWebView inside it. It then calls the
 * interface registered under JS_INTERFACE_NAME directly, as page script would. Outcomes show up in
 * started intents, the last script the view evaluated, the stored web operations, and reports that
 * reach the server.
 */
package com.lanrato.riversdk.gm99.webview.js;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.share.FacebookShare;
import com.gm99.mus.TestSupport;
import com.jalderio.mus.newplugin.UnityInterface;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.WebOperationTrackManager;
import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.core.webveiew.view.IContentView;
import com.lanrato.riversdk.server.RiverServer;
import com.lanrato.riversdk.task.InitTask;
import com.lanrato.riversdk.webview.WebViewActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A page in the SDK's web view calling the bridge as its script does. */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    private RiverServer server;
    private Activity screen;
    private ShadowWebView page;
    private GM99JSMethod bridge;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
        TestSupport.waitFor(InitTask::isInitDone);
    }

    /** Opens the screen the game's activity started and finds its page's bridge. */
    private void openStarted() {
        // Idling lets the game activity's start of the page screen be recorded before it is read.
        TestSupport.idle();
        Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        TestSupport.idle();
        WebView webView = find(screen.getWindow().getDecorView());
        page = shadowOf(webView);
        // The bridge is the object registered on the web view, so calls here follow the same path
        // as a page's script.
        bridge = (GM99JSMethod) page.getJavascriptInterface(SDKWebView.JS_INTERFACE_NAME);
    }

    /**
     * Searches depth-first and returns the first SDKWebView; the loop condition skips children of
     * anything that is not a ViewGroup.
     */
    private static SDKWebView find(View view) {
        if (view instanceof SDKWebView) {
            return (SDKWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SDKWebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The JSON the page's function got in the last script run on the page. */
    private JSONObject answered(String function) throws Exception {
        // Waits until the last evaluated script is a call to the given function, since answers are
        // evaluated asynchronously.
        TestSupport.waitFor(() -> page.getLastEvaluatedJavascript() != null
                && page.getLastEvaluatedJavascript().startsWith(function + "("));
        String script = page.getLastEvaluatedJavascript();
        // The argument is a quoted JSON string. For gotInfo("{\"a\":1}"), stripping "gotInfo(" and
        // ")" leaves "{\"a\":1}". Wrapping it in brackets parses it as a one-string array, and
        // that string is parsed as the object.
        String argument = script.substring(function.length() + 1, script.length() - 1);
        return new JSONObject(new JSONArray("[" + argument + "]").getString(0));
    }

    private List<Map<String, Object>> reported(String event, int count) throws Exception {
        // Waits for at least count reports, then returns every matching report's params, which can
        // be more than count.
        TestSupport.waitFor(() -> TestSupport.reports(server, event).size() >= count);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> report : TestSupport.reports(server, event)) {
            found.add(TestSupport.params(report));
        }
        return found;
    }

    @Test
    public void closeWebviewClosesThePagesScreen() {
        UnityInterface.SDKPresentUserCenterView();
        openStarted();
        bridge.closeWebview();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void openWebViewOpenBrowserAndChatOpenTheirUrls() {
        UnityInterface.SDKPresentUserCenterView();
        openStarted();
        // The URL on the local server is expected to open in another WebViewActivity, while
        // openBrowser uses ACTION_VIEW.
        bridge.openWebView("{\"url\":\"" + server.url() + "page/faq\"}");
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "page/faq", web.getStringExtra(IContentView.KEY_URL));

        bridge.openBrowser("{\"url\":\"https://example.org/news\"}");
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/news", browser.getDataString());

        // The game and server ids are expected as query parameters on the server's vipchat page.
        bridge.openVIPChatInBrowser("g7", "s2");
        assertEquals(server.url() + "page/vipchat?gameId=g7&serverId=s2", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushOpStackKeepsTheOperationAndChangeStoreStatusReportsIt() throws Exception {
        UnityInterface.SDKPresentUserCenterView();
        openStarted();
        bridge.pushOpStack("{\"type\":\"click\",\"operation\":\"buy\",\"extentParam\":\"sku9\"}");
        // queryListBefore with now + 1 includes everything stored so far.
        assertEquals("sku9", WebOperationsDao.getInstance().queryListBefore(System.currentTimeMillis() + 1).get(0).getExtentParam());

        bridge.changeStoreStatus("paid");
        Map<String, Object> report = reported(WebOperationTrackManager.EVENT_THIRD_PART_PAY, 1).get(0);
        assertEquals("paid", report.get("status"));
        assertTrue(String.valueOf(report.get("operations")).contains("sku9"));
        // Reporting the store status is expected to empty the stored operations.
        assertEquals(0, WebOperationsDao.getInstance().queryListBefore(System.currentTimeMillis() + 1).size());
    }

    @Test
    public void trackLoadTimeKeepsThePagesUrlOrFillsTheWebViews() throws Exception {
        UnityInterface.SDKPresentUserCenterView();
        openStarted();
        bridge.trackLoadTime("{\"url\":\"https://example.org/a\",\"loadTime\":120}");
        // This call has no url, so the report is expected to take the web view's page, the user
        // center.
        bridge.trackLoadTime("{\"loadTime\":80}");
        List<Map<String, Object>> reports = reported(RiverDataMonitor.EVENT_WEB_LOAD_TIME, 2);
        // The two reports are sent at once and may reach the server in either order.
        if (Double.valueOf(80.0).equals(reports.get(0).get("loadTime"))) {
            java.util.Collections.reverse(reports);
        }
        assertEquals("https://example.org/a", reports.get(0).get("url"));
        assertEquals(server.url() + "page/usercenter", reports.get(1).get("url"));
        assertEquals(80.0, reports.get(1).get("loadTime"));
    }

    @Test
    public void thePopupGetsItsInfoAndClosesWhenItsPageIsDone() throws Exception {
        String url = server.url() + "page/faq";
        // Opening a popup page goes through the same started-activity path as the user center.
        UnityInterface.showSQWebDialog(url);
        openStarted();
        bridge.initPopupInfo("{\"callback\":\"gotInfo\"}");
        JSONObject info = answered("gotInfo");
        assertEquals(url, info.getJSONObject("config").getString("popupLink"));
        // No action id was given, so the info carries an empty string.
        assertEquals("", info.getString("tcaActionId"));

        // A null argument is enough to close the popup screen.
        bridge.onPopupWindowFinished(null);
        TestSupport.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void hideWindowWithinDaysClosesThePopupAndKeepsItShut() throws Exception {
        String url = server.url() + "page/faq";
        UnityInterface.showSQWebDialog(url);
        openStarted();
        bridge.hideWindowWithinDays("{\"days\":3}");
        TestSupport.idle();
        assertTrue(screen.isFinishing());

        UnityInterface.showSQWebDialog(url);
        TestSupport.idle();
        // Within the three days, asking for the same popup starts no activity.
        assertNull(shadowOf(UnityPlayer.currentActivity).getNextStartedActivity());
    }

    @Test
    public void fbShareSharesTheImageAndAnswersThePage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Writes a three-byte file so the shared image path exists.
            out.write(new byte[]{1, 2, 3});
        }
        UnityInterface.SDKPresentUserCenterView();
        openStarted();
        // Counts earlier shares so that exactly one new share can be checked, along with status 1
        // in the page's callback.
        int before = FacebookShare.shared().size();
        bridge.fbShare("{\"imagePath\":\"" + image.getPath() + "\",\"awardId\":\"a1\",\"serverId\":\"s1\","
                + "\"roleId\":\"r1\",\"roleName\":\"Hero\"}");
        JSONObject result = answered(com.lanrato.riversdk.jsmethod.JSMethodPresenter.CALLBACK_FB_SHARE);
        assertEquals(1, result.getInt("status"));
        assertEquals(before + 1, FacebookShare.shared().size());
    }
}
