/*
 * Asks the application context's Wi-Fi service for the current connection, and returns 0 when
 * there is no activity, service or connection info.
 */
package com.jalderio.mus.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.unity3d.player.UnityPlayer;

/**
 * Reads the Wi-Fi signal level on the same 0-6 scale as the mobile signal.
 */
public class WifiSignalStrUtil {
    private static final int LEVELS = 7;

    public static int GetWifiSignalStr() {
        if (UnityPlayer.currentActivity == null) {
            return 0;
        }
        WifiManager manager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        // With 7 levels, the result runs from 0 for the weakest RSSI to 6 for the strongest.
        return info == null ? 0 : WifiManager.calculateSignalLevel(info.getRssi(), LEVELS);
    }
}
