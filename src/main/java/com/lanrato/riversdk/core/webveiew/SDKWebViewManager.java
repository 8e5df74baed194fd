package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.view.ViewGroup;

import com.lanrato.riversdk.tools.ReflectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the SDK's web views. A cached one is kept per tag and moved to the activity that asks
 * for it next; its context is a MutableContextWrapper for that. The platform's web view class is
 * used when it is there, else the base SDKWebView.
 */
public class SDKWebViewManager {
    private static final String PLATFORM_WEBVIEW = "com.lanrato.riversdk.gm99.webview.GM99SDKWebview";
    private static volatile SDKWebViewManager instance;
    private final Map<String, SDKWebView> cache = new HashMap<>();

    private SDKWebViewManager() {
    }

    public static SDKWebViewManager getInstance() {
        if (instance == null) {
            synchronized (SDKWebViewManager.class) {
                if (instance == null) {
                    instance = new SDKWebViewManager();
                }
            }
        }
        return instance;
    }

    public SDKWebView getWebView(Activity activity, String tag, boolean useCache) {
        if (!useCache) {
            return create(activity);
        }
        SDKWebView webView = cache.get(tag);
        if (webView == null) {
            webView = create(activity);
            cache.put(tag, webView);
        } else {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
        }
        return webView;
    }

    /** A screen is done with the web view: a cached one is blanked and kept, any other destroyed. */
    public void recycle(SDKWebView webView) {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        if (cache.containsValue(webView)) {
            webView.loadUrl("about:blank");
            ((MutableContextWrapper) webView.getContext()).setBaseContext(webView.getContext().getApplicationContext());
        } else {
            webView.destroy();
        }
    }

    private static SDKWebView create(Activity activity) {
        MutableContextWrapper context = new MutableContextWrapper(activity);
        Object platformView = ReflectionUtils.newInstance(PLATFORM_WEBVIEW,
                new Class[]{MutableContextWrapper.class}, new Object[]{context});
        return platformView instanceof SDKWebView ? (SDKWebView) platformView : new SDKWebView(context, null, null);
    }
}
