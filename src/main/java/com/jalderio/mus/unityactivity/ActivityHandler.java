/*
 * Forwards each Android activity lifecycle and result callback from the Unity activity to the SDK
 * singleton, and adds a few local duties of its own. SetUnityActitivy must run before onCreate,
 * because onCreate reads the package manager through the stored activity and builds the message
 * handler. Battery tracking is tied to onResume and onPause. Both result callbacks finish a
 * screen-brightness write once the write-settings request returns, and report "1" or "0" to Unity
 * through PluginCallback.
 */
package com.jalderio.mus.unityactivity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.jalderio.mus.getuihelper.GetUIHelper;
import com.jalderio.mus.interfaceDir.SdkInterfaceImp;
import com.jalderio.mus.newplugin.PluginCallback;
import com.jalderio.mus.newplugin.UnityInterfaceImp;
import com.jalderio.mus.notchAdapt.ScreenAdaptation;
import com.jalderio.mus.util.BatteryReceiver;
import com.jalderio.mus.util.Logger;
import com.unity3d.player.UnityPlayer;

public class ActivityHandler {
    /**
     * Set only by SetUnityActitivy, and every method that uses it assumes that call came first.
     */
    private UnityActivity unityActivity;
    public SdkMessageHandler sdkMsgHandler;
    public void SetUnityActitivy(UnityActivity unityActivity){
        this.unityActivity = unityActivity;
    }
    public void onCreate(Bundle bundle){
        sdkMsgHandler = new SdkMessageHandler();
        ScreenAdaptation.SetAndroidPCutoutMode();
        //上报版本号
        PackageManager packageManager = unityActivity.getPackageManager();
        String versionName = "0";
        // If the package lookup throws, sendLog is skipped, but the SDK and UI initialisation
        // below still run.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(unityActivity.getPackageName(), 0);
            versionName = packageInfo.versionName;
            SdkInterfaceImp.instance.sendLog(versionName);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        SdkInterfaceImp.instance.init();
        GetUIHelper.instance.Initial();
    }
    public void onStart(){
        SdkInterfaceImp.instance.onStart();
    }
    public void onRestart(){
        SdkInterfaceImp.instance.onRestart();
    }
    public void onResume(){
        // The receiver is registered on every resume and removed on every pause, so battery
        // updates arrive only while the activity is in the foreground.
        BatteryReceiver.RegistBattery();
        SdkInterfaceImp.instance.onResume();
    }
    public void onPause() {
        BatteryReceiver.UnRegistBattery();
        SdkInterfaceImp.instance.onPause();
    }
    public void onStop(){
        SdkInterfaceImp.instance.onStop();
    }
    public void onDestroy(){
        SdkInterfaceImp.instance.onDestroy();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        SdkInterfaceImp.instance.onActivityResult(requestCode,resultCode,data);
        // For the write-settings request this path completes a brightness change. Below Android M
        // nothing is reported. Otherwise the current canWrite state decides success, the pending
        // tempBrightness is stored, and observers are notified before Unity hears "1".
        if (requestCode == UnityInterfaceImp.REQUEST_WRITE_SETTINGS_PERMISSION) {
            //0 是 setBrightness
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(UnityPlayer.currentActivity)) {
                    Logger.d("writeSetting权限设置成功");
                    //write_setting
                    ContentResolver resolver = UnityPlayer.currentActivity.getContentResolver();
                    Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, UnityInterfaceImp.tempBrightness);
                    // notifyChange lets content observers of the brightness setting pick up the
                    // new value without polling.
                    resolver.notifyChange(uri, null);
                    PluginCallback.GetBrightnessPermissionResult("1");
                } else {
                    PluginCallback.GetBrightnessPermissionResult("0");
                }
            }
        }
    }
    public void onNewIntent(Intent intent){
        SdkInterfaceImp.instance.onNewIntent(intent);
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        GetUIHelper.instance.onRequestPermissionsResult(requestCode,permissions,grantResults);
        SdkInterfaceImp.instance.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // This is the same brightness write as in onActivityResult, but it is decided by the
        // permission grant result instead of by Settings.System.canWrite.
        if (requestCode == UnityInterfaceImp.REQUEST_WRITE_SETTINGS_PERMISSION) {
            //0 是 setBrightness
            // Success needs exactly one granted entry. An empty array, as from a cancelled
            // request, reports "0".
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //write_setting
                ContentResolver resolver = UnityPlayer.currentActivity.getContentResolver();
                Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, UnityInterfaceImp.tempBrightness);
                resolver.notifyChange(uri, null);
                PluginCallback.GetBrightnessPermissionResult("1");
                Logger.d("写入设置权限获取成功");
            }
            else{
                PluginCallback.GetBrightnessPermissionResult("0");
                Logger.d("写入设置权限获取失败");
            }
        }
    }
    /**
     * Created in onCreate. Only messages with code 20030 are acted on, and their obj must be a
     * String URL passed to the SDK's transparent web dialog feature, or the cast throws
     * ClassCastException.
     */
    @SuppressLint("HandlerLeak")
    public class SdkMessageHandler extends Handler{
        public SdkMessageHandler(){
            unityActivity.getMainLooper();
        }
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 20030) {
                String htmlUrl = (String)message.obj;
                SdkInterfaceImp.instance.performFeature(UnityPlayer.currentActivity, "showTransparentWebDialog", htmlUrl);
            }
        }
    }

}
