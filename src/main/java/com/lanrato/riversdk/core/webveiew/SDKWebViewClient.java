package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.util.ActivityUtils;
import com.lanrato.riversdk.webview.WebViewPresenter;

/**
 * The SDK web view's base client: shows the progress dialog while a page loads and reports each
 * main page's start, success or failure to the listener. A page that failed is not also reported
 * as a success when it finishes.
 */
public class SDKWebViewClient extends WebViewClient {
    private static final String TAG = "SDKWebViewClient";

    /** Hears the pages the web view loads. */
    public interface PageLoadResultListener {
        void onPageLoadStart(String url);

        void onPageLoadSuc(String url);

        void onPageLoadFail(String url, String description, int errorCode);
    }

    protected Context mContext;
    protected Dialog mProgressDialog;
    protected SDKWebView mSDKWebView;
    private PageLoadResultListener pageLoadResultListener;
    private boolean loadFailed;

    public SDKWebViewClient(Context context) {
        this(context, null);
    }

    public SDKWebViewClient(Context context, Dialog progressDialog) {
        mContext = context;
        mProgressDialog = progressDialog;
    }

    public void setSDKWebView(SDKWebView webView) {
        mSDKWebView = webView;
    }

    public void setOnPageLoadResultListener(PageLoadResultListener listener) {
        pageLoadResultListener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadFailed = false;
        Activity activity = WebViewPresenter.findActivity(mContext);
        if (mProgressDialog != null && !mProgressDialog.isShowing() && ActivityUtils.isActivityAlive(activity)) {
            mProgressDialog.show();
        }
        if (pageLoadResultListener != null) {
            pageLoadResultListener.onPageLoadStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (pageLoadResultListener != null && !loadFailed) {
            pageLoadResultListener.onPageLoadSuc(url);
        }
    }

    /** The main page failed (newer systems pass main-frame errors of the request form on here). */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        LogHelper.w(TAG, "page failed ", failingUrl, " ", errorCode, " ", description);
        loadFailed = true;
        if (pageLoadResultListener != null) {
            pageLoadResultListener.onPageLoadFail(failingUrl, description == null ? "" : description, errorCode);
        }
    }
}
