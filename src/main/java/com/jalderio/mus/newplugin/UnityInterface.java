/*
 * Bridges Unity game scripts to Android-side helpers: every public static method forwards to the
 * shared UnityInterfaceImp.instance, to static UnityInterfaceImp or SdkInterfaceImp members, or to
 * a few other helpers. Plain getters and device actions run synchronously on the calling thread
 * and return their result directly. SDK account, payment, role and event calls instead take one
 * "combine" string, split it on "__" into positional fields, parse any numbers, and post the
 * forwarded call to UnityPlayer.currentActivity's UI thread, returning before it runs. Each call
 * relies on UnityInterfaceImp.instance and UnityPlayer.currentActivity already being set.
 */
package com.jalderio.mus.newplugin;

import android.util.Log;

import com.jalderio.mus.interfaceDir.SdkInterfaceImp;
import com.jalderio.mus.util.Logger;
import com.jalderio.mus.util.NotificationHelper;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class UnityInterface {

    /**
     * Runs on the caller's thread with no UI-thread hop, like the other direct getters below.
     */
    public static int GetCurBattery()
    {
        return UnityInterfaceImp.instance.getCurBattery();
    }

    public static int Get37SDKInitStatus()
    {
        // Reads the static field directly, so the result is whatever value it holds at this
        // moment; no call through an instance is made.
        int status = SdkInterfaceImp.SDK_INIT_STATUS;
        Logger.d("call GetSDKInitStatus:" + status);
        return status;
    }

    public static void RestartApplication()
    {
        String gidpid = getGid();
        Logger.d("Restart App GidPid is " + gidpid);
        // Only an exact, case-sensitive match with this literal picks restartApplicationForJJ; any
        // other returned value takes the general restartApplication path.
        if(gidpid.equals("1006471__318")) UnityInterfaceImp.instance.restartApplicationForJJ();
        else UnityInterfaceImp.instance.restartApplication();
    }

    public static void showSQWebDialog(String url) {
        // Static call on UnityInterfaceImp rather than on its instance, as are GetFreeDiskSpace
        // and GetScreenAdapationHeight.
        UnityInterfaceImp.showSQWebDialog(url);
    }

    public static void CopyTextToClipboard(String text) {
        UnityInterfaceImp.instance.CopyTextToClipboard(text);
    }

    public static String GetTextFromClipboard() {
        return UnityInterfaceImp.instance.GetTextFromClipboard();
    }

    public static int GetCameraNum() {
        return UnityInterfaceImp.instance.GetCameraNum();
    }

    public static boolean IsCameraCanUse() {
        return UnityInterfaceImp.instance.IsCameraCanUse();
    }

    public static void RequestCameraPermission() {
        UnityInterfaceImp.instance.RequestCameraPermission();
    }

    public static void RequestRecordPermission() {
        UnityInterfaceImp.instance.RequestRecordPermission();
    }

    public static void RequestWritePermission() {
        UnityInterfaceImp.instance.RequestWritePermission();
    }

    public static boolean IsHasSomePermission(String permission) {
        return UnityInterfaceImp.instance.IsHasSomePermission(permission);
    }

    public static boolean IsHasWriteSettingsPermission() {
        return UnityInterfaceImp.instance.IsHasWriteSettingsPermission();
    }

    public static String GetPhoneMsg() {
        return UnityInterfaceImp.instance.GetPhoneMsg();
    }

    public static void InstallApk(String path) {
        UnityInterfaceImp.instance.InstallApk(path);
    }

    public static String GetVersion() {
        return UnityInterfaceImp.instance.GetVersion();
    }

    public static String GetCurrentNetType() {
        return UnityInterfaceImp.instance.GetCurrentNetType();
    }

    public static int GetSignalStr() {
        return UnityInterfaceImp.instance.GetSignalStr();
    }

    public static String GetIMEI() {
        return UnityInterfaceImp.instance.GetIMEI();
    }

    public static long GetSubMemoryLine() {
        return UnityInterfaceImp.instance.GetSubMemoryLine();
    }

    public static long GetCurUseMemorySize() {
        return UnityInterfaceImp.instance.GetCurUseMemorySize();
    }

    public static long GetFreeDiskSpace() {
        return UnityInterfaceImp.GetFreeDiskSpace();
    }

    public static String GetAndroidID() {
        return UnityInterfaceImp.instance.GetAndroidID();
    }

    public static boolean isAutoBrightness() {
        return UnityInterfaceImp.instance.isAutoBrightness();
    }

    public static int getScreenBrightness() {
        return UnityInterfaceImp.instance.getScreenBrightness();
    }

    /**
     * The brightness value is passed through unchecked; any range handling happens in
     * UnityInterfaceImp.
     */
    public static void setBrightness(int tempLight) {
        UnityInterfaceImp.instance.setBrightness(tempLight);
    }

    public static void stopAutoBrightness() {
        UnityInterfaceImp.instance.stopAutoBrightness();
    }

    public static void startAutoBrightness() {
        UnityInterfaceImp.instance.startAutoBrightness();
    }

    public static void saveBrightness(int light) {
        UnityInterfaceImp.instance.saveBrightness(light);
    }

    public static String SDKGetUICurCid()
    {
        return UnityInterfaceImp.instance.SDKGetCurCid();
    }

    public static String SDKGetUICid()
    {
        return UnityInterfaceImp.instance.SDKGetCid();
    }

    /**
     * Also used by RestartApplication to choose its restart path; it logs a banner on every call.
     */
    public static String getGid()
    {
        Logger.d("-------------------------getgid and pid-------------------------");
        return SdkInterfaceImp.instance.GetGid();
    }

    public static void ExitGame()
    {
        UnityExitGameInterface.ExitGame();
    }

    public static void init37SDK()
    {
        Logger.d("-------------------------initTWSDK-------------------------");
        // Posts the initialisation to the UI thread and returns at once, so the work has not
        // necessarily run when this method returns.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.init37SDK();
            }
        });
    }

    public static void GetNotification()
    {
        // Uses the application context and the fixed strings "11" and "22" for every notification
        // sent.
        NotificationHelper.SendNotification(UnityPlayer.currentActivity.getApplicationContext(), "11", "22");
    }

    public static void SDKLogin()
    {
        Logger.d("-------------------------SDKLogin-------------------------");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKLogin();
            }
        });
    }

    public static void SDKChangeAccount()
    {
        Logger.d("-------------------------SDKChangeAccount-------------------------");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKChangeAccount();
            }
        });
    }

    public static void SDKPay(String combine)
    {

        // The "__" pattern holds no regex metacharacters, so it splits on the literal pair;
        // String.split also drops trailing empty strings, so an empty last field leaves the array
        // one element short.
        String[] tsplit = combine.split("__");
        // Expects at least 12 fields in this order, with extra fields ignored; for example
        // "o1__p1__gold__s1__S1__x__u1__Hero__30__6.99__100__1" yields roleLevel 30, money 6.99f,
        // ratio 100 and purchaseType 1.
        final String orderId = tsplit[0];
        final String productID = tsplit[1];
        final String productCoinType = tsplit[2];
        final String serverId = tsplit[3];
        final String serverName = tsplit[4];
        final String externParam = tsplit[5];
        final String userId = tsplit[6];
        final String roleName = tsplit[7];
        // Parsing happens on the caller's thread before anything is posted, so a non-numeric field
        // or a short array throws to the caller and the payment is never forwarded.
        final int roleLevel =  Integer.parseInt(tsplit[8]);
        final float money = Float.parseFloat(tsplit[9]);
        final int ratio =  Integer.parseInt(tsplit[10]);
        final int purchaseType =  Integer.parseInt(tsplit[11]);
        Logger.d("-------------------------SDKPay-------------------------\n" + combine);
        // The locals are final because the anonymous Runnable captures them; it runs later on the
        // UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKPay(orderId, productID, productCoinType, serverId, serverName,
                        externParam, userId, roleName, roleLevel, money, ratio, purchaseType);
            }
        });
    }

    public static void SDKCreateRole(String combine)
    {
        // Expects at least 9 fields, all kept as text with no numeric parsing; if roleCTime is
        // empty it is dropped by split, and reading index 8 then throws before anything is posted.
        String[] tsplit = combine.split("__");
        final String serverId = tsplit[0];
        final String serverName = tsplit[1];
        final String roleId = tsplit[2];
        final String roleName = tsplit[3];
        final String roleLevel = tsplit[4];
        final String balance = tsplit[5];
        final String partyName = tsplit[6];
        final String vipLevel = tsplit[7];
        final String roleCTime = tsplit[8];
        Logger.d("-------------------------SDKCreateRole-------------------------\n" + combine);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKCreateRole(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, roleCTime);
            }
        });
    }

    public static void SDKSubmitRole(String combine)
    {
        // Uses the same 9-field layout as SDKCreateRole and forwards to the same SDKCreateRole
        // method on the instance.
        String[] tsplit = combine.split("__");
        final String serverId = tsplit[0];
        final String serverName = tsplit[1];
        final String roleId = tsplit[2];
        final String roleName = tsplit[3];
        final String roleLevel = tsplit[4];
        final String balance = tsplit[5];
        final String partyName = tsplit[6];
        final String vipLevel = tsplit[7];
        final String roleCTime = tsplit[8];
        Logger.d("-------------------------SDKCreateRole-------------------------\n" + combine);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKCreateRole(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, roleCTime);
            }
        });
    }

    public static void SDKSubmitRoleInfo(String combine)
    {
        // Expects at least 10 fields: the SDKCreateRole layout plus levelTime as the tenth.
        String[] tsplit = combine.split("__");
        // Logs the field count and the first field before any other index is read, so a short
        // input is still recorded before the index lookup fails.
        Log.d("UnityActivity", "SDKSubmitRoleInfo  " + combine + "  " + tsplit.length + " " + tsplit[0]);
        final String serverId = tsplit[0];
        final String serverName = tsplit[1];
        final String roleId = tsplit[2];
        final String roleName = tsplit[3];
        final String roleLevel = tsplit[4];
        final String balance = tsplit[5];
        final String partyName = tsplit[6];
        final String vipLevel = tsplit[7];
        final String roleCTime = tsplit[8];
        final String levelTime = tsplit[9];
        Logger.d("-------------------------SDKSubmitRoleInfo-------------------------\n" + combine);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKSubmitRoleInfo(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, roleCTime, levelTime);
            }
        });
    }

    public static void SDKUpgradeRoleInfo(String combine)
    {
        // Uses the same 10-field layout as SDKSubmitRoleInfo but forwards to SDKUpgradeRoleInfo.
        String[] tsplit = combine.split("__");
        final String serverId = tsplit[0];
        final String serverName = tsplit[1];
        final String roleId = tsplit[2];
        final String roleName = tsplit[3];
        final String roleLevel = tsplit[4];
        final String balance = tsplit[5];
        final String partyName = tsplit[6];
        final String vipLevel = tsplit[7];
        final String roleCTime = tsplit[8];
        final String levelTime = tsplit[9];
        Logger.d("-------------------------SDKSubmitRoleInfo-------------------------\n" + combine);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKUpgradeRoleInfo(serverId, serverName, roleId, roleName, roleLevel, balance, partyName, vipLevel, roleCTime, levelTime);
            }
        });
    }

    public static void SDKLogout()
    {
        Logger.d("-------------------------SDKLogout-------------------------1");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKLogout();
            }
        });
    }

    public static int GetScreenAdapationHeight()
    {
        return UnityInterfaceImp.GetScreenAdapationHeight();
    }

    public static void SDKPresentUserCenterView()
    {
        Logger.d("-------------------------SDKPresentUserCenterView-------------------------1");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKPresentUserCenterView();

            }
        });
    }

    public static void SDKPresentFAQView()
    {
        Logger.d("-------------------------SDKPresentFAQView-------------------------1");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKPresentFAQView();

            }
        });
    }

    /**
     * The url parameter is declared final, so the Runnable can capture it directly without any
     * splitting.
     */
    public static void SDKFBInGameFriendInfo(final String url)
    {
        Logger.d("-------------------------SDKFBInGameFriendInfo-------------------------1");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKFBInGameFriendInfo(url);
            }
        });
    }

    public static void eventDot(String combine)
    {
        // Expects at least 3 fields; for example "login__uid__42" gives eventname "login",
        // eventkey "uid" and eventvalue "42", and further fields are ignored.
        String[] tsplit = combine.split("__");
        final String eventname = tsplit[0];
        final String eventkey = tsplit[1];
        final String eventvalue = tsplit[2];
        Logger.d("-------------------------eventDot-------------------------\n" + combine);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.eventDot(eventname, eventkey, eventvalue);
            }
        });
    }

    public static void SDKShareToSocialApp(String combine)
    {
        // Expects at least 5 fields in the order award id, image path, server id, role id, role
        // name.
        String[] tsplit = combine.split("__");
        final String awardId = tsplit[0];
        final String imagePath = tsplit[1];
        final String serverId = tsplit[2];
        final String roleId = tsplit[3];
        final String roleName = tsplit[4];
        Logger.d("-------------------------eventDot-------------------------\n" + combine);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.SDKShareToSocialApp(awardId, imagePath, serverId, roleId, roleName);
            }
        });
    }

    public static void GetSkusDetail(String combine)
    {
        // Unlike the fixed-layout methods, any number of pieces is accepted; for example "a__b__c"
        // becomes the list [a, b, c], and an empty input yields a one-element list holding an
        // empty string.
        String[] tsplit = combine.split("__");
        // The list is filled completely before the Runnable is posted and is not touched here
        // afterwards, so the UI-thread call receives it fully built.
        final List<String> lstIDs = new ArrayList<>();
        for(String stemp: tsplit)
        {
            lstIDs.add(stemp);
        }
        Logger.d("-------------------------GetSkusDetail-------------------------\n" + combine);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnityInterfaceImp.instance.GetSkusDetail(lstIDs);
            }
        });
    }

    public static String GetAppsFlyerUID()
    {
        Logger.d("-------------------------GetAppsFlyerUID-------------------------\n");
        // Returns synchronously on the caller's thread, unlike the posted SDK calls above.
        return UnityInterfaceImp.instance.GetAppsFlyerUID();
    }

    public static void SavePictureFile(String imageName)
    {
        // Runs on the calling thread with no UI-thread hop; the image name is passed through
        // unchanged.
        UnityInterfaceImp.instance.SavePictureFile(imageName);
    }
}
