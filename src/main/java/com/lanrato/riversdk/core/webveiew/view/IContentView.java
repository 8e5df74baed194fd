package com.lanrato.riversdk.core.webveiew.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.core.webveiew.SDKWebViewManager;
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod;

/**
 * A screen that shows a page in an SDKWebView. Its data bundle names the page (URL) and the
 * display options; onCreate loads the page and onDestroy hands the web view back to
 * SDKWebViewManager. Subclasses create the web view and place other views over it.
 */
public abstract class IContentView extends IView implements SDKWebView.WebviewScroolCallback {
    /** Bundle keys: the page to show, and the display options. */
    public static final String KEY_URL = "URL";
    public static final String KEY_TRANSPARENT = "IS_TRANSPARENT";
    public static final String KEY_HIDE_CLOSE_BUTTON = "HIDE_CLOSE_BUTTON";

    /** How the page is shown, read from the data bundle. */
    public static class Options {
        private final boolean transparent;
        private final boolean hideCloseButton;

        public Options(DataBundle bundle) {
            transparent = bundle != null && bundle.getBoolData(KEY_TRANSPARENT, false);
            hideCloseButton = bundle != null && bundle.getBoolData(KEY_HIDE_CLOSE_BUTTON, false);
        }

        public boolean isTransparent() {
            return transparent;
        }

        public boolean isHideCloseButton() {
            return hideCloseButton;
        }
    }

    protected DataBundle dataBundle;
    protected Options options;
    protected SDKWebView sdkWebView;

    public IContentView(Activity activity, DataBundle bundle) {
        super(activity);
        dataBundle = bundle;
        options = new Options(bundle);
    }

    /** Sets sdkWebView. */
    public abstract void createSDKWebView();

    /** Places a view over the page. */
    public abstract void addChild(View view);

    /** The page's JS bridge; none by default. */
    protected SDKJSMethod createJSMethod() {
        return null;
    }

    protected void initJSData() {
        SDKJSMethod jsMethod = createJSMethod();
        if (jsMethod != null && sdkWebView != null) {
            sdkWebView.addJSMethod(jsMethod);
        }
    }

    @Override
    public void onWebviewScroll(int left, int top, int oldLeft, int oldTop) {
    }

    @Override
    public void onCreate(Activity activity) {
        String url = dataBundle == null ? "" : dataBundle.getStringData(KEY_URL);
        if (sdkWebView != null && url.length() > 0) {
            sdkWebView.loadUrl(url);
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        if (sdkWebView != null) {
            sdkWebView.onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (sdkWebView != null) {
            sdkWebView.onPause();
        }
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        if (sdkWebView != null) {
            SDKWebViewManager.getInstance().recycle(sdkWebView);
        }
    }

    @Override
    public void onActivityResult(Activity from, int requestCode, int resultCode, Intent data) {
    }

}
