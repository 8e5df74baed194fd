/*
 * Robolectric tests that launch the game activity, change device state through shadow system
 * services, and check what UnityInterface's static methods report. The checks cover network type
 * and signal, device names and ids, memory, disk, cameras and permissions, the clipboard, and
 * screen brightness with its write-settings permission flow. Each test calls TestSupport.launch
 * first so that UnityPlayer.currentActivity is set, and the system services are looked up through
 * that activity.
 */
package com.jalderio.mus;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.gm99.mus.TestSupport;
import com.gm99.mus.start.Device;
import com.jalderio.mus.newplugin.UnityInterface;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    @Test
    public void deviceFactsReachUnity() {
        TestSupport.launch();
        Activity activity = UnityPlayer.currentActivity;
        assertEquals("1.0", UnityInterface.GetVersion());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        // A mobile network of subtype UMTS is expected to report as "_3G".
        assertEquals("_3G", UnityInterface.GetCurrentNetType());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", UnityInterface.GetCurrentNetType());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-50);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // With wifi active, an RSSI of -50 is expected to report a strength of 6.
        assertEquals(6, UnityInterface.GetSignalStr());
        // Clearing the active network turns the type to NONE and the strength to 0, even though
        // the wifi info set above is still in place.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("NONE", UnityInterface.GetCurrentNetType());
        assertEquals(0, UnityInterface.GetSignalStr());

        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("X1");
        // Brand and model are expected joined with an underscore.
        assertEquals("Acme_X1", UnityInterface.GetPhoneMsg());
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("356938035643809");
        assertEquals("356938035643809", UnityInterface.GetIMEI());
        String androidId = UnityInterface.GetAndroidID();
        // The id is expected to be 32 uppercase hex digits.
        assertTrue(androidId.matches("[0-9A-F]{32}"));
        shadowOf(telephony).setDeviceId("356938035643810");
        // Changing only the device id changes the result, so the id is tied to the device id.
        assertNotEquals(androidId, UnityInterface.GetAndroidID());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1 << 20 bytes is 1 MiB of available memory.
        memory.availMem = 1L << 20;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        long total = UnityInterface.GetSubMemoryLine();
        assertTrue(total > memory.availMem);
        // Used memory must equal the total minus the available amount set above.
        assertEquals(total - memory.availMem, UnityInterface.GetCurUseMemorySize());

        // The arguments are the total, free and available block counts; the expected 75 follows
        // the available count, not the free one.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 200 * 256, 100 * 256, 75 * 256);
        assertEquals(75, UnityInterface.GetFreeDiskSpace());

        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        // Two registered camera infos give a count of 2.
        assertEquals(2, UnityInterface.GetCameraNum());
        assertTrue(UnityInterface.IsHasSomePermission(Manifest.permission.CAMERA));
        // Camera permission starts out granted; Device.setGranted denies it, after which
        // IsCameraCanUse also reports false.
        Device.setGranted(Manifest.permission.CAMERA, false);
        assertFalse(UnityInterface.IsHasSomePermission(Manifest.permission.CAMERA));
        assertFalse(UnityInterface.IsCameraCanUse());
        assertTrue(UnityInterface.IsHasWriteSettingsPermission());
        // Setting the app op to MODE_ERRORED turns the write-settings check false.
        writeSettings(false);
        assertFalse(UnityInterface.IsHasWriteSettingsPermission());

        // No cutout here; the window still lays out into one.
        assertEquals(0, UnityInterface.GetScreenAdapationHeight());
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void clipboardCopyIsReadBack() {
        TestSupport.launch();
        // Text copied elsewhere is read before the game has copied anything.
        ((ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("data", "from chat"));
        assertEquals("from chat", UnityInterface.GetTextFromClipboard());
        UnityInterface.CopyTextToClipboard("invite 42");
        // Running the queued main-thread work before the read lets whatever the copy posted finish
        // first.
        TestSupport.idle();
        assertEquals("invite 42", UnityInterface.GetTextFromClipboard());
    }

    /**
     * Sets OP_WRITE_SETTINGS for this app's uid and package to MODE_ALLOWED or MODE_ERRORED, which
     * the brightness checks depend on.
     */
    static void writeSettings(boolean allowed) {
        Context app = UnityPlayer.currentActivity.getApplicationContext();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void brightnessIsReadSetAndSaved() {
        TestSupport.launch();
        Activity activity = UnityPlayer.currentActivity;
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // Manual mode with a value of 120 is the starting state the first two reads check.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        assertFalse(UnityInterface.isAutoBrightness());
        assertEquals(120, UnityInterface.getScreenBrightness());
        UnityInterface.startAutoBrightness();
        assertTrue(UnityInterface.isAutoBrightness());

        // With WRITE_SETTINGS: auto goes off and the value is written.
        UnityInterface.setBrightness(200);
        // The idle lets work posted by setBrightness run before the reads.
        TestSupport.idle();
        assertFalse(UnityInterface.isAutoBrightness());
        assertEquals(200, UnityInterface.getScreenBrightness());
        UnityInterface.startAutoBrightness();
        // Calling stop after start leaves auto brightness off.
        UnityInterface.stopAutoBrightness();
        assertFalse(UnityInterface.isAutoBrightness());

        // Without it: the settings screen is asked for with request code 0; coming back without
        // granting reports "0", granting applies the value.
        writeSettings(false);
        UnityInterface.setBrightness(30);
        TestSupport.idle();
        // Without the permission, the value stays at 200 and a settings screen is started for a
        // result instead.
        assertEquals(200, UnityInterface.getScreenBrightness());
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.intent.getAction());
        assertEquals(0, asked.requestCode);
        // A cancelled result while the permission is still denied leaves 200 in place and sends
        // "0" to Unity.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertTrue(TestSupport.unityGot("GetBrightnessPermissionResult", "0"));
        assertEquals(200, UnityInterface.getScreenBrightness());
        UnityInterface.setBrightness(30);
        TestSupport.idle();
        asked = shadowOf(activity).getNextStartedActivityForResult();
        // The grant is set before the result is delivered, so it is in place when the result is
        // handled; the 30 asked for by this request is then applied.
        writeSettings(true);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(30, UnityInterface.getScreenBrightness());
        assertTrue(TestSupport.unityGot("GetBrightnessPermissionResult", "1"));

        // saveBrightness takes effect without an idle, and the read returns 64 at once.
        UnityInterface.saveBrightness(64);
        assertEquals(64, UnityInterface.getScreenBrightness());
    }
}
