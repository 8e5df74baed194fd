package com.lanrato.riversdk.core.webveiew.view;

import android.app.Activity;

import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.core.webveiew.SDKWebView;

/**
 * A view laid over an SDKWebView that drives it (a toolbar). It registers itself as the web view's
 * extend view. A "never show" mark keeps it hidden on pages that want the whole screen.
 */
public abstract class IExtendView extends IView {
    protected SDKWebView mSDKWebview;
    private boolean neverShow;

    public IExtendView(Activity activity, SDKWebView webView) {
        super(activity);
        mSDKWebview = webView;
        if (webView != null) {
            webView.setExtendView(this);
        }
    }

    public abstract void hide();

    public abstract void show();

    public boolean isNeverShow() {
        return neverShow;
    }

    public void setNeverShow(boolean neverShow) {
        this.neverShow = neverShow;
    }
}
