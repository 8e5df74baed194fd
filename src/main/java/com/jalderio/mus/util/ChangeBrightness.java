/*
 * Set auto and brightness before posting it; run reads them once and does nothing when no activity
 * is current.
 */
package com.jalderio.mus.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.jalderio.mus.newplugin.UnityInterfaceImp;
import com.unity3d.player.UnityPlayer;

/**
 * Sets the system brightness (0-255) on the UI thread. Without WRITE_SETTINGS it keeps the value in
 * UnityInterfaceImp.tempBrightness and asks for the permission with request code 0, so that
 * ActivityHandler's result paths apply it.
 */
public class ChangeBrightness implements Runnable {
    public boolean auto;
    public int brightness;

    @Override
    public void run() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity == null) {
            return;
        }
        // Stored before the permission check, so the requested level survives the trip to the
        // settings screen.
        UnityInterfaceImp.tempBrightness = brightness;
        // Below Android 6.0 there is no runtime check for this permission, so the write goes
        // ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            Logger.d("没有写入系统设置权限，开始申请权限...");
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, UnityInterfaceImp.REQUEST_WRITE_SETTINGS_PERMISSION);
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        // When auto is set, the mode is switched to manual first, since in automatic mode the
        // system keeps choosing the level itself.
        if (auto) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Tells observers of the brightness setting that it changed.
        resolver.notifyChange(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), null);
    }
}
