/*
 * Opens the SDK's web screens the way the game does: it calls UnityInterface, then builds the
 * WebViewActivity that the Unity activity asked to start. Each screen is checked through
 * Robolectric's ShadowWebView and ShadowLog. openStarted, find and webView locate the SDKWebView
 * inside the activity's decor view. logged counts log lines, so each test can assert how many
 * times a page lifecycle or popup status event fired.
 */
package com.lanrato.riversdk.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gm99.mus.R;
import com.gm99.mus.TestSupport;
import com.jalderio.mus.newplugin.UnityInterface;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.core.webveiew.view.IExtendView;
import com.lanrato.riversdk.gm99.webview.GM99SDKWebview;
import com.lanrato.riversdk.server.RiverServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's web pages as the game opens them: user center, FAQ and the transparent web dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private RiverServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
        // launch() writes log lines too; clearing them here keeps logged() counts to exactly what
        // each test triggers.
        ShadowLog.clear();
    }

    /** Starts the web screen the game's activity asked for. */
    static ActivityController<WebViewActivity> openStarted() {
        // idle lets the Unity activity's startActivity call happen. A null intent means the call
        // started no screen, and the assert reports that instead of a later NullPointerException.
        TestSupport.idle();
        Intent intent = shadowOf(UnityPlayer.currentActivity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        // Runs work that the activity posted during setup before the test inspects it.
        TestSupport.idle();
        return controller;
    }

    /**
     * Searches depth first and returns the first view of the type, checking the view itself before
     * its children; it returns null when nothing in the subtree matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SDKWebView webView(Activity activity) {
        return find(activity.getWindow().getDecorView(), SDKWebView.class);
    }

    /**
     * Matches by substring across every ShadowLog entry since the last clear, so a message with
     * text before or after the phrase still counts.
     */
    private static int logged(String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            count += item.msg.contains(text) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void userCenterLoadsItsPageAndTheToolbarDrivesIt() {
        UnityInterface.SDKPresentUserCenterView();
        ActivityController<WebViewActivity> controller = openStarted();
        WebViewActivity activity = controller.get();
        SDKWebView webView = webView(activity);
        // The user center gets the GM99SDKWebview subclass, with the script bridge registered
        // under JS_INTERFACE_NAME.
        assertTrue(webView instanceof GM99SDKWebview);
        ShadowWebView shadow = shadowOf((WebView) webView);
        assertEquals(server.url() + "page/usercenter", shadow.getLastLoadedUrl());
        assertNotNull(shadow.getJavascriptInterface(SDKWebView.JS_INTERFACE_NAME));
        assertEquals(1, logged("userCenter: onViewShow"));

        // The two history entries give back and forward somewhere to go. The test then checks that
        // each toolbar button made exactly one matching WebView call.
        shadow.pushEntryToHistory(server.url() + "page/usercenter");
        shadow.pushEntryToHistory(server.url() + "page/faq");
        activity.findViewById(R.id.iv_goback).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        activity.findViewById(R.id.iv_gofoward).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        activity.findViewById(R.id.iv_reload).performClick();
        assertEquals(1, shadow.getReloadInvocations());

        activity.findViewById(R.id.iv_close).performClick();
        // Close only finishes the activity; the dismiss log is checked after the controller has
        // driven the activity through destroy.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(1, logged("userCenter: onViewDismiss"));
    }

    @Test
    public void faqLoadsItsPage() {
        UnityInterface.SDKPresentFAQView();
        SDKWebView webView = webView(openStarted().get());
        assertEquals(server.url() + "page/faq", shadowOf((WebView) webView).getLastLoadedUrl());
        assertEquals(1, logged("faq: onViewShow"));
    }

    @Test
    public void aBbsPageHidesTheToolbarUntilAnotherPageLoads() {
        UnityInterface.SDKPresentUserCenterView();
        SDKWebView webView = webView(openStarted().get());
        IExtendView toolbar = webView.getExtendView();
        WebViewClient client = shadowOf((WebView) webView).getWebViewClient();

        // A bbs address passed through the client hides the toolbar, and show() leaves it hidden
        // while that page is current. After a non-bbs address, show() makes it visible again.
        client.shouldOverrideUrlLoading(webView, server.url() + "bbs/topic/1");
        assertEquals(View.GONE, toolbar.getVisibility());
        toolbar.show();
        assertEquals(View.GONE, toolbar.getVisibility());

        client.shouldOverrideUrlLoading(webView, server.url() + "page/faq");
        toolbar.show();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }

    @Test
    public void showWebDialogOpensTheTransparentPopupAndReportsItsCloseOnce() throws Exception {
        String url = server.url() + "page/faq";
        UnityInterface.showSQWebDialog(url);
        ActivityController<WebViewActivity> controller = openStarted();
        WebViewActivity activity = controller.get();
        SDKWebView webView = webView(activity);
        assertEquals(url, shadowOf((WebView) webView).getLastLoadedUrl());
        // The dialog form of the screen gets a transparent web view background.
        assertEquals(Color.TRANSPARENT, shadowOf((WebView) webView).getBackgroundColor());

        // The close button is found by its class, because the test looks it up without an id.
        View close = find(activity.getWindow().getDecorView(), com.lanrato.riversdk.core.view.ClickEffectedImageView.class);
        close.performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(1, logged("GM99PopupPageStatus: popup_page_close"));
        // The close is logged once when the activity is destroyed. The report reaches the server
        // later, which is why the test waits for it.
        TestSupport.waitFor(() -> TestSupport.reports(server, "popup_page_close").size() == 1);
    }

    @Test
    public void onlyAFailureOfThePopupsPageIsReported() {
        String url = server.url() + "page/faq";
        UnityInterface.showSQWebDialog(url);
        ActivityController<WebViewActivity> controller = openStarted();
        SDKWebView webView = webView(controller.get());
        WebViewClient client = shadowOf((WebView) webView).getWebViewClient();

        // Only a failure of the popup's own URL is reported: an error for another resource logs
        // nothing, even with an about:blank start in between. After a failure, finishing that URL
        // is not reported as success; a new onPageStarted for it lets the next finish log success
        // once.
        client.onPageStarted(webView, url, null);
        client.onPageStarted(webView, "about:blank", null);
        client.onReceivedError(webView, -2, "host not found", server.url() + "other.js");
        assertEquals(0, logged("GM99PopupPageStatus: popup_page_fail"));
        client.onReceivedError(webView, -2, "host not found", url);
        assertEquals(1, logged("GM99PopupPageStatus: popup_page_fail"));
        client.onPageFinished(webView, url);
        assertEquals(0, logged("GM99PopupPageStatus: popup_page_success"));

        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
        assertEquals(1, logged("GM99PopupPageStatus: popup_page_success"));
        controller.pause().stop().destroy();
        // Destroying the screen still logs exactly one close, even though its page failed once.
        assertEquals(1, logged("GM99PopupPageStatus: popup_page_close"));
    }
}
