/*
 * A web view whose constructors all lead to the three-argument one, passing null for whichever
 * progress indicator is missing. Its init override runs the base init first. It then installs a
 * GM99WebViewClient, built with the progress dialog when one is given, links the client back to
 * this view, and sets a new WebViewPresenter.
 */
package com.lanrato.riversdk.gm99.webview

import android.app.Dialog
import android.content.Context
import android.content.MutableContextWrapper
import android.widget.ProgressBar
import com.lanrato.riversdk.webview.WebViewPresenter
import com.lanrato.riversdk.core.webveiew.SDKWebView

class GM99SDKWebview : SDKWebView {

    companion object {
        const val TAG = "GM99SDKWebview"
    }

    constructor(context: MutableContextWrapper) : this(context, null, null) {

    }

    constructor(context: MutableContextWrapper, progressBar: ProgressBar?) : this(context, progressBar, null)

    constructor(context: MutableContextWrapper, progressDialog: Dialog?) : this(context, null, progressDialog)

    constructor(context: MutableContextWrapper, progressBar: ProgressBar?, progressDialog: Dialog?) : super(context, progressBar, progressDialog){

    }

    override fun init(context: Context, progressBar: ProgressBar?, progressDialog: Dialog?) {
        super.init(context, progressBar, progressDialog)
        // These assignments come after super.init, so they replace anything the base init set for
        // the client or presenter.
        webViewClient = if (progressDialog != null) {
            GM99WebViewClient(context ,progressDialog)
        }else {
            GM99WebViewClient(context)
        }
        setWebViewClient(webViewClient)
        //传入SDKWebView引用
        webViewClient.setSDKWebView(this)
        mPresenter = WebViewPresenter()
    }
}
