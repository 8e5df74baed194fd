/*
 * Handles navigation for the SDK web view. Both shouldOverrideUrlLoading overloads first update
 * the extend view for the target URL and then return the base client's decision. The URL of each
 * finished page is passed to WebOperationTrackManager after the base handling.
 */
package com.lanrato.riversdk.gm99.webview

import android.app.Dialog
import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.lanrato.riversdk.core.monitor.WebOperationTrackManager
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient
import com.lanrato.riversdk.util.StringUtils

class GM99WebViewClient : SDKWebViewClient {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, progressDialog: Dialog?) : super(context, progressDialog)


    private fun hideExtendView(url: String) {
        val extendView = mSDKWebView.extendView
        if (extendView != null) {
            // A URL such as ".../bbs/topic" hides the extend view and marks it never-show. Any
            // other URL, including an empty one, clears that mark without showing the view. A null
            // extend view skips both steps.
            val shouldNeverShow = StringUtils.isNotEmpty(url) && url.contains("bbs")
            if (shouldNeverShow) {
                extendView.hide()
            }
            extendView.setNeverShow(shouldNeverShow)
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        WebOperationTrackManager.getInstance().interceptUrl(url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
        // A null request skips the extend-view update but still reaches the base method.
        request?.let {
            hideExtendView(it.url.toString())
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        hideExtendView(url)
        return super.shouldOverrideUrlLoading(view, url)
    }

}
