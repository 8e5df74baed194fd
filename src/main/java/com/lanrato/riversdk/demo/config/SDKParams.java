/*
 * Stores the demo's test values as strings in one SharedPreferences file, with an applyParams flag
 * that decides whether a stored set counts at all. Saving and resetting both go through toBundle,
 * which writes every key at once, and a null value there removes that key. getSDKParams reads the
 * flag first and only then the values, filling missing ones with empty strings, so a set it
 * returns never holds null fields.
 */
package com.lanrato.riversdk.demo.config;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.util.StorageHelper;

import java.io.Serializable;

/**
 * The demo's own test parameters (server, role, product, share picture and award), kept in
 * SharedPreferences so the config screen and the share dialog open with the last values.
 */
public class SDKParams implements Serializable {

    /**
     * Fixed so instances serialized earlier still deserialize while the fields keep their types.
     */
    private static final long serialVersionUID = 1L;

    private static final String STORAGE_NAME = "riversdk_demo_params";
    private static final String KEY_APPLY_PARAMS = "applyParams";
    private static final String KEY_SERVER_ID = "serverId";
    private static final String KEY_ROLE_ID = "roleId";
    private static final String KEY_ROLE_NAME = "roleName";
    private static final String KEY_ROLE_LEVEL = "roleLevel";
    private static final String KEY_PRODUCT_ID = "productId";
    private static final String KEY_PIC_PATH = "picPath";
    /**
     * The stored key keeps this spelling; changing it would orphan values already saved under it.
     */
    private static final String KEY_ACHIEVEMENT_ID = "acheicementId";

    /** Whether the demo uses these values instead of its defaults; saved params carry true. */
    private boolean applyParams;
    private String serverId;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String productId;
    private String picPath;
    private String acheicementId;

    /** The stored params, or null when none are stored (never saved, or reset). */
    public static SDKParams getSDKParams(Context context) {
        // Values stored without the flag are ignored: saving with applyParams false and serverId
        // "1" stores "1" but removes the flag, so this still answers null.
        if (!StorageHelper.get(context, STORAGE_NAME, KEY_APPLY_PARAMS, false)) {
            return null;
        }
        SDKParams params = new SDKParams();
        params.applyParams = true;
        // A key missing from storage reads as an empty string, so fields here are never null.
        params.serverId = StorageHelper.get(context, STORAGE_NAME, KEY_SERVER_ID, "");
        params.roleId = StorageHelper.get(context, STORAGE_NAME, KEY_ROLE_ID, "");
        params.roleName = StorageHelper.get(context, STORAGE_NAME, KEY_ROLE_NAME, "");
        params.roleLevel = StorageHelper.get(context, STORAGE_NAME, KEY_ROLE_LEVEL, "");
        params.productId = StorageHelper.get(context, STORAGE_NAME, KEY_PRODUCT_ID, "");
        params.picPath = StorageHelper.get(context, STORAGE_NAME, KEY_PIC_PATH, "");
        params.acheicementId = StorageHelper.get(context, STORAGE_NAME, KEY_ACHIEVEMENT_ID, "");
        return params;
    }

    public static void saveSDKParams(Context context, SDKParams params) {
        StorageHelper.put(context, STORAGE_NAME, toBundle(params));
    }

    /** Forgets every stored value, so getSDKParams answers null again. */
    public static void resetParams(Context context) {
        // A new SDKParams has applyParams false and every field null, so toBundle turns each key
        // into a removal.
        StorageHelper.put(context, STORAGE_NAME, toBundle(new SDKParams()));
    }

    /** A null value removes its key from the storage. */
    private static Bundle toBundle(SDKParams params) {
        Bundle bundle = new Bundle();
        // Only true is written; false becomes a removal, so a stale true cannot outlive a save of
        // unapplied params.
        if (params.applyParams) {
            bundle.putBoolean(KEY_APPLY_PARAMS, true);
        } else {
            bundle.putString(KEY_APPLY_PARAMS, null);
        }
        // Null string fields, as in a fresh instance, remove their keys rather than storing empty
        // text.
        bundle.putString(KEY_SERVER_ID, params.serverId);
        bundle.putString(KEY_ROLE_ID, params.roleId);
        bundle.putString(KEY_ROLE_NAME, params.roleName);
        bundle.putString(KEY_ROLE_LEVEL, params.roleLevel);
        bundle.putString(KEY_PRODUCT_ID, params.productId);
        bundle.putString(KEY_PIC_PATH, params.picPath);
        bundle.putString(KEY_ACHIEVEMENT_ID, params.acheicementId);
        return bundle;
    }

    /**
     * getSDKParams sees saved values only when this was true at the save.
     */
    public void setApplyParams(boolean applyParams) {
        this.applyParams = applyParams;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getAcheicementId() {
        return acheicementId;
    }

    public void setAcheicementId(String acheicementId) {
        this.acheicementId = acheicementId;
    }
}
