/*
 * Reports a popup page's opening, load result and close to the SDK's log and its data monitor
 * (events popup_page_start, popup_page_success, popup_page_fail, popup_page_close).
 */
package com.lanrato.riversdk.gm99.popup

import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.listener.PopupPageStatusListener

/**
 * A single shared instance with no state, so every popup page can report through it; all four
 * callbacks go through report.
 */
object GM99PopupPageStatusListener : PopupPageStatusListener {
    private const val TAG = "GM99PopupPageStatus"
    const val EVENT_START = "popup_page_start"
    const val EVENT_SUCCESS = "popup_page_success"
    const val EVENT_FAIL = "popup_page_fail"
    const val EVENT_CLOSE = "popup_page_close"

    override fun onPageLoadStart(tcaActionId: String?, eventName: String?, eventValue: String?, url: String?) {
        report(EVENT_START, tcaActionId, eventName, eventValue, url)
    }

    override fun onPageLoadSuccess(tcaActionId: String?, eventName: String?, eventValue: String?, url: String?) {
        report(EVENT_SUCCESS, tcaActionId, eventName, eventValue, url)
    }

    override fun onPageLoadFail(tcaActionId: String?, eventName: String?, eventValue: String?, url: String?,
                                errorCode: Int, description: String?) {
        // Only failures carry the error code and description; a null description is sent as an
        // empty string.
        report(EVENT_FAIL, tcaActionId, eventName, eventValue, url,
            "errorCode" to errorCode, "description" to (description ?: ""))
    }

    override fun onPageClose(tcaActionId: String?, eventName: String?, eventValue: String?, url: String?) {
        report(EVENT_CLOSE, tcaActionId, eventName, eventValue, url)
    }

    /**
     * Each event is logged first, then tracked. Null values become empty strings, so every map
     * value is non-null.
     */
    private fun report(event: String, tcaActionId: String?, eventName: String?, eventValue: String?, url: String?,
                       vararg extra: Pair<String, Any>) {
        LogHelper.i(TAG, event, " action=", tcaActionId, " event=", eventName, " value=", eventValue, " url=", url)
        val params = mutableMapOf<String, Any>(
            "tcaActionId" to (tcaActionId ?: ""), "popupEvent" to (eventName ?: ""),
            "popupEventValue" to (eventValue ?: ""), "url" to (url ?: ""))
        // Extras are added after the four base keys, so a fail event tracks six entries and the
        // others four.
        params.putAll(extra)
        RiverDataMonitor.getInstance().trackEvent(event, params)
    }
}
