/*
 * Exposes bridge methods that page JavaScript calls through @JavascriptInterface, and hands each
 * call to one shared JSMethodPresenter. These calls arrive off the main thread, so methods that
 * open or close screens post their work with runOnUiThread, while tracking and state updates call
 * the presenter directly. Methods that need an Activity do nothing when getActivity() returns
 * null. Methods that report back pass invokeJSMethod as a callback so that results reach the page.
 */
package com.lanrato.riversdk.gm99.webview.js

import android.app.Activity
import android.webkit.JavascriptInterface
import com.lanrato.riversdk.jsmethod.JSMethodPresenter
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod
import org.json.JSONException

class GM99JSMethod : SDKJSMethod() {

    companion object {
        const val TAG = "GM99JSMethod"
    }

    /**
     * One presenter serves every call on this bridge, so pushOpStack and the other methods all act
     * on the same instance.
     */
    private val mPresenter = JSMethodPresenter()

    /**
     * 隐藏窗口，并在n天内不再弹出
     */
    @JavascriptInterface
    fun hideWindowWithinDays(jsonParams : String) {
        LogHelper.i(TAG, "hideWindowWithinDays params = $jsonParams")
        // When there is no Activity the request is dropped, and only the log line above records
        // it.
        getActivity()?.let {
            mPresenter.hideWindowWithinDays(it,jsonParams)
        }
    }

    /**
     * 更改商店状态
     */
    @JavascriptInterface
    fun changeStoreStatus(jsonParams: String) {
        LogHelper.i(TAG, "changeStoreStatus=$jsonParams")
        mPresenter.changeStoreStatus(jsonParams)
    }

    /**
     * 初始化Popup信息
     */
    @JavascriptInterface
    fun initPopupInfo(jsonParams: String) {
        LogHelper.i(TAG, "initPopupInfo params = $jsonParams")
        getActivity()?.let {
            // The lambda lets the presenter call back a named page function with a JSON string
            // through invokeJSMethod.
            mPresenter.initPopupInfo(it,jsonParams) { jsMethodName, jsonParams -> invokeJSMethod(jsMethodName, jsonParams) }
        }
    }

    @JavascriptInterface
    fun openChatInBrowser(gameId: String, serverId: String) {
        getActivity()?.let {
            it.runOnUiThread { mPresenter.openChatInBrowser(it, gameId, serverId) }
        }
    }

    @JavascriptInterface
    fun openFaqInBrowser() {
        getActivity()?.let {
            it.runOnUiThread { mPresenter.openFaqInBrowser(it) }
        }
    }

    @JavascriptInterface
    fun openWebView(jsonParams: String) {
        LogHelper.i(TAG, "openWebView=$jsonParams")
        getActivity()?.let {
            // openWebView and openBrowser both use openUrl and differ only in the last flag: false
            // here, true in openBrowser.
            it.runOnUiThread { mPresenter.openUrl(it, jsonParams, false) }
        }
    }

    @JavascriptInterface
    fun openBrowser(jsonParams: String) {
        LogHelper.i(TAG, "openWebView=$jsonParams")
        getActivity()?.let {
            it.runOnUiThread {
                mPresenter.openUrl(it, jsonParams, true)
            }
        }
    }

    @JavascriptInterface
    fun pushOpStack(jsonParams: String) {
        LogHelper.i(TAG, "pushOpStack=$jsonParams")
        // Needs no Activity and no UI thread, so it runs on the thread that delivered the
        // JavaScript call.
        mPresenter.pushOpStack(jsonParams)
    }

    @JavascriptInterface
    fun closeWebview() {
        LogHelper.d(TAG, "closeWebview")
        getActivity()?.let {
            it.runOnUiThread { mPresenter.closeWebview(it) }
        }
    }

    @JavascriptInterface
    fun fbShare(jsonParams: String) {
        LogHelper.i(TAG, "fbShare params = $jsonParams")
        getActivity()?.let {
            mPresenter.fbShare(it,jsonParams) { jsMethodName, jsonParams -> invokeJSMethod(jsMethodName, jsonParams) }
        }
    }

    @JavascriptInterface
    fun openBrowserWithURL(url: String) {
        getActivity()?.let {
            it.runOnUiThread { mPresenter.openBrowserWithUrl(it, url) }
        }
    }

    @JavascriptInterface
    fun openVIPChatInBrowser(gameId: String, serverId: String) {
        getActivity()?.let {
            it.runOnUiThread { mPresenter.openVipChatInBrowser(it, gameId, serverId) }
        }
    }

    @JavascriptInterface
    fun trackEvent(jsonParams: String) {
        LogHelper.i(TAG, "trackEvent params = $jsonParams")
        mPresenter.trackEvent(jsonParams)
    }

    @JavascriptInterface
    fun trackLoadTime(jsonParams: String) {
        LogHelper.i(TAG, "trackLoadTime params = $jsonParams")
        // Also passes the current web view, which the other tracking methods do not.
        mPresenter.trackLoadTime(jsonParams, getWebView())
    }

    @JavascriptInterface
    fun notifyVisit(jsonParams: String) {
        LogHelper.i(TAG, "notifyVisit params = $jsonParams")
        mPresenter.notifyVisit(jsonParams)
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun onPopupWindowFinished(jsonParams: String?) {
        LogHelper.i(TAG, "onPopupWindowFinished")
        getActivity()?.let {
            // The parameters may be null. The presenter also receives the current web view along
            // with the Activity.
            mPresenter.onPopupWindowFinished(it, getWebView(), jsonParams)
        }
    }
}
