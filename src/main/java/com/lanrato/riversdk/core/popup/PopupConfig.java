/*
 * Holds the display settings of one popup: orientation, hide period, auto-dismiss, show interval,
 * daily cap, link, type, trigger mode and the ad list. Two int fields are not exposed as ints.
 * globalLimitSwitch is read only through hideWithinDaysGlobal and triggerMode only through
 * isTcaMode, each turned into a boolean. Everything else is a plain getter and setter pair.
 */
package com.lanrato.riversdk.core.popup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopupConfig {

    /**
     * 显示方向
     */
    private int orientation;

    /**
     * 隐藏持续天数（局部）
     */
    private int hideWithinDays;

    /**
     * globalLimitSwitch; //是否启用隐藏持续天数，0-代表启用，1代表不启用
     */
    private int globalLimitSwitch = 0;

    /**
     * 自动关闭时间
     */
    private int autoDismiss;

    /**
     * 显示间隔
     */
    private int showInterval;

    /**
     * 每天最大显示次数
     */
    private int maxTimesInDay;

    /**
     * H5活动链接地址
     */
    private String popupLink;

    /**
     * 弹框类型
     */
    private String popupType;

    /**
     * 返利提醒的模式   [1：tca 其他：非tca]
     */
    private int triggerMode = 0;

    /**
     * 广告列表
     */
    @SerializedName("adList")
    private List<PopupAdInfo> adInfoList;

    @Override
    public String toString() {
        return "PopupConfig{" +
                "orientation=" + orientation +
                ", hideWithinDays=" + hideWithinDays +
                ", globalLimitSwitch=" + globalLimitSwitch +
                ", autoDismiss=" + autoDismiss +
                ", showInterval=" + showInterval +
                ", maxTimesInDay=" + maxTimesInDay +
                ", popupLink='" + popupLink +
                ", popupType='" + popupType +
                ", triggerMode='" + triggerMode +
                ", adInfoList=" + adInfoList +
                '}';
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getHideWithinDays() {
        return hideWithinDays;
    }

    public void setHideWithinDays(int hideWithinDays) {
        this.hideWithinDays = hideWithinDays;
    }

    /**
     * True only when globalLimitSwitch is exactly 0, its default; 1 or any other value gives
     * false.
     */
    public boolean hideWithinDaysGlobal() {
        return globalLimitSwitch == 0;
    }

    /**
     * Only 0 keeps hideWithinDaysGlobal true; every other value turns it false.
     */
    public void setGlobalLimitSwitch(int globalLimitSwitch) {
        this.globalLimitSwitch = globalLimitSwitch;
    }

    public int getAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(int autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public int getMaxTimesInDay() {
        return maxTimesInDay;
    }

    public void setMaxTimesInDay(int maxTimesInDay) {
        this.maxTimesInDay = maxTimesInDay;
    }

    public String getPopupLink() {
        return popupLink;
    }

    public void setPopupLink(String popupLink) {
        this.popupLink = popupLink;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    /**
     * Returns the stored list, which stays null if neither the setter nor the JSON supplied one.
     */
    public List<PopupAdInfo> getAdInfoList() {
        return adInfoList;
    }

    public void setAdInfoList(List<PopupAdInfo> adInfoList) {
        this.adInfoList = adInfoList;
    }

    /**
     * Only a triggerMode of 1 counts; the default 0 and any other value give false.
     */
    public boolean isTcaMode() {
        return triggerMode == 1;
    }

    public void setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
    }
}
