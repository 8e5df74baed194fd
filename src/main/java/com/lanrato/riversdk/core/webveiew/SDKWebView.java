package com.lanrato.riversdk.core.webveiew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod;
import com.lanrato.riversdk.core.webveiew.view.IExtendView;
import com.lanrato.riversdk.webview.WebViewPresenter;

/**
 * The SDK's web view: JavaScript and storage on, a client that shows progress and reports page
 * loads, an optional progress bar following the load, an optional extend view (a toolbar) that
 * drives it, the page's JS bridge and a scroll callback. Subclasses replace the client or
 * presenter in init after calling the base.
 */
public class SDKWebView extends WebView {
    private static final String TAG = "SDKWebView";
    /** The name page JavaScript reaches the bridge under: window.RiverSDK.closeWebview(). */
    public static final String JS_INTERFACE_NAME = "RiverSDK";

    /** Hears the page scroll (the content view that shows the web view). */
    public interface WebviewScroolCallback {
        void onWebviewScroll(int left, int top, int oldLeft, int oldTop);
    }

    protected SDKWebViewClient webViewClient;
    protected WebViewPresenter mPresenter;
    protected ProgressBar mProgressBar;
    private IExtendView extendView;
    private WebviewScroolCallback scroolCallback;

    public SDKWebView(Context context, ProgressBar progressBar, Dialog progressDialog) {
        super(context);
        init(context, progressBar, progressDialog);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void init(Context context, ProgressBar progressBar, Dialog progressDialog) {
        mProgressBar = progressBar;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webViewClient = new SDKWebViewClient(context, progressDialog);
        setWebViewClient(webViewClient);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        mPresenter = new WebViewPresenter();
    }

    /** An SDKWebViewClient set here becomes this view's client and is linked back to it. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        if (client instanceof SDKWebViewClient) {
            webViewClient = (SDKWebViewClient) client;
            webViewClient.setSDKWebView(this);
        }
    }

    /** Installs the page's JS bridge under {@link #JS_INTERFACE_NAME}. */
    @SuppressLint("JavascriptInterface")
    public void addJSMethod(SDKJSMethod jsMethod) {
        jsMethod.setWebView(this);
        addJavascriptInterface(jsMethod, JS_INTERFACE_NAME);
    }

    public IExtendView getExtendView() {
        return extendView;
    }

    public void setExtendView(IExtendView extendView) {
        this.extendView = extendView;
    }

    public void setWebviewScroolCallback(WebviewScroolCallback callback) {
        this.scroolCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scroolCallback != null) {
            scroolCallback.onWebviewScroll(l, t, oldl, oldt);
        }
    }

    public void goBackPage() {
        if (canGoBack()) {
            goBack();
        }
    }

    public void goForwardPage() {
        if (canGoForward()) {
            goForward();
        }
    }

    public void reloadPage() {
        reload();
    }

    /** Closes the screen showing this page. */
    public void closePage() {
        LogHelper.i(TAG, "closePage ", getUrl());
        mPresenter.closePage(getContext());
    }
}
