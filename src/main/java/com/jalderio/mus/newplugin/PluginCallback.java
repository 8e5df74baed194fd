package com.jalderio.mus.newplugin;

import com.unity3d.player.UnityPlayer;

/**
 * Sends results to the game's C# side: each method calls the method of the same name on the
 * GameObject {@link #GAME_OBJECT} through UnityPlayer.UnitySendMessage.
 */
public class PluginCallback {
    /** The Unity GameObject that receives every message. */
    public static final String GAME_OBJECT = "PluginCallback";

    private static void send(String method, String message) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
    }

    public static void Sendunity3dSdkInitStatus(String status) {
        send("Sendunity3dSdkInitStatus", status);
    }

    public static void Sendunity3dLoginData(String data) {
        send("Sendunity3dLoginData", data);
    }

    public static void Sendunity3dChangeAccount(String data) {
        send("Sendunity3dChangeAccount", data);
    }

    public static void Sendunity3dSkusDetail(String details) {
        send("Sendunity3dSkusDetail", details);
    }

    public static void Sendunity3dCid(String cid) {
        send("Sendunity3dCid", cid);
    }

    public static void GetBrightnessPermissionResult(String result) {
        send("GetBrightnessPermissionResult", result);
    }

    public static void GetCameraPermissionResult(String result) {
        send("GetCameraPermissionResult", result);
    }

    public static void GetAudioPermissionResult(String result) {
        send("GetAudioPermissionResult", result);
    }
}
