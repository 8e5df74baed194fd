/*
 * Carries the settings of one popup ad item: image addresses, priority, how and where it opens, an
 * event name and value, start and end times, a timeout and several identifiers. It has no logic
 * beyond getters, setters and toString. Every field keeps the Java default (0 or null) until a
 * setter or deserializer assigns it, so readers must expect a null picUrl or a null string field.
 */
package com.lanrato.riversdk.core.popup;

import java.util.List;

/**
 * When read as an element of PopupConfig's adList with Gson's default naming, the JSON keys must
 * match these field names exactly as spelled, including prority and isRefusedClosed.
 */
public class PopupAdInfo {

    /**
     * 显示图列表
     */
    private List<String> picUrl;

    /**
     * 优先级
     */
    private int prority;

    /**
     * 打开类型
     */
    private int openType;

    /**
     * 跳转地址
     */
    private String forwardLink;

    /**
     * 自定义事件名称
     */
    private String eventName;

    /**
     * 自定义事件value
     */
    private String eventValue;

    /**
     * 完成后是否自动关闭弹框
     */
    private int hideAfterComplete;

    /**
     * 广告生效时间
     */
    private long adStartTime;

    /**
     * 广告结束时间
     */
    private long adEndTime;

    /**
     * 弹框超时显示时长
     */
    private long timeout;

    /**
     * 广告ID
     */
    private long popupId;

    /**
     * 是否过审核广告
     */
    private String adType;

    /**
     * 过审核弹框Id
     */
    private String tcaActionId;

    /**
     * 跳转设置类型
     */
    private String deepLinkId;

    /**
     * 设置浮窗
     */
    private String popupType;

    /**
     * Stored, returned and printed only; nothing in this class gives its values any meaning, which
     * rests with the code that reads getIsRefusedClosed.
     */
    private int isRefusedClosed;

    /**
     * Wraps the string fields in single quotes and prints the list and numeric fields bare, so a
     * null string shows as 'null' with quotes.
     */
    public String toString() {
        return "PopupAdInfo{" +
                "picUrl=" + picUrl +
                ", prority=" + prority +
                ", openType=" + openType +
                ", forwardLink='" + forwardLink + '\'' +
                ", eventName='" + eventName + '\'' +
                ", eventValue='" + eventValue + '\'' +
                ", hideAfterComplete=" + hideAfterComplete +
                ", adStartTime=" + adStartTime +
                ", adEndTime=" + adEndTime +
                ", timeout=" + timeout +
                ", popupId=" + popupId +
                ", adType='" + adType + '\'' +
                ", tcaActionId='" + tcaActionId + '\'' +
                ", deepLinkId='" + deepLinkId + '\'' +
                ", popupType='" + popupType + '\'' +
                ", isRefusedClosed=" + isRefusedClosed +
                '}';
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object.
     */
    public List<String> getPicUrl() {
        return picUrl;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public int getPrority() {
        return prority;
    }

    public void setPrority(int prority) {
        this.prority = prority;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getForwardLink() {
        return forwardLink;
    }

    public void setForwardLink(String forwardLink) {
        this.forwardLink = forwardLink;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public int getHideAfterComplete() {
        return hideAfterComplete;
    }

    public void setHideAfterComplete(int hideAfterComplete) {
        this.hideAfterComplete = hideAfterComplete;
    }

    /**
     * Start and end times are plain longs with no range check; nothing here compares them, or the
     * timeout, with the current time.
     */
    public long getAdStartTime() {
        return adStartTime;
    }

    public void setAdStartTime(long adStartTime) {
        this.adStartTime = adStartTime;
    }

    public long getAdEndTime() {
        return adEndTime;
    }

    public void setAdEndTime(long adEndTime) {
        this.adEndTime = adEndTime;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getPopupId() {
        return popupId;
    }

    public void setPopupId(long popupId) {
        this.popupId = popupId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getTcaActionId() {
        return tcaActionId;
    }

    public void setTcaActionId(String tcaActionId) {
        this.tcaActionId = tcaActionId;
    }

    public String getDeepLinkId() {
        return deepLinkId;
    }

    public void setDeepLinkId(String deepLinkId) {
        this.deepLinkId = deepLinkId;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public int getIsRefusedClosed() {
        return isRefusedClosed;
    }

    public void setIsRefusedClosed(int isRefusedClosed) {
        this.isRefusedClosed = isRefusedClosed;
    }
}
