/*
 * Each sign-in call (login, loginWithSavedAccount, register) fills its own value map, and request
 * adds the game's ids and the device id, posts it, and hands the server's JSON to onAnswer.
 * onAnswer may hold the login behind a dialog before succeed runs. succeed builds the result for
 * the callback, starts the LoginSession and dismisses each screen given to addScreen that is still
 * showing, so screens have to be added before the answer arrives. The saved list is one JSON array
 * under a single StorageHelper store and key: getSavedAccounts reads it, and store rewrites it
 * whole.
 */
package com.lanrato.riversdk.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.login.LoginSession;
import com.lanrato.riversdk.core.login.model.AccountBanInfo;
import com.lanrato.riversdk.core.login.model.UserInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.view.SDKProgressDialog;
import com.lanrato.riversdk.gm99.login.view.AccountBanDialog;
import com.lanrato.riversdk.gm99.login.view.AccountWarnDialog;
import com.lanrato.riversdk.gm99.login.view.SafetyCertDialog;
import com.lanrato.riversdk.http.HttpManager;
import com.lanrato.riversdk.listener.TipsListener;
import com.lanrato.riversdk.util.StorageHelper;
import com.lanrato.riversdk.webview.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login flow behind the login screens: one presenter per login the game asks for, answering
 * its callback. It sends the sign-in requests, shows the progress dialog while one runs, and on
 * the server's answer logs the account in (and keeps it in the saved list), or shows the ban,
 * warning or safety-check screen the answer calls for. It also opens the service pages.
 */
public class AccountPresenter {
    private static final String TAG = "AccountPresenter";
    /** Manifest meta-data keys of the pages' URLs. */
    public static final String META_SERVICE_URL = "RiverSDK.ServiceUrl";
    public static final String META_TERMS_URL = "RiverSDK.TermsUrl";
    public static final String META_PRIVACY_URL = "RiverSDK.PrivacyUrl";
    /** The server's sign-in paths. */
    public static final String PATH_REGISTER = "account/register";
    public static final String PATH_LOGIN = "account/login";
    public static final String PATH_TOKEN_LOGIN = "account/token_login";

    private static final String STORE = "river_accounts";
    private static final String KEY_SAVED = "saved_accounts";

    /**
     * Every outcome of this presenter's requests is answered here: success through
     * RiverSDKApi.answer with code 1, and failures (request error, ban, cancelled safety check)
     * through RiverSDKApi.fail.
     */
    private final SDKCallback callback;
    /**
     * Grows with each addScreen and is never cleared; succeed only dismisses those still showing.
     */
    private final List<Dialog> screens = new ArrayList<>();
    /** Whether a newly registered account is kept in the saved list (the register dialog's toggle). */
    private boolean record = true;

    public AccountPresenter(SDKCallback callback) {
        this.callback = callback;
    }

    /** A login screen of this login; it closes when the login succeeds. */
    public void addScreen(Dialog screen) {
        screens.add(screen);
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void login(Activity activity, String account, String password) {
        Map<String, Object> values = new HashMap<>();
        values.put("account", account);
        values.put("password", password);
        // A password login always passes keep as true, so a successful one is always written to
        // the saved list.
        request(activity, PATH_LOGIN, values, account, true);
    }

    /** Logs the saved account in again with the token it was saved with. */
    public void loginWithSavedAccount(Activity activity, UserInfo user) {
        Map<String, Object> values = new HashMap<>();
        values.put("account", user.getUsername());
        values.put("userId", user.getUserId());
        values.put("token", user.getToken());
        // keep is true here too, so the account moves back to the first place in the saved list
        // after a successful token login.
        request(activity, PATH_TOKEN_LOGIN, values, user.getUsername(), true);
    }

    public void register(Activity activity, String account, String password) {
        Map<String, Object> values = new HashMap<>();
        values.put("account", account);
        values.put("password", password);
        // Only register follows the toggle: with record false, the new account still logs in but
        // is not written to the saved list.
        request(activity, PATH_REGISTER, values, account, record);
    }

    public void connectService(Activity activity) {
        openPage(activity, META_SERVICE_URL);
    }

    public void openServiceTerms(Activity activity) {
        openPage(activity, META_TERMS_URL);
    }

    public void openPrivacyPolicy(Activity activity) {
        openPage(activity, META_PRIVACY_URL);
    }

    private void openPage(Activity activity, String metaKey) {
        if (activity == null) {
            return;
        }
        // When settingUrl gives null, nothing opens and nothing is logged.
        String url = WebViewActivity.settingUrl(activity, metaKey);
        if (url == null) {
            return;
        }
        // With no app to handle ACTION_VIEW, the failure is only logged and the user sees nothing.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            LogHelper.w(TAG, "no app opens ", url);
        }
    }

    private void request(final Activity activity, String path, Map<String, Object> values,
                         final String account, final boolean keep) {
        // These four values are put into every request's map and replace any caller value under
        // the same keys.
        values.put("gid", RiverSDKApi.getMetaData(activity, RiverSDKApi.META_GID));
        values.put("pid", RiverSDKApi.getMetaData(activity, RiverSDKApi.META_PID));
        values.put("ptCode", RiverSDKApi.getMetaData(activity, RiverSDKApi.META_PT_CODE));
        values.put("device", RiverSDKApi.getDeviceId(activity));
        // The progress dialog shows before the post and is hidden in both listener branches before
        // the answer is handled, so it is gone before any dialog that onAnswer opens.
        final SDKProgressDialog progress = new SDKProgressDialog(activity);
        progress.showDialog();
        HttpManager.post(activity, path, values, new HttpManager.ResultListener() {
            @Override
            public void onSuccess(JSONObject data) {
                progress.hideDialog();
                onAnswer(activity, account, data, keep);
            }

            @Override
            public void onFailure(String msg) {
                progress.hideDialog();
                RiverSDKApi.fail(callback, msg);
            }
        });
    }

    /** The server's answer to a sign-in: its state tells a ban, a warning or a safety check. */
    private void onAnswer(final Activity activity, final String account, final JSONObject data, final boolean keep) {
        // A missing or unknown state gives "" or an unmatched value, which falls through to the
        // last branch as a plain success.
        String state = data.optString("state");
        if ("ban".equals(state)) {
            // On a ban, the callback fails at once while the ban dialog is still showing; the
            // message falls back to "account banned" when the answer has no "msg".
            AccountBanInfo banInfo = new AccountBanInfo(data.optString("date"), data.optString("reason"), account);
            AccountBanDialog dialog = new AccountBanDialog(activity, banInfo, this);
            dialog.setOwnerActivity(activity);
            dialog.show();
            RiverSDKApi.fail(callback, data.optString("msg", "account banned"));
        } else if ("warning".equals(state)) {
            AccountWarnDialog dialog = new AccountWarnDialog(activity, data.optString("date"), null, this);
            dialog.setOwnerActivity(activity);
            // On a warning, the login finishes only when the dialog is dismissed, however that
            // happens.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    succeed(activity, account, data, keep);
                }
            });
            dialog.show();
        } else if ("safety".equals(state)) {
            // On a safety check, confirm finishes the login and cancel fails the callback; the
            // dialog is shown with the answer's "url".
            new SafetyCertDialog(activity, new TipsListener() {
                @Override
                public void onConfirm() {
                    succeed(activity, account, data, keep);
                }

                @Override
                public void onCancel() {
                    RiverSDKApi.fail(callback, "safety check cancelled");
                }
            }).show(data.optString("url"));
        } else {
            succeed(activity, account, data, keep);
        }
    }

    private void succeed(Activity activity, String account, JSONObject data, boolean keep) {
        // A missing "userType" becomes the NORMAL_TYPE name, and the same value goes into both the
        // UserInfo and the result.
        String userType = data.optString("userType", UserType.NORMAL_TYPE.name());
        UserInfo user = new UserInfo(account, data.optString("userId"), data.optString("token"), userType);
        if (keep) {
            saveAccount(activity, user);
        }
        JSONObject remark = data.optJSONObject("remark");
        Map<String, String> result = new HashMap<>();
        result.put("userId", user.getUserId());
        result.put("sign", data.optString("sign"));
        result.put("timeStamp", data.optString("timeStamp"));
        result.put("userType", userType);
        result.put("device", RiverSDKApi.getDeviceId(activity));
        result.put("gameCode", data.optString("gameCode"));
        result.put("channelId", data.optString("channelId"));
        // A missing or non-object "remark" is sent as "{}".
        result.put("remark", remark == null ? "{}" : remark.toString());
        result.put("msg", "login success");
        // The screens close before the session starts and before the callback is answered.
        for (Dialog screen : screens) {
            if (screen.isShowing()) {
                screen.dismiss();
            }
        }
        LoginSession.start(user, result);
        RiverSDKApi.answer(callback, 1, result);
    }

    /** The saved accounts, the last logged in first. */
    public static List<UserInfo> getSavedAccounts(Context context) {
        List<UserInfo> accounts = new ArrayList<>();
        try {
            // Nothing stored yet reads as "[]" and gives an empty list. If an entry cannot be
            // read, reading stops there, and the entries read before it are still returned.
            JSONArray saved = new JSONArray(StorageHelper.get(context, STORE, KEY_SAVED, "[]"));
            for (int i = 0; i < saved.length(); i++) {
                accounts.add(UserInfo.fromJson(saved.getJSONObject(i)));
            }
        } catch (JSONException e) {
            LogHelper.e(TAG, "saved accounts unreadable", e);
        }
        return accounts;
    }

    /** Keeps the account first in the saved list, in place of an earlier entry of its name. */
    public static void saveAccount(Context context, UserInfo user) {
        List<UserInfo> accounts = getSavedAccounts(context);
        // The account is put at the front first, and store then drops its older copies. For
        // example, with saved [b, a, c], saving a gives [a, b, a, c], and store with from 1 skips
        // the a at index 2, leaving [a, b, c].
        accounts.add(0, user);
        store(context, accounts, user.getUsername(), 1);
    }

    public static void removeSavedAccount(Context context, String username) {
        // With from at 0, every entry of the name is dropped. For example, [a, b, a] without a
        // becomes [b].
        store(context, getSavedAccounts(context), username, 0);
    }

    /** Stores the list without the entries of the username from index `from` on. */
    private static void store(Context context, List<UserInfo> accounts, String username, int from) {
        JSONArray saved = new JSONArray();
        for (int i = 0; i < accounts.size(); i++) {
            // Entries before index from are kept even when they have the name; this is how
            // saveAccount keeps its new first entry.
            if (i < from || !accounts.get(i).getUsername().equals(username)) {
                saved.put(accounts.get(i).toJson());
            }
        }
        StorageHelper.put(context, STORE, KEY_SAVED, saved.toString());
    }
}
