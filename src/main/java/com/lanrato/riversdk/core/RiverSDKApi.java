package com.lanrato.riversdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.facebook.share.FacebookShare;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance.SDKCallbackType;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.LoginSession;
import com.lanrato.riversdk.core.login.model.UserInfo;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.gm99.floatview.FloatViewManager;
import com.lanrato.riversdk.webview.WebViewActivity;
import com.lanrato.riversdk.gm99.login.view.GM99LoginDialog;
import com.lanrato.riversdk.presenter.AccountPresenter;
import com.lanrato.riversdk.core.view.MsgTipDialog;
import com.lanrato.riversdk.gm99.purchase.view.GM99ThirdPaymentDialog;
import com.lanrato.riversdk.http.HttpManager;
import com.lanrato.riversdk.purchase.PurchaseAction;
import com.lanrato.riversdk.router.RiverRouter;
import com.lanrato.riversdk.util.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's entry point for the game: one instance, got with the platform name "gm99". Every answer reaches
 * the game's callback on the main thread, with a params map that is never null.
 */
public class RiverSDKApi {
    private static final String TAG = "RiverSDKApi";
    /** Meta-data keys of the app's manifest that the SDK reads. */
    public static final String META_GID = "RiverSDK.Gid";
    public static final String META_PID = "RiverSDK.Pid";
    public static final String META_PT_CODE = "RiverSDK.PtCode";
    /** The user center's and FAQ's pages: a URL, or a path on the SDK's server. */
    public static final String META_USER_CENTER_URL = "RiverSDK.UserCenterUrl";
    public static final String META_FAQ_URL = "RiverSDK.FAQUrl";
    /** The data monitor's event for a role's report (sqSDKReportServerCode). */
    public static final String EVENT_REPORT_SERVER_CODE = "report_server_code";
    /** The data monitor's event for a shared award (sqSDKShareToSocialAPP). */
    public static final String EVENT_SHARE_AWARD = "share_award";

    private static RiverSDKApi instance;

    public static synchronized RiverSDKApi getInstance(String platform) {
        if (instance == null) {
            instance = new RiverSDKApi();
        }
        return instance;
    }

    /** The app's manifest meta-data value for the key, as text; null when it is missing. */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Answers the callback on the main thread; a null callback is skipped. */
    public static void answer(final SDKCallback callback, final int status, final Map<String, String> params) {
        if (callback == null) {
            return;
        }
        ThreadUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(status, params);
            }
        });
    }

    /** Keeps the game's callback for the type in SDKCallbackInstance; a null callback is not kept. */
    public static void register(SDKCallbackType type, SDKCallback callback) {
        if (callback != null) {
            SDKCallbackInstance.getInstance().registerCallback(type, callback);
        }
    }

    /** Answers the callback kept for the type, on the main thread. */
    public static void answer(SDKCallbackType type, int status, Map<String, String> params) {
        answer((SDKCallback) SDKCallbackInstance.getInstance().getCallback(type), status, params);
    }

    /** Answers status 0 with the message. */
    public static void fail(SDKCallback callback, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("msg", msg);
        answer(callback, 0, params);
    }

    public void sqSDKInit(Activity activity, SDKCallback callback) {
        register(SDKCallbackType.INIT, callback);
        String gid = getMetaData(activity, META_GID);
        String pid = getMetaData(activity, META_PID);
        String ptCode = getMetaData(activity, META_PT_CODE);
        Map<String, String> params = new HashMap<>();
        if (gid == null || pid == null || ptCode == null) {
            params.put("msg", "the manifest lacks " + META_GID + ", " + META_PID + " or " + META_PT_CODE);
            answer(SDKCallbackType.INIT, 0, params);
            return;
        }
        params.put("gid", gid);
        params.put("pid", pid);
        params.put("ptCode", ptCode);
        params.put("packageName", activity.getPackageName());
        params.put("device", getDeviceId(activity));
        params.put("msg", "init success");
        LogHelper.i(TAG, "init gid=", gid, " pid=", pid);
        answer(SDKCallbackType.INIT, 1, new HashMap<>(params));
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public void sqSDKGetDeepLinkData(Activity activity, Intent intent, SDKCallback callback) {
        Uri data = intent == null ? null : intent.getData();
        Map<String, String> params = new HashMap<>();
        if (data == null) {
            params.put("msg", "no deep link");
            answer(callback, 0, params);
            return;
        }
        params.put("deeplink_url", data.toString());
        params.put("msg", "deep link found");
        answer(callback, 1, params);
    }

    public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
        register(SDKCallbackType.SWITCH, callback);
    }

    /** Logs the last saved account in again; with none saved, shows the login view. */
    public void sqSDKAutoLogin(Activity activity, SDKCallback callback) {
        List<UserInfo> saved = AccountPresenter.getSavedAccounts(activity);
        if (saved.isEmpty()) {
            sqSDKPresentLoginView(activity, callback);
            return;
        }
        new AccountPresenter(callback).loginWithSavedAccount(activity, saved.get(0));
    }

    public void sqSDKPresentLoginView(Activity activity, SDKCallback callback) {
        new GM99LoginDialog(activity, new AccountPresenter(callback)).show();
    }

    public boolean sqSDKhasLogin() {
        return LoginSession.isLoggedIn();
    }

    /** Ends the session; the saved accounts stay. */
    public void sqSDKLogout(Activity activity, SDKCallback callback) {
        if (!LoginSession.isLoggedIn()) {
            fail(callback, "not logged in");
            return;
        }
        LoginSession.end();
        Map<String, String> params = new HashMap<>();
        params.put("msg", "logout success");
        answer(callback, 1, params);
    }

    /**
     * The SDK's own account switch (its screens' switch-account item): logs out, answers the
     * switch callback with isLogout "1", and shows the login view, whose login answers the switch
     * callback with the login's status and keys, failures included.
     */
    public void switchAccount(Activity activity) {
        if (!LoginSession.isLoggedIn()) {
            return;
        }
        LoginSession.end();
        Map<String, String> params = new HashMap<>();
        params.put("isLogout", "1");
        params.put("msg", "logout success");
        answer(SDKCallbackType.SWITCH, 1, params);
        new GM99LoginDialog(activity, new AccountPresenter(new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> result) {
                answer(SDKCallbackType.SWITCH, statusCode, result);
            }
        })).show();
    }

    /**
     * Buys goodsId for the logged-in account: creates the order on the SDK's server, then lets the
     * user choose store payment (the route table's purchase route), third-party payment (the
     * order's page) or cancel. The answer carries productId, and msg when it fails; a failure is
     * also shown with MsgTipDialog.
     */
    public void sqSDKInAppPurchase(final Activity activity, final String goodsId, String goodsName, String goodsAmount, String roleId,
                                   String serverCode, String cpOrderId, String reserved, int count, final SDKCallback callback) {
        final SDKCallback answerer = new SDKCallback() {
            @Override
            public void onResult(int statusCode, Map<String, String> params) {
                if (statusCode != 1) {
                    MsgTipDialog tip = new MsgTipDialog(activity);
                    tip.setMsg(params.get("msg"));
                    tip.showDialog();
                }
                answer(callback, statusCode, params);
            }
        };
        if (!sqSDKhasLogin()) {
            answer(answerer, 0, purchaseParams(goodsId, ResourceUtils.getString(activity, "r1_sdk_purchase_not_login")));
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("gid", getMetaData(activity, META_GID));
        values.put("userId", LoginSession.getUserId());
        values.put("productId", goodsId);
        values.put("productName", goodsName);
        values.put("amount", goodsAmount);
        values.put("roleId", roleId);
        values.put("serverCode", serverCode);
        values.put("cpOrderId", cpOrderId);
        values.put("reserved", reserved);
        values.put("count", count);
        HttpManager.post(activity, "order/create", values, new HttpManager.ResultListener() {
            @Override
            public void onSuccess(JSONObject data) {
                final String orderId = data.optString("orderId");
                final String payUrl = data.optString("payUrl");
                new GM99ThirdPaymentDialog(activity, new PurchaseAction() {
                    @Override
                    public void onCancel() {
                        answer(callback, 0, purchaseParams(goodsId, ResourceUtils.getString(activity, "r1_sdk_purchase_cancel")));
                    }

                    @Override
                    public void onStorePayment() {
                        Bundle order = new Bundle();
                        order.putString("productId", goodsId);
                        order.putString("orderId", orderId);
                        RiverRouter.handler("/googleplay/purchase").handle(activity, order, answerer);
                    }

                    @Override
                    public void onThirdPayment() {
                        // The order's page in the SDK's web view; its outcome reaches the game's server.
                        WebViewActivity.showWebPage(activity, payUrl, null);
                    }
                }).show();
            }

            @Override
            public void onFailure(String msg) {
                answer(answerer, 0, purchaseParams(goodsId, ResourceUtils.getString(activity, "r1_sdk_purchase_order_failed", msg)));
            }
        });
    }

    private static Map<String, String> purchaseParams(String productId, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("msg", msg);
        return params;
    }

    /**
     * The store's details of the ids it knows: status 1 with each known id's JSON object
     * (productId, price, title) under the id, in the order asked; status 0 when it knows none.
     */
    public void sqSDKRequestGoogleSkuDetail(Activity activity, int type, List<String> skuIds, SDKCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            for (SkuDetails details : BillingClient.getInstance(activity).querySkuDetails(skuIds)) {
                JSONObject item = new JSONObject();
                item.put("productId", details.getProductId());
                item.put("price", details.getPrice());
                item.put("title", details.getTitle());
                params.put(details.getProductId(), item.toString());
            }
        } catch (JSONException e) {
            LogHelper.e(TAG, "sku details", e);
        }
        if (params.isEmpty()) {
            fail(callback, "the store knows none of " + skuIds);
            return;
        }
        answer(callback, 1, params);
    }

    public void sqSDKReportServerCode(Activity activity, Bundle bundle) {
        LogHelper.i(TAG, "report server code ", bundle);
        Map<String, Object> params = new HashMap<>();
        for (String key : bundle.keySet()) {
            params.put(key, String.valueOf(bundle.get(key)));
        }
        RiverDataMonitor.getInstance().trackEvent(EVENT_REPORT_SERVER_CODE, params);
    }

    public void sqSDKTrackGameEvent(String eventName, String paramKey, String paramValue) {
        LogHelper.i(TAG, "track ", eventName, " ", paramKey, "=", paramValue);
        Map<String, Object> params = new HashMap<>();
        params.put(paramKey, paramValue);
        RiverDataMonitor.getInstance().trackEvent(eventName, params);
    }

    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        presentWebPage(activity, META_USER_CENTER_URL, SDKCallbackType.USERCENTER, callback);
    }

    public void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback) {
        presentWebPage(activity, META_FAQ_URL, SDKCallbackType.FAQ, callback);
    }

    /** Shows the page the setting names in the SDK's web screen; the callback hears it open and close. */
    private void presentWebPage(Activity activity, String urlKey, SDKCallbackType type, ShowViewCallback callback) {
        if (callback != null) {
            SDKCallbackInstance.getInstance().registerCallback(type, callback);
        }
        String url = WebViewActivity.settingUrl(activity, urlKey);
        if (url == null) {
            return;
        }
        WebViewActivity.showWebPage(activity, url, type);
    }

    /**
     * Shares the image at imagePath to the social app and answers status 1, or 0 when the image is
     * missing or the share fails. An award share (awardId given) is reported with the server, role
     * and award ids.
     */
    public void sqSDKShareToSocialAPP(Activity activity, final SocialType socialType, final String awardId, final String imagePath,
                                      final String serverId, final String roleId, final String roleName, final SDKCallback callback) {
        LogHelper.i(TAG, "share ", socialType, " award=", awardId, " image=", imagePath);
        if (imagePath == null || !new File(imagePath).isFile()) {
            fail(callback, "image not found: " + imagePath);
            return;
        }
        FacebookShare.shareImage(imagePath, new FacebookShare.Callback() {
            @Override
            public void onShared(String postId) {
                if (awardId != null && !awardId.isEmpty()) {
                    Map<String, Object> report = new HashMap<>();
                    report.put("socialType", String.valueOf(socialType));
                    report.put("awardId", awardId);
                    report.put("serverId", serverId);
                    report.put("roleId", roleId);
                    report.put("roleName", roleName);
                    report.put("postId", postId);
                    RiverDataMonitor.getInstance().trackEvent(EVENT_SHARE_AWARD, report);
                }
                Map<String, String> params = new HashMap<>();
                params.put("postId", postId);
                params.put("msg", "share success");
                answer(callback, 1, params);
            }

            @Override
            public void onFailed(String error) {
                fail(callback, "share failed: " + error);
            }
        });
    }

    public void onCreate(Activity activity) {
        LogHelper.d(TAG, "onCreate ", activity);
    }

    public void onStart(Activity activity) {
        LogHelper.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        LogHelper.d(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        LogHelper.d(TAG, "onResume");
        FloatViewManager.getInstance().attach(activity);
    }

    public void onPause(Activity activity) {
        LogHelper.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        LogHelper.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        LogHelper.d(TAG, "onDestroy");
        FloatViewManager.getInstance().detach(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogHelper.d(TAG, "onActivityResult ", requestCode, " ", resultCode);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        LogHelper.d(TAG, "onNewIntent ", intent);
    }
}
