/*
 * What the page bridge (GM99JSMethod) does for each call a page makes: it opens and closes the
 * SDK's screens and the browser, keeps and reports what the page tracks, answers the popup page
 * with its trigger info, keeps a popup shut for some days, and shares to Facebook. Answers to the
 * page go through the callback, as a page function's name and one JSON text; the page may name
 * that function in its JSON ("callback"). Popup data comes from the extras of the screen showing
 * the page (WebViewActivity).
 */
package com.lanrato.riversdk.jsmethod

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import com.google.gson.Gson
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApi
import com.lanrato.riversdk.core.callback.SDKCallback
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.monitor.WebOperationTrackManager
import com.lanrato.riversdk.core.monitor.dao.EventDao
import com.lanrato.riversdk.core.popup.PopupConfig
import com.lanrato.riversdk.core.popup.TriggerPopupInfo
import com.lanrato.riversdk.core.popup.view.PopupWebContentView
import com.lanrato.riversdk.core.share.SocialType
import com.lanrato.riversdk.core.webveiew.view.IContentView
import com.lanrato.riversdk.util.ActivityUtils
import com.lanrato.riversdk.webview.WebViewActivity
import org.json.JSONException
import org.json.JSONObject

class JSMethodPresenter {

    companion object {
        const val TAG = "JSMethodPresenter"
        /** Settings (manifest meta-data): the customer service chat pages, a URL or a path on the SDK's server. */
        const val META_CHAT_URL = "RiverSDK.ChatUrl"
        const val META_VIP_CHAT_URL = "RiverSDK.VipChatUrl"
        /** The data monitor's event for a page's notifyVisit. */
        const val EVENT_WEB_VISIT = "web_visit"
        /** The page functions answered when the page names none. */
        const val CALLBACK_POPUP_INFO = "onPopupInfo"
        const val CALLBACK_FB_SHARE = "onFbShareResult"
        private const val HIDE_POPUP_UNTIL = "HIDE_POPUP_UNTIL_"
        private const val DAY_MS = 24 * 60 * 60 * 1000L
        private const val POPUP_VIEW_TAG = "PopupWebContentView"

        /** Whether hideWindowWithinDays keeps the popup of this URL shut now. */
        @JvmStatic
        fun isPopupHidden(context: Context, url: String?): Boolean {
            return System.currentTimeMillis() < EventDao.getInstance().getLong(context, HIDE_POPUP_UNTIL + url, 0)
        }
    }

    private val gson = Gson()

    /**
     * Keeps the page's popup shut for the json's "days" and closes it.
     */
    fun hideWindowWithinDays(activity: Activity, jsonParams: String) {
        val days = parse(jsonParams)?.optInt("days") ?: 0
        if (days > 0) {
            EventDao.getInstance().setLong(activity, HIDE_POPUP_UNTIL + popupUrl(activity),
                System.currentTimeMillis() + days * DAY_MS)
        }
        activity.runOnUiThread { popupOf(activity)?.closePopup() }
    }

    fun changeStoreStatus(jsonParams: String) {
        WebOperationTrackManager.getInstance().reportThirdPartPayResult(jsonParams)
    }

    /**
     * Answers the page with the popup's TriggerPopupInfo as JSON.
     */
    fun initPopupInfo(activity: Activity, jsonParams: String, callback: (String, String) -> Unit) {
        val intent = activity.intent
        val config = PopupConfig()
        config.popupLink = popupUrl(activity)
        val info = TriggerPopupInfo(intent.getStringExtra("tcaActionId") ?: "", intent.getStringExtra("popupEvent") ?: "",
            intent.getStringExtra("popupEventValue"), config)
        info.isNotAllowClose = intent.getBooleanExtra(IContentView.KEY_HIDE_CLOSE_BUTTON, false)
        callback(callbackName(jsonParams, CALLBACK_POPUP_INFO), gson.toJson(info))
    }

    fun openChatInBrowser(activity: Activity, gameId: String, serverId: String) {
        openChat(activity, META_CHAT_URL, gameId, serverId)
    }

    fun openFaqInBrowser(activity: Activity) {
        val url = WebViewActivity.settingUrl(activity, RiverSDKApi.META_FAQ_URL) ?: return
        openBrowserWithUrl(activity, Uri.parse(url).buildUpon()
            .appendQueryParameter("gameId", RiverSDKApi.getMetaData(activity, RiverSDKApi.META_GID)).build().toString())
    }

    /**
     * Opens the json's "url" in the SDK's web screen, or in the browser when inBrowser.
     */
    fun openUrl(activity: Activity, jsonParams: String, inBrowser: Boolean) {
        val url = parse(jsonParams)?.optString("url")
        if (url.isNullOrEmpty()) {
            LogHelper.w(TAG, "openUrl without url: ", jsonParams)
            return
        }
        if (inBrowser) {
            openBrowserWithUrl(activity, url)
        } else {
            WebViewActivity.showWebPage(activity, url, null)
        }
    }

    fun pushOpStack(jsonParams: String) {
        WebOperationTrackManager.getInstance().addOperation(jsonParams)
    }

    fun closeWebview(activity: Activity) {
        ActivityUtils.finishActivity(activity)
    }

    /**
     * Shares the json's image (with its "awardId", "serverId", "roleId", "roleName") as the game's
     * share does, and answers the page with the result: "status" and the share's answer.
     */
    fun fbShare(activity: Activity, jsonParams: String, callback: (String, String) -> Unit) {
        val json = parse(jsonParams) ?: JSONObject()
        val name = callbackName(jsonParams, CALLBACK_FB_SHARE)
        RiverSDKApi.getInstance("gm99").sqSDKShareToSocialAPP(activity,
            SocialType.FACEBOOK_TYPE, json.optString("awardId"), json.optString("imagePath"), json.optString("serverId"),
            json.optString("roleId"), json.optString("roleName"), SDKCallback { status, params ->
                val result = JSONObject(params)
                result.put("status", status)
                callback(name, result.toString())
            })
    }

    fun openBrowserWithUrl(activity: Activity, url: String) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            LogHelper.w(TAG, "no app opens ", url)
        }
    }

    fun openVipChatInBrowser(activity: Activity, gameId: String, serverId: String) {
        openChat(activity, META_VIP_CHAT_URL, gameId, serverId)
    }

    /**
     * Reports the json's "eventName" with the json's other values.
     */
    fun trackEvent(jsonParams: String) {
        val params = toMap(jsonParams) ?: return
        val eventName = params.remove("eventName")
        if (eventName == null) {
            LogHelper.w(TAG, "trackEvent without eventName: ", jsonParams)
            return
        }
        RiverDataMonitor.getInstance().trackEvent(eventName.toString(), params)
    }

    /**
     * Reports the page's load times; a missing "url" is the web view's.
     */
    fun trackLoadTime(jsonParams: String, webView: WebView?) {
        val data = toMap(jsonParams) ?: return
        if (data["url"] == null) {
            data["url"] = webView?.url
        }
        RiverDataMonitor.getInstance().trackWebLoadTime(data)
    }

    fun notifyVisit(jsonParams: String) {
        val params = toMap(jsonParams) ?: return
        RiverDataMonitor.getInstance().trackEvent(EVENT_WEB_VISIT, params)
    }

    /**
     * The popup page is done: its popup closes.
     */
    fun onPopupWindowFinished(activity: Activity, webView: WebView?, jsonParams: String?) {
        LogHelper.i(TAG, "onPopupWindowFinished ", jsonParams)
        activity.runOnUiThread { popupOf(activity)?.closePopup() }
    }

    private fun openChat(activity: Activity, urlKey: String, gameId: String, serverId: String) {
        val url = WebViewActivity.settingUrl(activity, urlKey) ?: return
        openBrowserWithUrl(activity, Uri.parse(url).buildUpon().appendQueryParameter("gameId", gameId)
            .appendQueryParameter("serverId", serverId).build().toString())
    }

    private fun popupUrl(activity: Activity): String? = activity.intent.getStringExtra(IContentView.KEY_URL)

    private fun popupOf(activity: Activity): PopupWebContentView? =
        activity.window.decorView.findViewWithTag<View>(POPUP_VIEW_TAG) as? PopupWebContentView

    private fun callbackName(jsonParams: String, default: String): String {
        val name = parse(jsonParams)?.optString("callback")
        return if (name.isNullOrEmpty()) default else name
    }

    private fun parse(jsonParams: String?): JSONObject? {
        return try {
            JSONObject(jsonParams ?: "")
        } catch (e: JSONException) {
            LogHelper.w(TAG, "not JSON: ", jsonParams)
            null
        }
    }

    private fun toMap(jsonParams: String): MutableMap<String, Any?>? {
        return try {
            @Suppress("UNCHECKED_CAST")
            gson.fromJson(jsonParams, MutableMap::class.java) as MutableMap<String, Any?>?
        } catch (e: Exception) {
            LogHelper.w(TAG, "not JSON: ", jsonParams)
            null
        }
    }
}
