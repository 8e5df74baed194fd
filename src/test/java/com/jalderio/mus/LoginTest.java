/*
 * Exercises the account logins started from UnityInterface against a RiverServer that TestSupport
 * starts for each test. The tests drive the SDK's dialogs by clicking their views and read the
 * results from three places: which dialogs are shown, the login messages sent to Unity, and the
 * sqSDKhasLogin flag of the "gm99" SDK instance. setUp starts the server, launches the activity
 * and logs that instance out, so every test begins logged out. Accounts and account marks are
 * seeded with server.keep before a login is tried, and a mark's state (ban, warning or safety)
 * decides which dialog follows a correct password.
 */
package com.jalderio.mus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gm99.mus.R;
import com.gm99.mus.TestSupport;
import com.jalderio.mus.newplugin.UnityInterface;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.login.model.UserInfo;
import com.lanrato.riversdk.gm99.login.view.AccountBanDialog;
import com.lanrato.riversdk.gm99.login.view.AccountWarnDialog;
import com.lanrato.riversdk.gm99.login.view.GM99LoginDialog;
import com.lanrato.riversdk.gm99.login.view.GM99RegisterDialog;
import com.lanrato.riversdk.gm99.login.view.SafetyCertDialog;
import com.lanrato.riversdk.presenter.AccountPresenter;
import com.lanrato.riversdk.server.RiverServer;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's logins through UnityInterface: the login view, register, saved accounts, ban, warning, safety check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Every login result reaches Unity as a message that starts with this prefix, and
     * loginMessages filters on it.
     */
    private static final String LOGIN_DATA = "PluginCallback.Sendunity3dLoginData(";
    /**
     * Created fresh in setUp; keep seeds records for the flows to find, and records reads what the
     * flows stored.
     */
    private RiverServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = TestSupport.launch().get();
        // Logging out clears any login left behind by an earlier test that used the same SDK
        // instance.
        RiverSDKApi.getInstance("gm99").sqSDKLogout(activity, null);
    }

    /** The last dialog of the type that is showing, or null. */
    private static <T extends Dialog> T showing(Class<T> type) {
        // getShownDialogs keeps dismissed dialogs too, hence the isShowing filter; the loop does
        // not stop at the first match, so a newer instance of the type replaces an older one.
        T found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                found = type.cast(dialog);
            }
        }
        return found;
    }

    /**
     * Counts every dialog of the type that was ever shown, dismissed ones included, which tells
     * whether a new dialog was created or an old one reused.
     */
    private static int shown(Class<?> type) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += type.isInstance(dialog) ? 1 : 0;
        }
        return count;
    }

    private static List<String> loginMessages() {
        List<String> found = new ArrayList<>();
        // UnityPlayer.messages is copied before the loop, so a message added while waitFor polls
        // cannot disturb the iteration.
        for (String message : new ArrayList<>(UnityPlayer.messages)) {
            if (message.startsWith(LOGIN_DATA)) {
                found.add(message);
            }
        }
        return found;
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Measuring and laying out in a fixed 300 by 400 box makes the ListView create its rows, which
     * getChildAt needs in order to return anything.
     */
    private static void relayout(View view) {
        view.measure(0, 0);
        view.layout(0, 0, 300, 400);
    }

    /**
     * Seeds an account with the fixed userId 777, which tests later look for inside a login
     * message. mark must hold key and value pairs in turn: ("state","ban","reason","cheating")
     * stores a marks record {account, state=ban, reason=cheating}.
     */
    private void keepAccount(String account, String password, String... mark) {
        Map<String, Object> record = new HashMap<>();
        record.put("account", account);
        record.put("password", password);
        record.put("userId", "777");
        server.keep("accounts", record);
        if (mark.length > 0) {
            Map<String, Object> marks = new HashMap<>();
            marks.put("account", account);
            for (int i = 0; i < mark.length; i += 2) {
                marks.put(mark[i], mark[i + 1]);
            }
            server.keep("marks", marks);
        }
    }

    /** The game's SDKLogin with no saved account, then the account and password typed in the login view. */
    private GM99LoginDialog loginInView(String account, String password) {
        // The fields are filled and login is clicked in place, and the view is returned so a test
        // can retry in it.
        UnityInterface.SDKLogin();
        TestSupport.idle();
        GM99LoginDialog view = showing(GM99LoginDialog.class);
        type(view, R.id.etAccount, account);
        type(view, R.id.etPassword, password);
        view.findViewById(R.id.btnLogin).performClick();
        return view;
    }

    private void waitForMessages(final int count) throws Exception {
        // Waits for at least count messages, so messages sent earlier in the same test also count.
        TestSupport.waitFor(() -> loginMessages().size() >= count);
    }

    @Test
    public void registerInLoginViewThenChangeAccountAndLogInWithTheSavedAccount() throws Exception {
        UnityInterface.SDKLogin();
        TestSupport.idle();
        GM99LoginDialog view = showing(GM99LoginDialog.class);
        // The register link leads to the register dialog; its agreement and record boxes start
        // selected, so only the three fields need filling.
        view.findViewById(R.id.tvRegister).performClick();
        GM99RegisterDialog register = showing(GM99RegisterDialog.class);
        type(register, R.id.etRegisterAccount, "alice");
        type(register, R.id.etRegisterPassword, "secret");
        type(register, R.id.etConfirmPassword, "secret");
        register.findViewById(R.id.btnRegister).performClick();
        waitForMessages(1);
        // After the prefix comes a 32-character hex token, then 1006471, 318 and 100001, a number,
        // and two empty fields before the closing parenthesis.
        assertTrue(loginMessages().get(0).matches("\\Q" + LOGIN_DATA + "\\E[0-9a-f]{32}_1006471_318_100001_\\d+__\\)"));
        assertFalse(view.isShowing() || register.isShowing());
        assertTrue(RiverSDKApi.getInstance("gm99").sqSDKhasLogin());

        // While logged in, changing account logs out and answers Unity with an empty login instead
        // of showing the view.
        UnityInterface.SDKChangeAccount();
        TestSupport.idle();
        assertTrue(TestSupport.unityGot("Sendunity3dLoginData", ""));
        assertFalse(RiverSDKApi.getInstance("gm99").sqSDKhasLogin());

        // Called again while logged out, it creates a second login view, which brings the count of
        // login dialogs to two.
        UnityInterface.SDKChangeAccount();
        TestSupport.idle();
        assertEquals(2, shown(GM99LoginDialog.class));

        // A mark with a previous role makes the login append the role's type and name as the last
        // two fields, as in _2_Hero.
        Map<String, Object> mark = new HashMap<>();
        mark.put("account", "alice");
        mark.put("pre_role_type", "2");
        mark.put("pre_role_name", "Hero");
        server.keep("marks", mark);
        // SDKLogin now finds the account saved at registration and logs in without a new view, so
        // the dialog count stays at two.
        UnityInterface.SDKLogin();
        // Exactly three messages: the registration, the empty change-account answer and this
        // login.
        TestSupport.waitFor(() -> loginMessages().size() == 3);
        assertTrue(loginMessages().get(2).matches(".*_100001_\\d+_2_Hero\\)"));
        assertEquals(2, shown(GM99LoginDialog.class));
        assertTrue(RiverSDKApi.getInstance("gm99").sqSDKhasLogin());
    }

    @Test
    public void wrongPasswordFailsAndTheViewStaysForAnotherTry() throws Exception {
        keepAccount("bob", "right");
        GM99LoginDialog view = loginInView("bob", "wrong");
        // A failed login still answers Unity, with an empty message, and leaves the view up for
        // another try.
        TestSupport.waitFor(() -> TestSupport.unityGot("Sendunity3dLoginData", ""));
        assertTrue(view.isShowing());
        assertFalse(RiverSDKApi.getInstance("gm99").sqSDKhasLogin());

        type(view, R.id.etPassword, "right");
        view.findViewById(R.id.btnLogin).performClick();
        waitForMessages(2);
        // 777 is the userId that keepAccount seeded, so the message belongs to bob.
        assertTrue(loginMessages().get(1).contains("_777_"));
        assertFalse(view.isShowing());
    }

    @Test
    public void registerDialogChecksAgreementEmptyFieldsAndMatchingPasswords() {
        UnityInterface.SDKLogin();
        TestSupport.idle();
        showing(GM99LoginDialog.class).findViewById(R.id.tvRegister).performClick();
        GM99RegisterDialog register = showing(GM99RegisterDialog.class);
        View button = register.findViewById(R.id.btnRegister);

        // With the fields empty, the register click must stay silent and show no toast.
        button.performClick();
        TestSupport.idle();
        assertNull(ShadowToast.getLatestToast());

        register.findViewById(R.id.ivAgree).performClick();
        assertFalse(register.findViewById(R.id.ivAgree).isSelected());
        type(register, R.id.etRegisterAccount, "carol");
        type(register, R.id.etRegisterPassword, "abc");
        type(register, R.id.etConfirmPassword, "abd");
        // Two seconds of main-looper time pass before each further click, so anything timed from
        // the earlier click has elapsed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        TestSupport.idle();
        // The agreement is checked before the passwords: with mismatched passwords and no
        // agreement, the agreement toast is the one shown.
        assertEquals(activity.getString(R.string.a1_dialog_agreement_text), ShadowToast.getTextOfLatestToast());

        register.findViewById(R.id.ivAgree).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        button.performClick();
        TestSupport.idle();
        // Once the agreement is restored, the mismatch is reported and focus moves to the confirm
        // field; no step sends an account to the server.
        assertEquals(activity.getString(R.string.a1_sdk_error_cpasswd), ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.etConfirmPassword).hasFocus());
        assertTrue(server.records("accounts").isEmpty());
    }

    @Test
    public void unrecordedRegisterIsNotSaved() throws Exception {
        UnityInterface.SDKLogin();
        TestSupport.idle();
        showing(GM99LoginDialog.class).findViewById(R.id.tvRegister).performClick();
        GM99RegisterDialog register = showing(GM99RegisterDialog.class);
        // The record info label toggles the record box off, so a successful registration must not
        // save the account on the device.
        register.findViewById(R.id.tvRecordInfo).performClick();
        assertFalse(register.findViewById(R.id.ivRecord).isSelected());
        type(register, R.id.etRegisterAccount, "dave");
        type(register, R.id.etRegisterPassword, "pw");
        type(register, R.id.etConfirmPassword, "pw");
        register.findViewById(R.id.btnRegister).performClick();
        waitForMessages(1);
        assertTrue(AccountPresenter.getSavedAccounts(activity).isEmpty());
    }

    @Test
    public void savedAccountListPicksAndDeletes() throws Exception {
        // erin is saved after frank but listed first, so the list shows the most recent account at
        // the top.
        AccountPresenter.saveAccount(activity, new UserInfo("frank", "2", "t2", "NORMAL_TYPE"));
        AccountPresenter.saveAccount(activity, new UserInfo("erin", "1", "stale", "NORMAL_TYPE"));
        RiverSDKApi.getInstance("gm99").sqSDKPresentLoginView(activity, null);
        TestSupport.idle();
        GM99LoginDialog view = showing(GM99LoginDialog.class);
        ListView list = (ListView) view.findViewById(R.id.lvAccounts);
        relayout(list);
        assertEquals("erin", ((TextView) list.getChildAt(0).findViewById(R.id.tvAccount)).getText().toString());

        // Picking row 1 copies frank into the account field; deleting that row removes it from
        // storage and clears the field.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("frank", ((EditText) view.findViewById(R.id.etAccount)).getText().toString());
        list.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        assertEquals(1, AccountPresenter.getSavedAccounts(activity).size());
        assertEquals("", ((EditText) view.findViewById(R.id.etAccount)).getText().toString());

        // The list is laid out again after the delete so the remaining row is at index 0; deleting
        // the last account hides the list.
        relayout(list);
        list.getChildAt(0).findViewById(R.id.ivDelete).performClick();
        assertTrue(AccountPresenter.getSavedAccounts(activity).isEmpty());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void bannedAccountShowsTheBanAndConnectServiceOpensItsPage() throws Exception {
        keepAccount("gina", "pw", "state", "ban", "date", "2027-01-31", "reason", "cheating");
        loginInView("gina", "pw");
        // A banned login answers Unity with an empty message and shows the ban dialog with the
        // mark's date and reason.
        TestSupport.waitFor(() -> TestSupport.unityGot("Sendunity3dLoginData", ""));
        AccountBanDialog ban = showing(AccountBanDialog.class);
        assertTrue(((TextView) ban.findViewById(R.id.tv_date)).getText().toString().endsWith("2027-01-31"));
        assertTrue(((TextView) ban.findViewById(R.id.tv_reason)).getText().toString().endsWith("cheating"));
        assertFalse(RiverSDKApi.getInstance("gm99").sqSDKhasLogin());

        ban.findViewById(R.id.btn_connect_service).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The service page address is built from the test server's base URL.
        assertEquals(server.url() + "page/service", page.getDataString());
    }

    @Test
    public void warnedAccountLogsInAfterTheWarning() throws Exception {
        keepAccount("hank", "pw", "state", "warning", "date", "2027-02-28");
        loginInView("hank", "pw");
        TestSupport.waitFor(() -> showing(AccountWarnDialog.class) != null);
        AccountWarnDialog warn = showing(AccountWarnDialog.class);
        assertTrue(((TextView) warn.findViewById(R.id.tv_content)).getText().toString().contains("2027-02-28"));
        // The warning holds the login back: no login message is sent until the warning is
        // confirmed.
        assertTrue(loginMessages().isEmpty());

        warn.findViewById(R.id.btn_confirm).performClick();
        waitForMessages(1);
        assertTrue(loginMessages().get(0).contains("_777_"));
    }

    @Test
    public void safetyCheckConfirmLogsInAndCancelFails() throws Exception {
        keepAccount("ivy", "pw", "state", "safety");
        GM99LoginDialog view = loginInView("ivy", "pw");
        TestSupport.waitFor(() -> showing(SafetyCertDialog.class) != null);
        // Cancelling the safety check fails the login with an empty message and leaves the SDK
        // logged out.
        showing(SafetyCertDialog.class).findViewById(R.id.btnCancel).performClick();
        assertTrue(TestSupport.unityGot("Sendunity3dLoginData", ""));
        assertFalse(RiverSDKApi.getInstance("gm99").sqSDKhasLogin());

        view.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitFor(() -> showing(SafetyCertDialog.class) != null);
        SafetyCertDialog check = showing(SafetyCertDialog.class);
        // On the second try the check loads a page into its WebView, and confirming it finishes
        // the login.
        assertNotNull(shadowOf((android.webkit.WebView) check.findViewById(R.id.wvContent)).getLastLoadedUrl());
        check.findViewById(R.id.btnConfirm).performClick();
        waitForMessages(2);
        assertTrue(loginMessages().get(1).contains("_777_"));
    }
}
