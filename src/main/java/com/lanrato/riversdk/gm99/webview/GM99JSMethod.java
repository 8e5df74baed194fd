/*
 * Exposes methods that a WebView page can call from script. Each method marked with
 * @JavascriptInterface returns at once when getActivity() is null, and otherwise posts its
 * presenter call onto the UI thread. The unannotated methods log their input and forward it:
 * fbShare sends its result back to the page through invokeJSMethod, and the other three hand data
 * to RiverDataMonitor or WebOperationTrackManager.
 */
package com.lanrato.riversdk.gm99.webview;

import android.webkit.JavascriptInterface;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.j;
import com.lanrato.riversdk.core.i.b;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.WebOperationTrackManager;
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod;

import java.util.Map;

public class GM99JSMethod extends SDKJSMethod {

    public static final String TAG = "GM99JSMethod";

    /**
     * Created once in the constructor; every browser and close action in this class goes through
     * it.
     */
    private com.lanrato.riversdk.gm99.d.a mPresenter;

    public GM99JSMethod() {
        mPresenter = new com.lanrato.riversdk.gm99.d.a();
    }

    /**
     * close WebView
     */
    @JavascriptInterface
    public void closeWebview() {
        if (getActivity() == null || mPresenter == null) {
            return;
        }
        // @JavascriptInterface methods run on a WebView background thread rather than the UI
        // thread, so the work is posted with runOnUiThread and getActivity() is called again when
        // it runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.a(getActivity());
            }
        });
    }

    /**
     * open the FAQ link with browser
     */
    @JavascriptInterface
    public void openFaqInBrowser() {
        if (getActivity() == null || mPresenter == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.b(getActivity());
            }
        });
    }

    /**
     * open the customer link with browser
     */
    @JavascriptInterface
    public void openChatInBrowser(final String url, final String link) {
        if (getActivity() == null || mPresenter == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.a(getActivity(), url, link);
            }
        });
    }

    /**
     * open the customer link with browser for VIP
     */
    @JavascriptInterface
    public void openVIPChatInBrowser(final String url, final String link) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.b(getActivity(), url, link);
            }
        });
    }


    /**
     * open websiteURL with browser
     */
    @JavascriptInterface
    public void openBrowserWithURL(final String url) {
        if (getActivity() == null || mPresenter == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPresenter.a(getActivity(), url);
            }
        });
    }

    /**
     * 在 GM99 WebView 中，所有普通SDK定义的JS方法都如上声明（加"@JavascriptInterface"），
     * 但对于特殊的渠道的扩展JS方法则不需要加"@JavascriptInterface"，见{fbShare}、{trackLoadTime}
     **/

    public void fbShare(String data) {
        LogHelper.i(TAG, "fbShare params = " + data);

        // Runs on the caller's thread with no runOnUiThread; when the callback fires, the method
        // name and data it gives are passed to invokeJSMethod, which returns the result to the
        // page.
        mPresenter.a(getActivity(), data, new b.a() {
            @Override
            public void onFinished(String methodName, String postData) {
                invokeJSMethod(methodName, postData);
            }
        });

    }


    // 上报WebView加载时间
    public void trackLoadTime(String jsonData) {

        LogHelper.i(TAG, "trackLoadTime params = " + jsonData);

        try {
            // Any failure from here on, including JSON that cannot be parsed, is caught and only
            // printed, so no load time is reported for that call.
            Map data = j.a().fromJson(jsonData, Map.class);

            // When the page leaves out "url", the web view's current URL from mWebViewWF is filled
            // in.
            if (data.get("url") == null) {
                data.put("url", mWebViewWF.get().getUrl());
            }

            RiverDataMonitor.getInstance().trackWebLoadTime(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 上报WebView中的交互操作
    public void pushOpStack(String opJsonData) {
        LogHelper.i(TAG, "pushOpStack=" + opJsonData);
        // The raw JSON string is passed on without being parsed here.
        WebOperationTrackManager.getInstance().addOperation(opJsonData);
    }

    // 上报WebView 中支付回调的数据
    public void changeStoreStatus(String storeStatus) {
        LogHelper.i(TAG, "changeStoreStatus=" + storeStatus);
        WebOperationTrackManager.getInstance().reportThirdPartPayResult(storeStatus);
    }
}
