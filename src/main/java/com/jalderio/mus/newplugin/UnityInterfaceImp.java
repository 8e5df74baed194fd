/*
 * Bridges Unity game code to Android device services and to the game's SDK and UI helpers, through
 * one shared instance plus a few static methods. Most methods read UnityPlayer.currentActivity at
 * call time and do not cache it, so they need a live Unity activity. Groups cover restarting the
 * app, clipboard, camera and permissions, device facts (version, network type, signal, memory, a
 * hashed device ID), system brightness settings, and thin wrappers that forward to
 * SdkInterfaceImp.instance and GetUIHelper.instance. State shared between calls is a cached
 * package name, a clipboard manager, total memory and a pending-restart flag. UI-bound work is
 * posted with runOnUiThread, and the restart paths kill the process from a background thread.
 */
package com.jalderio.mus.newplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.jalderio.mus.getuihelper.GetUIHelper;
import com.jalderio.mus.interfaceDir.SdkInterfaceImp;
import com.jalderio.mus.notchAdapt.ScreenAdaptation;
import com.jalderio.mus.unityactivity.UnityActivity;
import com.jalderio.mus.util.BatteryReceiver;
import com.jalderio.mus.util.ChangeBrightness;
import com.jalderio.mus.util.GsmSignalStrListener;
import com.jalderio.mus.util.Logger;
import com.jalderio.mus.util.WifiSignalStrUtil;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class UnityInterfaceImp {

    /**
     * Created when the class loads; Unity-side callers go through this instance for the non-static
     * methods.
     */
    public static UnityInterfaceImp instance = new UnityInterfaceImp();
    private String packageName = null;
    private ClipboardManager cmb = null;
    /**
     * Set by restartApplicationForJJ when the SDK is not yet initialised, and read through
     * isJJPlatformNeedRestart, possibly from another thread; volatile makes the write visible
     * there. No code in this class clears it once set.
     */
    private volatile boolean isJJNeedRestart = false;
    /**
     * Total device memory in bytes, read lazily from /proc/meminfo by GetCurUseMemorySize; 0 means
     * not read yet, or the read failed, in which case the next call tries again.
     */
    private long TotalMemory = 0;

    private Activity unityActivity(){
        return UnityPlayer.currentActivity;
    }

    /**
     * Returns whatever value BatteryReceiver last stored in its static field; no battery query
     * happens here.
     */
    public int getCurBattery() {
        return BatteryReceiver.curBattery;
    }

    /**
     * On the UI thread, finishes the activity while a background thread asks the package manager
     * for this app's launch intent, starts it with CLEAR_TOP and then kills its own process. The
     * start request is sent before killProcess, so the new launch survives the death of the old
     * process.
     */
    public void restartApplication() {
        Logger.d("RestartApplication");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            public void run(){
                new Thread(){
                    @Override
                    public void run(){
                        String pkName = GetPackageName();
                        Intent intent = UnityPlayer.currentActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(pkName);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        UnityPlayer.currentActivity.startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }.start();
                UnityPlayer.currentActivity.finish();
            }
        });
    }

    public boolean isJJPlatformNeedRestart(){
        return isJJNeedRestart;
    }

    /**
     * Until SdkInterfaceImp reports isInitOk, the request is only recorded in isJJNeedRestart for
     * the game to poll and retry; after that the SDK's "restart" feature runs on a background
     * thread, followed by killing this process.
     */
    public void restartApplicationForJJ() {
        if(!SdkInterfaceImp.instance.isInitOk()){
        	isJJNeedRestart = true;
        	return;
        }
        Logger.d("JJ Platform RestartApplication");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable(){
            public void run(){
            	new Thread(){
                    @Override
                    public void run(){
						SdkInterfaceImp.instance.performFeature(UnityPlayer.currentActivity.getBaseContext(), "restart", null);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }.start();
                UnityPlayer.currentActivity.finish();
            }
        });
    }

    /**
     * 获取应用包名
     * @return pkgName
     */
    public String GetPackageName() {
        // Caches the name after the first successful read. If reading throws, for example with no
        // current activity, it returns "" and leaves the cache unset, so the next call retries.
        try {
            if (packageName == null || packageName == "") {
                String pkName = UnityPlayer.currentActivity.getPackageName();
                Logger.d("pkName:" + pkName);
                packageName = pkName;
            }
            return packageName;
        }catch(Exception e){

        }

        return "";
    }

    /**
     * 复制文本到剪贴板
     * @param text 文本内容
     */
    public void CopyTextToClipboard(final String text) {
        // Posted to the UI thread, so the copy happens after this method returns. The manager
        // fetched here is stored in cmb and reused by GetTextFromClipboard.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("data", text);
                cmb.setPrimaryClip(mClipData);
            }
        });
    }

    /**
     * 从剪贴板读取文本
     * @return text 剪贴板上的文本
     */
    public String GetTextFromClipboard() {
        // Returns the first clip item's text only when the primary clip is described as plain
        // text. It returns null when there is no clip, the clip is not text, or any step throws.
        try {
            if (cmb == null) {
                cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            }
            if (cmb != null && cmb.hasPrimaryClip()) {
                boolean isText = cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                if (isText) {
                    // ClipData.Item.getText returns null for items that hold no text; the
                    // resulting exception is caught below and turns into a null result.
                    return cmb.getPrimaryClip().getItemAt(0).getText().toString();
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取摄像头数量
     * @return 摄像头数量
     */
    public int GetCameraNum() {
        return Camera.getNumberOfCameras();
    }

    /**
     * 判断摄像头是否能用
     * @return 摄像头是否能用
     */
    public boolean IsCameraCanUse() {
        // Reports usable only if the CAMERA permission is granted and the default camera can be
        // opened and its parameters read and written back. Any exception during the probe means
        // unusable.
        boolean canUse = true;
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CAMERA", GetPackageName()));
        if (permission) {
            Camera mCamera = null;
            try {
                mCamera = Camera.open();
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                canUse = false;
            }
            // Released even when getParameters or setParameters failed, because open may already
            // have succeeded; this frees the camera for other code.
            if (mCamera != null) {
                mCamera.release();
            }
        } else {
            canUse = false;
        }
        return canUse;
    }

    /**
     * 判断是否有指定权限
     * @return 是否有该权限
     */
    public boolean IsHasSomePermission(String permission)
    {
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        // Checks the given permission name against this app's package, resolved via
        // GetPackageName.
        return PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, GetPackageName());
    }

    /**
     * 请求摄像头权限
     */
    public void RequestCameraPermission() {
        // Runtime permission requests exist only from API 23. IsCameraCanUse probes by opening the
        // camera, so the request goes out only when that probe fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!IsCameraCanUse()) {
				GetUIHelper.instance.requestCameraPermission();
            }   
        }
    }

    public void RequestRecordPermission(){
        GetUIHelper.instance.requestRecordPermission();
    }

    public void RequestWritePermission(){
        GetUIHelper.instance.requestWritePermission();
    }

    /**
     * 显示活动窗口
     * @param url 活动URL
     */
    public static void showSQWebDialog(String url) {
        ((UnityActivity)UnityPlayer.currentActivity).ShowWebDialog(url);
    }

    /**
     * 获取手机信息
     * @return 手机型号名
     */
    public String GetPhoneMsg() {
        // Brand and model joined by an underscore, e.g. brand "Acme" and model "X1" give
        // "Acme_X1".
        String phoneModelName = Build.BRAND + "_" + Build.MODEL;
        return phoneModelName;
    }

    /**
     * 安装APK
     * @param path apk存储路径
     */
    public void InstallApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider", so a FileProvider with exactly
        // that authority must be declared in the manifest. The read grant lets the installer open
        // the content URI.
        Uri uri = FileProvider.getUriForFile(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName() + ".fileprovider", new File(path));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * 获取版本号
     * @return 版本号
     */
    public String GetVersion(){
        PackageManager packageManager;

        // Returns null when there is no current activity or the package info cannot be found;
        // otherwise the manifest versionName.
        if(UnityPlayer.currentActivity != null){
            packageManager = UnityPlayer.currentActivity.getPackageManager();
        }else{
            return null;
        }

        PackageInfo info  = null;

        try {
            info = packageManager.getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return info.versionName;
    }

    /**
     * 获取当前网络类型
     * @return 网络类型
     */
    public String GetCurrentNetType(){
        // Mapping: no activity gives null, no active network gives "NONE", Wi-Fi gives "WIFI", and
        // listed mobile subtypes give "_2G", "_3G" or "_4G". Any unlisted mobile subtype or other
        // transport keeps the initial "_4G".
        if(UnityPlayer.currentActivity == null){
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)  UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkINfo = connectivityManager.getActiveNetworkInfo();
        String type ="_4G";
        if (networkINfo == null) {
            type = "NONE";
        } else {
            if (networkINfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "WIFI";
            } else if (networkINfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = networkINfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA://2G
                        type = "_2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B://3G
                        type = "_3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4g的网络
                        type =  "_4G";
                        break;
                    default:
                        break;
                }

            }
        }
        return  type;
    }

    public static final int REQUEST_WRITE_SETTINGS_PERMISSION = 0;
    public static int tempBrightness = 0;
    /**
     * 获取信号强度
     * @return 信号强度
     */
    public int GetSignalStr(){
        // Mobile signal is scaled by dividing by 100 and multiplying by 6, truncated to int: 75
        // gives 4.5, returned as 4; 100 gives 6. Wi-Fi uses WifiSignalStrUtil's value unchanged,
        // and "NONE" gives 0.
        String netType = GetCurrentNetType();

        if((netType.equals("_2G")) || (netType.equals("_3G")) || (netType.equals("_4G") )){
            int signalSrt = GsmSignalStrListener.CurSiganlStr;
            return (int)(signalSrt / 100.0f * 6);
        }else if(netType.equals("WIFI")){
            return WifiSignalStrUtil.GetWifiSignalStr();
        }
        return  0;
    }

    /**
     * 获取程序名
     * @param context
     * @return 程序名
     */
    public String GetAppname(Context context) {
        // Reads the application label from this context's package. If the package is not found, it
        // returns the initial empty string.
        PackageManager pm = context.getApplicationContext()
                .getPackageManager();
        String appname = "";
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    0);
            appname = (String) pm.getApplicationLabel(ai);
            return appname;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appname;
    }

    public String GetIMEI(){
        TelephonyManager telephonyManager = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId requires the phone-state permission granted to the app.
        return telephonyManager.getDeviceId();
    }


    /**
     * Expects the first line of /proc/meminfo to be "MemTotal: N kB". All non-digits are stripped
     * and the kB value is turned into bytes: "MemTotal: 3852144 kB" gives 3944595456. On an
     * IOException it returns 0.
     */
    public long GetSubMemoryLine(){
    	try {  
            FileReader reader = new FileReader("/proc/meminfo");  
            BufferedReader bufferedReader = new BufferedReader(reader, 2048);  
            String totalLine = bufferedReader.readLine();  
            totalLine = totalLine.substring(totalLine.indexOf("MemTotal:"));  
            bufferedReader.close();  
            // The 1024L literal makes the multiplication long, so multi-gigabyte totals do not
            // overflow int.
            long subValue = Integer.parseInt(totalLine.replaceAll("\\D+", "")) * 1024L;
            Logger.d("---GetSubMemoryLine:" + subValue);  
            return subValue;  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return 0;  
    }
    
    /**
     * Used memory is the cached total minus ActivityManager's current availMem, both in bytes. For
     * example, 4000000000 total and 1500000000 available give 2500000000.
     */
    public long GetCurUseMemorySize() {
        
    	if(TotalMemory == 0) {
    		TotalMemory = GetSubMemoryLine();
    	}
    	
    	long canUseMemory = 0;
        
        //获取当前可用内存，返回数据以字节为单位。  
        ActivityManager activityManager = (ActivityManager)UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();  
        activityManager.getMemoryInfo(info);
        canUseMemory = info.availMem;
        
        Logger.d("手机总内存：" + TotalMemory + "  当前可用内存：" + canUseMemory);  
        return TotalMemory - canUseMemory;
    }
    @SuppressLint("DefaultLocale")
    public String GetAndroidID() {
        TelephonyManager telephonyManager = (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
        String friverID = telephonyManager.getDeviceId();
        // "35" is a String, so each following + appends a digit rather than adding. The result is
        // "35" followed by 13 digits, each being one Build field's length mod 10; a BOARD of
        // length 7 contributes "7".
        String ver = "35" + Build.BOARD.length() % 10
                + Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
        // Device ID, the build-digit string and the secure ANDROID_ID are concatenated; a null
        // device ID becomes the text "null" under Java string concatenation. The whole string is
        // then MD5-hashed.
        String longId = friverID + ver + Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        MessageDigest mDigest = null;
        try {
            mDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // 获取md5值
        mDigest.update(longId.getBytes(), 0, longId.length());
        byte[] md5 = mDigest.digest();
        //转换为16进制返回
        String strDes = new String();
        // Each byte is masked to 0–255 and zero-padded below 16, e.g. 0x0A becomes "0a". The 16
        // digest bytes therefore give 32 hex characters, uppercased on return.
        for (int i = 0; i < md5.length; i++) {
            int tmp = (md5[i] & 0xFF);
            if (tmp <= 0xF) strDes += "0";
            strDes += Integer.toHexString(tmp);
        }
        return strDes.toUpperCase();
    }

    /**
     * True only when the brightness-mode setting equals automatic. A missing activity, or a
     * setting that cannot be read, gives false.
     */
    public boolean isAutoBrightness() {
        try {
            Activity activity = UnityPlayer.currentActivity;
            if (activity != null) {
                int auto = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
                if (auto == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the system SCREEN_BRIGHTNESS setting, or 0 when there is no activity or resolver, or
     * the setting cannot be read.
     */
    public int getScreenBrightness() {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            ContentResolver resolver = activity.getContentResolver();
            if (resolver != null) {
                try {
                    return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Hands the requested level and the current auto-mode state to a ChangeBrightness runnable on
     * the UI thread; nothing happens without a current activity.
     */
    public void setBrightness(int light) {
        Activity activity = UnityPlayer.currentActivity;
        if (activity != null) {
            ChangeBrightness change = new ChangeBrightness();
            change.auto = isAutoBrightness();
            change.brightness = light;
            activity.runOnUiThread(change);
        }
    }

    public void stopAutoBrightness() {
        // Writing system settings needs the write-settings grant (see
        // IsHasWriteSettingsPermission). Any exception from putInt is not caught here.
        Settings.System.putInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void startAutoBrightness() {
        Settings.System.putInt(UnityPlayer.currentActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * Writes the system brightness value and notifies observers of its settings URI so listeners
     * see the change. Any failure, typically a missing write-settings grant, is only logged.
     */
    public void saveBrightness(int light){
        try {
        	ContentResolver resolver = UnityPlayer.currentActivity.getContentResolver();
            Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, light);
            resolver.notifyChange(uri, null);
       } catch (Exception e) {
    	   Logger.d("没有写入系统设置权限，开始申请权限...");
       }
    }

    public boolean IsHasWriteSettingsPermission() {
    	Activity activity = UnityPlayer.currentActivity;

        // From API 23 the write-settings grant is checked with Settings.System.canWrite; earlier
        // versions report true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(activity);
        }else {
        	return true;
        }        
    }

    public void init37SDK(){
        // restartApplicationForJJ only restarts through the SDK once SdkInterfaceImp reports
        // isInitOk.
        SdkInterfaceImp.instance.init();
    }

    public void SDKLogin(){
        SdkInterfaceImp.instance.Login();
    }

    public void SDKChangeAccount(){
        SdkInterfaceImp.instance.ChangeAccount();
    }

    public void SDKPay(String orderId, String productId, String productCoinType, String serverId, String serverName,
    		String exParam,
                       String roleId, String roleName, int roleLevel, float money, int ratio, int purchaseType){
        // Logs every argument, with roleId labelled "userId", before forwarding them to the SDK.
        Logger.d("orderId:" + orderId);
        Logger.d("productID:" + productId);
        Logger.d("productCoinType:" + productCoinType);
        Logger.d("serverId:" + serverId);
        Logger.d("serverName:" + serverName);
        Logger.d("externParam:" + exParam);
        Logger.d("userId:" + roleId);
        Logger.d("roleName:" + roleName);
        Logger.d("roleLevel:" + roleLevel);
        Logger.d("money:" + money);
        Logger.d("ratio:" + ratio);
        Logger.d("purchaseType:" + purchaseType);
        // Pay takes its arguments in a different order from this method's parameters, so any
        // change must match arguments by name, not position.
        SdkInterfaceImp.instance.Pay(orderId, serverId, roleName, roleId, serverName,
        		exParam, 
        		productId, productCoinType, roleLevel, money, ratio, purchaseType);
    }

    public void SDKShowExit(){
        SdkInterfaceImp.instance.ShowExit();
    }

    public void SDKCreateRole(String serverId, String serverName, String roleId, String roleName, String roleLevel, String balance, String partyName, String vipLevel, String roleCTime){
        // Forwards all role fields unchanged and in the same order; every value, level and balance
        // included, is passed as a String.
        SdkInterfaceImp.instance.CreateRole(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, roleCTime);
    }

    public void SDKSubmitRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String balance, String partyName, String vipLevel, String roleCTime, String levelTime){
        SdkInterfaceImp.instance.SubmitRoleInfo(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, roleCTime, levelTime);
    }

    public void SDKUpgradeRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String balance, String partyName, String vipLevel, String roleCTime, String levelTime){
        SdkInterfaceImp.instance.UpgradeRoleInfo(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, roleCTime, levelTime);
    }

    public void SDKGetUIInit(){
        // Starts GetUIHelper; the cid getters below simply return what that helper holds.
        GetUIHelper.instance.Initial();
    }

    public String SDKGetCid(){
        return GetUIHelper.instance.getCid();
    }

    public String SDKGetCurCid(){
        return GetUIHelper.instance.getCurCid();
    }

    public void SDKLogout(){
        SdkInterfaceImp.instance.SDKLogout();
    }

    public static int GetScreenAdapationHeight(){
        // Static, so it can be called without the shared instance; it measures against the current
        // activity.
        return ScreenAdaptation.GetScreenAdapationHeight(UnityPlayer.currentActivity);
    }

    public void SDKPresentUserCenterView(){
        SdkInterfaceImp.instance.PresentUserCenterView();
    }

    public void SDKPresentFAQView(){
        SdkInterfaceImp.instance.PresentFAQView();
    }

    public void SDKFBInGameFriendInfo(String url){
        SdkInterfaceImp.instance.FBInGameFriendInfo(url);
    }

    public void eventDot(String eventName, String paramKey, String paramValue){
        SdkInterfaceImp.instance.eventDot(eventName, paramKey, paramValue);
    }

    public void SDKShareToSocialApp(String awardId, String imagePath, String serverId, String roleId, String roleName){
        SdkInterfaceImp.instance.SDKShareToSocialApp(awardId, imagePath, serverId, roleId, roleName);
    }

    public void GetSkusDetail(List<String> item_list){
        // Passes the caller's list to the SDK as given.
        SdkInterfaceImp.instance.SDKGetSkusDetail(item_list);
    }

    public  String GetAppsFlyerUID(){
        return SdkInterfaceImp.instance.SDKGetAppsFlyerUID();
    }

    public void SavePictureFile(String strFilePath) {
    	Logger.d("SavePictureFile path:" + strFilePath);

        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(new File(strFilePath));
        intent.setData(uri);
        UnityPlayer.currentActivity.sendBroadcast(intent);
    }

    public static long GetFreeDiskSpace(){
        // Free space on the data partition in whole MiB, truncated: 1610612736 available bytes
        // give 1536.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / 1024 / 1024;
    }
 }
