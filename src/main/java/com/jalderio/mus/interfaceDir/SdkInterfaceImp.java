/*
 * Connects a Unity game to the River SDK and AppsFlyer. Unity code calls methods on the shared
 * instance, each method passes the request to the SDK with UnityPlayer.currentActivity as host,
 * and results go back to Unity through PluginCallback. init() must run first: it creates
 * riverSDKApi, which the SDK-facing methods use, and its callback sets the static GID and PID that
 * later login strings include. Auto-login, the login view and account switching all turn their
 * results into one underscore-joined string: sign, GID, PID, userId, timeStamp, then two role
 * fields read from the JSON "remark". The lifecycle methods pass the host activity's callbacks on
 * to the SDK.
 */
package com.jalderio.mus.interfaceDir;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ToastUtil;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.share.SocialType;
import com.jalderio.mus.newplugin.PluginCallback;
import com.jalderio.mus.unityactivity.UnityActivity;
import com.jalderio.mus.util.Logger;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInterfaceImp {
    /**
     * Single shared instance; the state that other code reads (init status, GID, PID) is static,
     * so it is the same through any reference.
     */
    public static SdkInterfaceImp instance = new SdkInterfaceImp();
    private static String appkey = "YOUR_RIVER_APP_KEY";
    /**
     * Only the init callback sets this to 1, and only on status 1. init() first resets it to 0, so
     * isInitOk() reports false from the start of init() until a success callback.
     */
    public static int SDK_INIT_STATUS = 0;  // 0未初始化  1初始化成功

    /**
     * Both stay "0" until the init callback replaces them. Login strings read them when they are
     * built, so a login finishing before init reports "0" for both.
     */
    public static String GID = "0";//初始化接口返回后重新赋值
    public static String PID = "0";

    /**
     * The tag is UnityActivity's simple name, so log lines from this class appear under the
     * activity's tag.
     */
    public static final String TAG = UnityActivity.class.getSimpleName();

    /**
     * Null until init() runs. The SDK-facing methods dereference it, so calling them before init()
     * throws NullPointerException.
     */
    private RiverSDKApi riverSDKApi;

    /**
     * 判断SDK是否已经初始化完毕
     */
    public boolean isInitOk() {
        return SDK_INIT_STATUS == 1;
    }

    /**
     * Runs three steps in order: start SDK init, forward onCreate, then register the
     * account-switch listener. The init outcome arrives through the callback, not a return value.
     */
    public void init() {
        SDK_INIT_STATUS = 0;
        Logger.d("UnityPlayer.currentActivity:" + UnityPlayer.currentActivity);

        riverSDKApi =  RiverSDKApi.getInstance("gm99");
        riverSDKApi.sqSDKInit(UnityPlayer.currentActivity, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                // 0：SDK初始化失败 1：SDK初始化成功
                GID = params.get("gid");
                PID = params.get("pid");
                Log.d(TAG, "----------sqSDKInit-------------"+ params.get("packageName") + "  :" + params.get("gid") +"  :" + params.get("pid") +" :" + params.get("ptCode") + " :" +params.get("device"));
                // Only status 0 or 1 updates the flag and notifies Unity; any other code changes
                // nothing.
                if (statusCode == 0) {
                    SDK_INIT_STATUS = 0;//初始化失败，建议重新初始化SDK
                    Logger.d("SDK初始化失败");
                    PluginCallback.Sendunity3dSdkInitStatus("0");
                } else if (statusCode == 1) {
                    SDK_INIT_STATUS = 1;//初始化成功
                    Logger.d("SDK初始化成功");
                    PluginCallback.Sendunity3dSdkInitStatus("1");
                }
            }
        });

        // Forwards activity creation to the SDK right after starting init, using the same current
        // activity.
        riverSDKApi.onCreate(UnityPlayer.currentActivity);



        /*****切换账号*/
        riverSDKApi.sqSDKSetSwitchAccountCallback(new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                // Status 1 covers both a switch and a logout. The isLogout flag below tells them
                // apart.
                if (1 == statusCode) {
                    String islogout = params.get("isLogout");
                    // When isLogout is "1", the callback does nothing, and Unity gets no message
                    // on this path.
                    if(!"1".equals(islogout)){
                        String userType = params.get("userType");
                        UserType.toUserType(userType);
                        String userId = params.get("userId");
                        String sign = params.get("sign");
                        String timeStamp = params.get("timeStamp");
                        String dev = params.get("device");
                        String gameCode = params.get("gameCode");
                        String channelId = params.get("channelId");


                        // This text goes only to the log. The userType label is printed with no
                        // value.
                        String loginMessage = "userType:    \nuserId:" + userId
                                + "    \ntimeStamp:" + timeStamp + "    \ndev:" + dev +"    \ngameCode:"+ gameCode
                                + "    \nchannelId:"+ channelId;
                        Log.i(TAG, loginMessage);

                        String remark = params.get("remark");
                        String pre_role_type = "";
                        String pre_role_name = "";
                        // If remark is not valid JSON or lacks either key, the catch keeps both
                        // role fields at "", and the account switch is still reported.
                        try {
                            JSONObject bundle = new JSONObject(remark);
                            if(remark != "")
                            {
                                pre_role_type  = bundle.getString("pre_role_type");
                                pre_role_name =bundle.getString("pre_role_name");
                            }
                        }
                        catch (JSONException e) {
                            Log.e(TAG, "Error parsing in-app remark data.", e);
                        }
                        Logger.d("登录成功: remark:" + remark);
                        /*****返回unity3D登陆成功*/
                        String uniData =  sign + "_" + GID + "_" + PID + "_" + userId + "_" + timeStamp + "_" + pre_role_type + "_" + pre_role_name ;
                        // Account switches use their own Unity channel, separate from
                        // Sendunity3dLoginData. Example: sign "s", GID "10", PID "2", userId "u7",
                        // timeStamp "123", role type "1", name "Knight" give
                        // "s_10_2_u7_123_1_Knight". With empty role fields the string ends "__".
                        PluginCallback.Sendunity3dChangeAccount(uniData);
                    }

                } else {
                    String msg = params.get("msg");
                    // On failure the SDK's msg is shown as a long toast, and Unity is not called.
                    Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_LONG).show();
                }
            }
        });

    }


    /**
     * Tries a silent login. On success it logs the account, builds the same underscore string as
     * the switch handler and sends it to Unity. On failure it shows the SDK message and sends "".
     */
    public void Login() {
        //自动登录，
        riverSDKApi.sqSDKAutoLogin(UnityPlayer.currentActivity, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                if (1 == statusCode) {

                    // Only logs the account fields. The string sent to Unity is built separately
                    // below.
                    loginSuccess(params);
                    String remark = params.get("remark");
                    String pre_role_type = "";
                    String pre_role_name = "";
                    try {
                        JSONObject bundle = new JSONObject(remark);
                        if(remark != "")
                        {
                            pre_role_type  = bundle.getString("pre_role_type");
                            pre_role_name = bundle.getString("pre_role_name");
                        }
                    }
                    catch (JSONException e) {
                        Log.e(TAG, "Error parsing in-app remark data.", e);
                    }
                    Logger.d("登录成功: remark:" + remark);
                    /*****返回unity3D登陆成功*/
                    String uniData =  params.get("sign") + "_" + GID + "_" + PID + "_" + params.get("userId") + "_" + params.get("timeStamp") + "_" + pre_role_type + "_" + pre_role_name ;
                    PluginCallback.Sendunity3dLoginData(uniData);
                } else {
                    String msg = params.get("msg");

                    ToastUtil.toastByData(UnityPlayer.currentActivity, msg);
                    Logger.d("登录失败 msg:" + msg);

                    // An empty string is Unity's signal for no logged-in user. ChangeAccount's
                    // logout sends the same value.
                    PluginCallback.Sendunity3dLoginData("");
                }
            }
        });


    }

    /**
     * Reads the account fields and writes them to the log, with userType converted through
     * UserType. Nothing is returned or stored.
     */
    private void loginSuccess(Map<String, String> params) {
        String userType = params.get("userType");
        UserType type = UserType.toUserType(userType);

        String userId = params.get("userId");
        String timeStamp = params.get("timeStamp");
        String dev = params.get("device");
        String gameCode = params.get("gameCode");
        String channelId = params.get("channelId");

        String loginMessage = "userType:" + type + "    \nuserId:" + userId
                + "    \ntimeStamp:" + timeStamp + "    \ndev:" + dev +"    \ngameCode:"+ gameCode
                + "    \nchannelId:"+ channelId;
        Log.i(TAG, loginMessage);

    }

    //充值
    /**
     * 请求充值接口
     * goodsId     String  是  否        传入商品ID
     * goodsName   String   是   否       传入商品名称
     * goodsAmount  String  是 否      传入商品原总价
     * roleId       String 是  否        传入角色id
     * serverCode   String  是   否      传入服务器编码
     * cpOrderId    String  是  是(成功后回调接口返回)    由游戏乐方生成的订单ID，必须唯一
     * reserved     String   是  是(成功后回调接口返回)     对苹果：透传参数
     * <p>
     */
    public void Pay(String cpOrderid, String serverId, String roleName, String roleId, String serverName, String reserved,
                    String productId, String productName, int roleLevel, float productPrice, int ratio, int purchaseType) {

        // Converts the price by string concatenation, e.g. 4.99f becomes "4.99" and 5f becomes
        // "5.0". The SDK receives that text, with the quantity fixed at 1.
        String spProductPrice = "" + productPrice;
        riverSDKApi.sqSDKInAppPurchase(UnityPlayer.currentActivity, productId, productName, spProductPrice,
                roleId, serverId, cpOrderid, reserved, 1/*购买数量 自定义*/, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> resultParams) {
                        // The purchase result is only logged on both branches. Nothing is passed
                        // back to Unity here.
                        if (1 == statusCode) {
                            String productId = resultParams.get("productId");
                            Log.i(TAG, "productId: " + productId);
                        } else {
                            String productId = resultParams.get("productId");
                            Log.i(TAG, "productId: " + productId);
                            String message = "message: " + resultParams.get("msg");
                            Log.i(TAG, message);
                        }
                    }
                });
    }




    /**
     * Opens the SDK's login screen. Success is reported to Unity in the same format as Login().
     * Failure sends "" with no toast.
     */
    private void startSDKLoginView() {
        riverSDKApi.sqSDKPresentLoginView(UnityPlayer.currentActivity, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                if (1 == statusCode) {
                    loginSuccess(params);
                    String remark = params.get("remark");
                    String pre_role_type = "";
                    String pre_role_name = "";
                    try {
                        JSONObject bundle = new JSONObject(remark);
                        if(remark != "")
                        {
                            pre_role_type  = bundle.getString("pre_role_type");
                            pre_role_name =bundle.getString("pre_role_name");
                        }
                    }
                    catch (JSONException e) {
                        Log.e(TAG, "Error parsing in-app remark data.", e);
                    }
                    Logger.d("登录成功: remark:" + remark);
                    /*****返回unity3D登陆成功*/
                    String uniData =  params.get("sign") + "_" + GID + "_" + PID + "_" + params.get("userId") + "_" + params.get("timeStamp") + "_" + pre_role_type + "_" + pre_role_name ;
                    PluginCallback.Sendunity3dLoginData(uniData);
                } else {
                    String msg = params.get("msg");
                    PluginCallback.Sendunity3dLoginData("");
                }
            }
        });
    }

    /**
     * 切换账号：已登录时先登出，未登录时打开登录界面
     */
    public void ChangeAccount() {
        Logger.d("SDK-ChangeAccount");
        // A logged-in user is logged out, and on status 1 Unity receives "" as if a login had
        // failed. Other statuses send nothing.
        if(riverSDKApi.sqSDKhasLogin())
        {
            riverSDKApi.sqSDKLogout(UnityPlayer.currentActivity, new SDKCallback() {
                @Override
                public void onResult(int statusCode, Map<String, String> params) {
                    if(statusCode == 1) {//登出
                        PluginCallback.Sendunity3dLoginData("");
                    }
                }
            });
        }else{
            // With no session, the login view opens, and its result reaches Unity through
            // Sendunity3dLoginData.
            startSDKLoginView();
        }
    }

    /**
     * 上传角色
     */
    public void SubmitRoleInfo(String server_id, String server_name, String role_id, String role_name, String role_level, String balance,
                               String party_name, String vip_level, String role_ctime, String level_time) {
        Log.d(TAG, server_id + "_" + role_id + "_" + role_name + "_" + role_level  + "_" + vip_level  + "_" + balance);
        // Only server, role id, name, level, VIP level and balance reach the SDK. Balance goes
        // under the key "diamonds".
        Bundle roleBundle = new Bundle();
        roleBundle.putString("serverCode", server_id);
        roleBundle.putString("roleId", role_id);
        roleBundle.putString("roleName", role_name);
        roleBundle.putString("roleLevel", role_level);
        roleBundle.putString("vipLevel", vip_level);
        roleBundle.putString("diamonds", balance);
        riverSDKApi.sqSDKReportServerCode(UnityPlayer.currentActivity, roleBundle);

    }

    /**
     * 创建角色
     */
    public void CreateRole(String server_id, String server_name, String role_id, String role_name, String role_level, String balance,
                           String party_name, String vip_level, String role_ctime) {
        // Creation is reported exactly like a role submission, with level_time passed as null.
        SubmitRoleInfo(server_id, server_name, role_id, role_name, role_level, balance, party_name, vip_level, role_ctime, null);
    }



    /**
     * 角色升级
     */
    public void UpgradeRoleInfo(String server_id, String server_name, String role_id, String role_name, String role_level, String balance,
                                String party_name, String vip_level, String role_ctime, String level_time) {
        //AppsFlyer事件
        Map<String, Object> eventValue1 = new HashMap<>();
        //af_章节等级
        eventValue1.put("af_level",role_level);
        //追踪自定义字段
        AppsFlyerLib.getInstance().trackEvent(UnityPlayer.currentActivity, "af_level_achieved", eventValue1);
    }

    /**
     * 登出
     * 操作：确认后退出游戏
     */
    public void SDKLogout() {
        Logger.d("SDK-SDKLogout");

        // Confirming ends the whole process with System.exit(0); no SDK logout call is made first.
        // Passing true adds a cancel button that only dismisses the dialog.
        ShowMessage("您確定退出遊戲嗎？",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        }, true);
    }

    public void ShowExit() {
    }


    //弹出提示框
    private void ShowMessage(String message, DialogInterface.OnClickListener dialogClickListener, boolean cancelable ) {
        // The dialog is built on the current Unity activity. A null listener on the negative
        // button means it just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
        if (cancelable) {
            builder.setNegativeButton("取消",null);
        }

        builder.setMessage(message).setPositiveButton("確定", dialogClickListener)
                .show();
    }

    //用户中心
    public void PresentUserCenterView() {
        Logger.d("SDK-UserCenterView");
        riverSDKApi.sqSDKPresentUserCenterView(UnityPlayer.currentActivity, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                Log.i(TAG, "userCenter: onViewShow");
            }

            @Override
            public void onViewDismiss() {
                Log.i(TAG, "userCenter: onViewDismiss");
            }
        });
    }

    //客服中心
    public void PresentFAQView() {
        Logger.d("SDK-PresentFAQView");
        riverSDKApi.sqSDKPresentFAQView(UnityPlayer.currentActivity, new ShowViewCallback() {
            @Override
            public void onViewShow() {
                Log.i(TAG, "faq: onViewShow");
            }

            @Override
            public void onViewDismiss() {
                Log.i(TAG, "faq: onViewDismiss");
            }
        });
    }

    //fb android游戏内好友信息
    // 用浏览器打开传入的url
    public void FBInGameFriendInfo(String url) {
        LogHelper.i(TAG, "openBrowser url = " + url);
        // An empty or null URL, or no current activity, returns silently without opening anything.
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        if (UnityPlayer.currentActivity == null) {
            return ;
        }
        Uri uri = Uri.parse(url);
        // ACTION_VIEW with the parsed URI lets the system choose a handler such as a browser. If
        // no app can handle it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public void eventDot(String eventName, String paramKey, String paramValue) {
        // Passes the event name and one key/value pair straight to the SDK's tracker.
        riverSDKApi.sqSDKTrackGameEvent(eventName, paramKey, paramValue);
    }


    // 分享接口
    public void SDKShareToSocialApp(String awardId, String imagePath, String serverId, String roleId, String roleName) {
        // Always shares to the Facebook type. The result is only logged, at error level, whatever
        // the status.
        riverSDKApi.sqSDKShareToSocialAPP(UnityPlayer.currentActivity, SocialType.FACEBOOK_TYPE, awardId, imagePath,
                serverId, roleId, roleName, new SDKCallback() {
                    @Override
                    public void onResult(int statusCode, Map<String, String> params) {
                        String msg = params.get("msg");
                        Log.e(TAG, "sqSDKShareToSocialAPP onResult statusCode="+statusCode+" msg="+msg);
                    }
                });
    }


    //获取商品信息
    public void SDKGetSkusDetail(List<String> skusList){
        // Asks the SDK for store details of the given SKUs. The reply is sent to Unity as one
        // bracketed string.
        riverSDKApi.sqSDKRequestGoogleSkuDetail(UnityPlayer.currentActivity, 1, skusList, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                // Joins the map values, ignoring keys, e.g. values "{a}" and "{b}" give
                // "[{a},{b}]". Values are inserted verbatim in map iteration order, so the result
                // is a valid JSON array only if each value is JSON. Failure or an empty map gives
                // "[]".
                String PurchaseInfo = "[";

                if (1 == statusCode) {
                    //获得成功，解析商品信息
                    Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
                    while(it.hasNext()){
                        Map.Entry<String, String> entry = it.next();
                        String sku_id = entry.getKey();
                        PurchaseInfo += entry.getValue();

                        if(it.hasNext()) {
                            PurchaseInfo += ",";
                        }

                    }
                }
                PurchaseInfo += "]";
                PluginCallback.Sendunity3dSkusDetail(PurchaseInfo);
            }
        });
    }



    //获取appsflyerUID
    public String SDKGetAppsFlyerUID(){
        // Returns AppsFlyer's device id directly to the caller, without a callback.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(UnityPlayer.currentActivity);
    }


    /*************************************SDK 生命周期*************************************/
    public void onStart() {
        // Each lifecycle method only logs and forwards to the SDK, so the host activity has to
        // call every one of them at the matching moment.
        Log.d(TAG, "----------onStart-------------");
        riverSDKApi.onStart(UnityPlayer.currentActivity);
    }

    public void onRestart() {
        Log.d(TAG, "----------onRestart-------------");
        riverSDKApi.onRestart(UnityPlayer.currentActivity);
    }

    public void onResume() {
        Log.d(TAG, "----------onResume-------------");
        riverSDKApi.onResume(UnityPlayer.currentActivity);
    }

    public void onPause() {
        Log.d(TAG, "----------onPause-------------");
        riverSDKApi.onPause(UnityPlayer.currentActivity);
    }

    public void onStop() {
        Log.d(TAG, "----------onStop-------------");
        riverSDKApi.onStop(UnityPlayer.currentActivity);
    }

    public void onDestroy() {
        Log.d(TAG, "----------onDestroy-------------");
        riverSDKApi.onDestroy(UnityPlayer.currentActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "----------onActivityResult-------------");
        riverSDKApi.onActivityResult(UnityPlayer.currentActivity, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        LogHelper.d(TAG, "onNewIntent");
        riverSDKApi.onNewIntent(UnityPlayer.currentActivity,intent);
        // After the SDK has handled the new intent, the same intent is checked for deep link data.
        getDeepLinkData(intent);
    }

    //读取渠道号
    public static String getPid(Context context) {
        // Reads the pid from the app's manifest meta-data. Missing meta-data or an unknown package
        // gives "". If other meta-data exists but this key does not, Bundle.getString returns
        // null.
        try {
            ApplicationInfo appInfo = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null || appInfo.metaData.isEmpty()) {
                return "";
            }

            return appInfo.metaData.getString("RiverSDK.Pid");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            LogHelper.e(TAG, "error:", e);

            return "";
        }
    }

    //读取游戏CODE
    public static String GetGid() {
        // Joins the two ids with a double underscore, e.g. GID "10" and PID "2" give "10__2";
        // before init it is "0__0".
        return GID + "__" + PID;
    }

    /*************************Method**************************************/
    //读取assets中的文件
    private static InputStream getAssetsStream(String fileName) {
        // Returns null when the asset cannot be opened, so callers must check before reading.
        try {
            return UnityPlayer.currentActivity.getAssets().open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void performFeature(Context ctx, String key, Object value) {
        // Dispatches on key. Unknown keys do nothing, and value is used only for the web dialog.
        if ("restart".equals(key)) {
            // Relaunches the game; the caller then ends this process.
            Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ctx.startActivity(intent);
        } else if ("showTransparentWebDialog".equals(key)) {
            // value is the page's URL; the SDK's transparent web dialog shows it.
            com.lanrato.riversdk.webview.WebViewActivity.showTransparentPage(ctx, String.valueOf(value));
        }
    }

    private void getDeepLinkData(Intent data) {
        // Deep link fields are parsed only for logging. Nothing from them reaches Unity.
        riverSDKApi.sqSDKGetDeepLinkData(UnityPlayer.currentActivity, data, new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                String msg = params.get("msg");
                if (1 == statusCode) {
                    String url = params.get("deeplink_url");
                    Uri uriInfo = Uri.parse(url);

                    String path = uriInfo.getPath();
                    // getQueryParameter returns null for any parameter missing from the link, and
                    // those nulls are logged as "null".
                    String event = uriInfo.getQueryParameter("event");
                    String source = uriInfo.getQueryParameter("media_source");
                    String roomid = uriInfo.getQueryParameter("roomid");
                    String targetuser = uriInfo.getQueryParameter("user");

                    Log.i(TAG, "sqSDKGetDeepLinkData onResult url="+url+" msg="+msg+" data="+path+" event="+event+" source="+source
                            +" roomid="+roomid+" user="+targetuser);
                } else {
                    Log.i(TAG, "sqSDKGetDeepLinkData onResult msg=" + msg);
                }
            }
        });
    }

    public void setDebug(boolean isDebug) {

    }

    public void sendLog(String postData) {
        // postData is sent under the "versionName" key of an "app_version" event through the SDK's
        // data monitor.
        Map<String, Object> params = new HashMap<>();
        params.put("versionName", postData);
        com.lanrato.riversdk.core.monitor.RiverDataMonitor.getInstance().trackEvent("app_version", params);
    }

    /*权限申请*/
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    }

}
