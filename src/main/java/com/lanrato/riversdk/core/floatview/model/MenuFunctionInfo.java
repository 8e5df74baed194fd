/*
 * Serializable record for one entry of a menu function list: identifiers, type and name, a forward
 * link, per-platform state, icon, open and level values, red-point settings and a map of names.
 * Every scalar is kept as a String exactly as received, so any code that compares or counts with
 * these values must parse them first. Getters and setters mirror the upper-case field names, as in
 * getFUNCTION_NAME, and only read or assign.
 */
package com.lanrato.riversdk.core.floatview.model;

import java.io.Serializable;
import java.util.Map;

public class MenuFunctionInfo implements Serializable {
    /**
     * Identifier fields stay strings, so values such as "07" and "7" do not compare equal even if
     * they mean the same number.
     */
    private String ID;
    private String ACTIVITY_ID;
    private String GAME_ID;
    private String FUNCTION_CONFIG_ID;
    private String FUNCTION_TYPE;
    public String FUNCTION_NAME;
    private String FORWARD_LINK;
    /**
     * iOS and Android state are separate fields; this class does not decide which one applies.
     */
    private String IOS_STATE;
    private String ANDROID_STATE;
    private String FUNCTION_ICON;
    private String FUNCTION_OPEN;
    /**
     * The level limit is a String; a caller comparing it with a role level has to convert it, and
     * a null or non-numeric value reaches that caller unchanged.
     */
    private String ROLE_LEVEL_LIMIT;
    /**
     * The three red-point fields are stored independently; nothing in this class derives one from
     * another.
     */
    private String SHOW_RED_POINT;
    private String SHOW_RED_TIME;
    public String HAS_RED_POINT;
    private String FUNCTION_LANG_NAME_CHOOSE;
    /**
     * String-to-string map kept by reference; it may be null, and lookups on it return null for
     * absent keys.
     */
    private Map<String,String> FUNCTION_LANG_NAME;

    @Override
    public String toString() {
        // Lists every field; the map is printed through its own toString, so a large map makes a
        // long log line.
        return "MenuFunctionInfo{" +
                "ID='" + ID + '\'' +
                ", ACTIVITY_ID='" + ACTIVITY_ID + '\'' +
                ", GAME_ID='" + GAME_ID + '\'' +
                ", FUNCTION_CONFIG_ID='" + FUNCTION_CONFIG_ID + '\'' +
                ", FUNCTION_TYPE='" + FUNCTION_TYPE + '\'' +
                ", FUNCTION_NAME='" + FUNCTION_NAME + '\'' +
                ", FORWARD_LINK='" + FORWARD_LINK + '\'' +
                ", IOS_STATE='" + IOS_STATE + '\'' +
                ", ANDROID_STATE='" + ANDROID_STATE + '\'' +
                ", FUNCTION_ICON='" + FUNCTION_ICON + '\'' +
                ", FUNCTION_OPEN='" + FUNCTION_OPEN + '\'' +
                ", ROLE_LEVEL_LIMIT='" + ROLE_LEVEL_LIMIT + '\'' +
                ", SHOW_RED_POINT='" + SHOW_RED_POINT + '\'' +
                ", SHOW_RED_TIME='" + SHOW_RED_TIME + '\'' +
                ", HAS_RED_POINT='" + HAS_RED_POINT + '\'' +
                ", FUNCTION_LANG_NAME_CHOOSE='" + FUNCTION_LANG_NAME_CHOOSE + '\'' +
                ", FUNCTION_LANG_NAME=" + FUNCTION_LANG_NAME +
                '}';
    }

    public String getACTIVITY_ID() {
        return ACTIVITY_ID;
    }

    public String getANDROID_STATE() {
        return ANDROID_STATE;
    }

    public String getFORWARD_LINK() {
        return FORWARD_LINK;
    }

    public String getFUNCTION_CONFIG_ID() {
        return FUNCTION_CONFIG_ID;
    }

    public String getFUNCTION_ICON() {
        return FUNCTION_ICON;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public Map<String,String> getFUNCTION_LANG_NAME() {
        return FUNCTION_LANG_NAME;
    }
    public String getFUNCTION_LANG_NAME_CHOOSE() {
        return FUNCTION_LANG_NAME_CHOOSE;
    }
    public String getFUNCTION_NAME() {
        return FUNCTION_NAME;
    }

    public String getFUNCTION_OPEN() {
        return FUNCTION_OPEN;
    }

    public String getFUNCTION_TYPE() {
        return FUNCTION_TYPE;
    }

    public String getGAME_ID() {
        return GAME_ID;
    }

    public String getHAS_RED_POINT() {
        return HAS_RED_POINT;
    }

    public String getID() {
        return ID;
    }

    public String getIOS_STATE() {
        return IOS_STATE;
    }

    public String getROLE_LEVEL_LIMIT() {
        return ROLE_LEVEL_LIMIT;
    }

    public String getSHOW_RED_POINT() {
        return SHOW_RED_POINT;
    }

    public String getSHOW_RED_TIME() {
        return SHOW_RED_TIME;
    }

    public void setACTIVITY_ID(String ACTIVITY_ID) {
        this.ACTIVITY_ID = ACTIVITY_ID;
    }

    public void setANDROID_STATE(String ANDROID_STATE) {
        this.ANDROID_STATE = ANDROID_STATE;
    }

    public void setFORWARD_LINK(String FORWARD_LINK) {
        this.FORWARD_LINK = FORWARD_LINK;
    }

    public void setFUNCTION_CONFIG_ID(String FUNCTION_CONFIG_ID) {
        this.FUNCTION_CONFIG_ID = FUNCTION_CONFIG_ID;
    }

    public void setFUNCTION_ICON(String FUNCTION_ICON) {
        this.FUNCTION_ICON = FUNCTION_ICON;
    }

    /**
     * Assigns the caller's map without copying, so later edits to it change this object too.
     */
    public void setFUNCTION_LANG_NAME(Map<String,String> FUNCTION_LANG_NAME) {
        this.FUNCTION_LANG_NAME = FUNCTION_LANG_NAME;
    }
    public void setFUNCTION_LANG_NAME_CHOOSE(String FUNCTION_LANG_NAME_CHOOSE) {
        this.FUNCTION_LANG_NAME_CHOOSE = FUNCTION_LANG_NAME_CHOOSE;
    }
    public void setFUNCTION_NAME(String FUNCTION_NAME) {
        this.FUNCTION_NAME = FUNCTION_NAME;
    }

    public void setFUNCTION_OPEN(String FUNCTION_OPEN) {
        this.FUNCTION_OPEN = FUNCTION_OPEN;
    }

    public void setFUNCTION_TYPE(String FUNCTION_TYPE) {
        this.FUNCTION_TYPE = FUNCTION_TYPE;
    }

    public void setGAME_ID(String GAME_ID) {
        this.GAME_ID = GAME_ID;
    }

    public void setHAS_RED_POINT(String HAS_RED_POINT) {
        this.HAS_RED_POINT = HAS_RED_POINT;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIOS_STATE(String IOS_STATE) {
        this.IOS_STATE = IOS_STATE;
    }

    public void setROLE_LEVEL_LIMIT(String ROLE_LEVEL_LIMIT) {
        this.ROLE_LEVEL_LIMIT = ROLE_LEVEL_LIMIT;
    }

    public void setSHOW_RED_POINT(String SHOW_RED_POINT) {
        this.SHOW_RED_POINT = SHOW_RED_POINT;
    }

    public void setSHOW_RED_TIME(String SHOW_RED_TIME) {
        this.SHOW_RED_TIME = SHOW_RED_TIME;
    }
}
