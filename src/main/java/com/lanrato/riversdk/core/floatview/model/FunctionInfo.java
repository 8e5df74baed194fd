/*
 * Serializable holder for floating-view settings: a device value, four sdk_ strings and a list of
 * MenuFunctionInfo entries. It only stores what its setters receive and does no validation, so
 * every field may be null.
 */
package com.lanrato.riversdk.core.floatview.model;

import java.io.Serializable;
import java.util.List;

public class FunctionInfo implements Serializable {
    private String device;
    private String sdk_url;
    private String sdk_state;
    private String sdk_icon;
    private String sdk_bg_url;

    /**
     * May be null; nothing here replaces a missing list with an empty one.
     */
    private List<MenuFunctionInfo> function_lists;

    @Override
    public String toString() {
        // Prints only the size of function_lists, or null, instead of each entry, so the output
        // stays short however many menu items there are.
        return "FunctionInfo{" +
                "device='" + device + '\'' +
                ", sdk_url='" + sdk_url + '\'' +
                ", sdk_state='" + sdk_state + '\'' +
                ", sdk_icon='" + sdk_icon + '\'' +
                ", sdk_bg_url='" + sdk_bg_url + '\'' +
                ", function_lists=" + (function_lists == null ? "null" : function_lists.size()) +
                '}';
    }

    public String getDevice() {
        return device;
    }

    public List<MenuFunctionInfo> getFunction_lists() {
        return function_lists;
    }

    public String getSdk_bg_url() {
        return sdk_bg_url;
    }

    public String getSdk_icon() {
        return sdk_icon;
    }

    public String getSdk_state() {
        return sdk_state;
    }

    public String getSdk_url() {
        return sdk_url;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
     * Stores the caller's list by reference rather than copying it.
     */
    public void setFunction_lists(List<MenuFunctionInfo> function_lists) {
        this.function_lists = function_lists;
    }

    public void setSdk_bg_url(String sdk_bg_url) {
        this.sdk_bg_url = sdk_bg_url;
    }

    public void setSdk_icon(String sdk_icon) {
        this.sdk_icon = sdk_icon;
    }

    public void setSdk_state(String sdk_state) {
        this.sdk_state = sdk_state;
    }

    public void setSdk_url(String sdk_url) {
        this.sdk_url = sdk_url;
    }
}
