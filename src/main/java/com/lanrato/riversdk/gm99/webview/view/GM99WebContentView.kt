/*
 * The GM99 full-screen page (user center, FAQ): a GM99SDKWebview with the progress dialog, the
 * GM99WebviewToolBar over its top edge and GM99JSMethod as the page's bridge.
 */
package com.lanrato.riversdk.gm99.webview.view

import android.app.Activity
import android.content.MutableContextWrapper
import android.view.View
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.view.SDKProgressDialog
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod
import com.lanrato.riversdk.core.webveiew.view.IContentView
import com.lanrato.riversdk.gm99.webview.GM99SDKWebview
import com.lanrato.riversdk.gm99.webview.js.GM99JSMethod

class GM99WebContentView(activity: Activity, bundle: DataBundle) : IContentView(activity, bundle) {

    init {
        setBackgroundColor(resources.getColor(ResourceUtils.getColorId(activity, "a1_sdk_webview_page_bg")))
        createSDKWebView()
        // The web view fills this view and is added before the toolbar, so the toolbar, added
        // later, is drawn over its top edge.
        addView(sdkWebView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addChild(GM99WebviewToolBar(activity, sdkWebView))
        // Runs last, once sdkWebView exists and is in place.
        initJSData()
    }

    override fun createSDKWebView() {
        // The MutableContextWrapper lets the web view's base context be swapped later with
        // setBaseContext.
        sdkWebView = GM99SDKWebview(MutableContextWrapper(mActivity), SDKProgressDialog(mActivity))
    }

    override fun createJSMethod(): SDKJSMethod = GM99JSMethod()

    /**
     * Each child is added on top of the ones before it.
     */
    override fun addChild(view: View?) {
        addView(view)
    }
}
