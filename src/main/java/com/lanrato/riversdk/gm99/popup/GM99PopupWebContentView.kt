/*
 * The GM99 popup page (the game's transparent web dialog): the page's client is GM99WebViewClient,
 * its bridge GM99JSMethod, and its status goes to GM99PopupPageStatusListener.
 */
package com.lanrato.riversdk.gm99.popup

import android.app.Activity
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.popup.view.PopupWebContentView
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod
import com.lanrato.riversdk.gm99.webview.GM99WebViewClient
import com.lanrato.riversdk.gm99.webview.js.GM99JSMethod
import com.lanrato.riversdk.listener.PopupPageStatusListener

class GM99PopupWebContentView(activity: Activity, bundle: DataBundle) : PopupWebContentView(activity, bundle) {

    // A getter, not a stored value: the base's init runs before this class's fields are set.
    override val onPopupPageStatusListener: PopupPageStatusListener
        get() = GM99PopupPageStatusListener

    override fun getPlatWebViewClient(): SDKWebViewClient? = GM99WebViewClient(context)

    override fun createJSMethod(): SDKJSMethod = GM99JSMethod()
}
