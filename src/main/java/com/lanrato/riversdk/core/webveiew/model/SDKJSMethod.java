package com.lanrato.riversdk.core.webveiew.model;

import android.app.Activity;
import android.webkit.WebView;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.webview.WebViewPresenter;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Base of the JS bridge a page calls (SDKWebView.addJSMethod installs it). It holds its web view
 * weakly, finds the activity showing it and calls page functions back.
 */
public class SDKJSMethod {
    private static final String TAG = "SDKJSMethod";
    protected WeakReference<WebView> mWebViewWF = new WeakReference<>(null);

    public SDKJSMethod() {
    }

    public void setWebView(WebView webView) {
        mWebViewWF = new WeakReference<>(webView);
    }

    public WebView getWebView() {
        return mWebViewWF.get();
    }

    /** The activity showing the page, or null when the web view is gone. */
    public Activity getActivity() {
        WebView webView = getWebView();
        return webView == null ? null : WebViewPresenter.findActivity(webView.getContext());
    }

    /** Calls the page's function with the JSON text as its one argument, on the main thread. */
    public void invokeJSMethod(final String methodName, String jsonData) {
        final WebView webView = getWebView();
        if (webView == null) {
            LogHelper.w(TAG, "no web view for ", methodName);
            return;
        }
        final String script = methodName + "(" + JSONObject.quote(jsonData == null ? "" : jsonData) + ")";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
