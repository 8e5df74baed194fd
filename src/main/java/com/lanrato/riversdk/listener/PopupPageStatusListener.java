package com.lanrato.riversdk.listener;

/**
 * Hears a popup page's life: its page starting to load, loaded or failed, and the popup closing.
 * Each call names what triggered the popup (action id, event name and value).
 */
public interface PopupPageStatusListener {
    void onPageLoadStart(String tcaActionId, String eventName, String eventValue, String url);

    void onPageLoadSuccess(String tcaActionId, String eventName, String eventValue, String url);

    void onPageLoadFail(String tcaActionId, String eventName, String eventValue, String url, int errorCode, String description);

    void onPageClose(String tcaActionId, String eventName, String eventValue, String url);
}
