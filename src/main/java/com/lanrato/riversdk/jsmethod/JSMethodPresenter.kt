/*
 * The page bridge's presenter, with the members GM99JSMethod calls. Placeholder: the page-bridge
 * issue writes what each does.
 */
package com.lanrato.riversdk.jsmethod

import android.app.Activity
import android.webkit.WebView

class JSMethodPresenter {

    fun hideWindowWithinDays(activity: Activity, jsonParams: String) {
        // filled by the page-bridge issue
    }

    fun changeStoreStatus(jsonParams: String) {
        // filled by the page-bridge issue
    }

    fun initPopupInfo(activity: Activity, jsonParams: String, callback: (String, String) -> Unit) {
        // filled by the page-bridge issue
    }

    fun openChatInBrowser(activity: Activity, gameId: String, serverId: String) {
        // filled by the page-bridge issue
    }

    fun openFaqInBrowser(activity: Activity) {
        // filled by the page-bridge issue
    }

    fun openUrl(activity: Activity, jsonParams: String, inBrowser: Boolean) {
        // filled by the page-bridge issue
    }

    fun pushOpStack(jsonParams: String) {
        // filled by the page-bridge issue
    }

    fun closeWebview(activity: Activity) {
        // filled by the page-bridge issue
    }

    fun fbShare(activity: Activity, jsonParams: String, callback: (String, String) -> Unit) {
        // filled by the page-bridge issue
    }

    fun openBrowserWithUrl(activity: Activity, url: String) {
        // filled by the page-bridge issue
    }

    fun openVipChatInBrowser(activity: Activity, gameId: String, serverId: String) {
        // filled by the page-bridge issue
    }

    fun trackEvent(jsonParams: String) {
        // filled by the page-bridge issue
    }

    fun trackLoadTime(jsonParams: String, webView: WebView?) {
        // filled by the page-bridge issue
    }

    fun notifyVisit(jsonParams: String) {
        // filled by the page-bridge issue
    }

    fun onPopupWindowFinished(activity: Activity, webView: WebView?, jsonParams: String?) {
        // filled by the page-bridge issue
    }
}
