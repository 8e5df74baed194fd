/*
 * Drives purchases the way the game does, through UnityInterface.SDKPay and GetSkusDetail, against
 * a RiverServer that records orders and payments. A purchase goes through four steps: log in on
 * the server, SDKPay makes an order, a payment choice dialog appears, and then either the store
 * row starts GooglePlayV3Activity or the third-party row opens WebViewActivity on the order's
 * payUrl. Outcomes are read from the activity's log, from the tip dialog and from the server's
 * records. StorePayment.setPaid is static state that decides whether the store reports the
 * payment, so tearDown sets it back to false for the next test.
 */
package com.jalderio.mus.newplugin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.billingclient.api.StorePayment;
import com.gm99.mus.R;
import com.gm99.mus.TestSupport;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.purchase.activity.GooglePlayV3Activity;
import com.lanrato.riversdk.core.view.MsgTipDialog;
import com.lanrato.riversdk.core.webveiew.view.IContentView;
import com.lanrato.riversdk.gm99.purchase.view.GM99PurchaseView;
import com.lanrato.riversdk.gm99.purchase.view.GM99ThirdPaymentDialog;
import com.lanrato.riversdk.presenter.AccountPresenter;
import com.lanrato.riversdk.server.RiverServer;
import com.lanrato.riversdk.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * SDKPay and GetSkusDetail as the engine calls them. The game only logs a purchase's answer
 * ("productId: …", and "message: …" on failure), so the tests read its log.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private static final String GEM = "com.gm99.mus.gem60";
    /**
     * Twelve fields separated by double underscores; as the stored order shows, the first is the
     * game order id, the second the product id, the fourth the server code and the tenth the
     * amount.
     */
    private static final String PAY = "o1__" + GEM + "__coin__s1__Server One__ext__u1__Hero__30__0.99__100__1";
    private RiverServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        game = TestSupport.launch().get();
        // Each test starts logged out; tests that need a login seed an account and log in
        // themselves.
        RiverSDKApi.getInstance("gm99").sqSDKLogout(game, null);
    }

    @After
    public void tearDown() {
        StorePayment.setPaid(false);
    }

    /**
     * An exact match, unlike StartTest.logged, so the whole line must equal msg.
     */
    private static boolean gameLogged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityActivity")) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any line that begins with "message: " counts as a failure, whatever follows.
     */
    private static boolean gameLoggedFailure() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityActivity")) {
            if (item.msg.startsWith("message: ")) {
                return true;
            }
        }
        return false;
    }

    private static String tipShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A tip that is dismissed, or a different kind of dialog on top, counts as no tip.
        if (!(dialog instanceof MsgTipDialog) || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.tv_sdk_dialog_msg_content)).getText().toString();
    }

    private void logIn() throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("account", "buyer");
        account.put("password", "secret");
        account.put("userId", "777");
        server.keep("accounts", account);
        // Logs in through AccountPresenter directly, without the login view, then waits until the
        // SDK reports the login.
        new AccountPresenter(null).login(game, "buyer", "secret");
        TestSupport.waitFor(() -> RiverSDKApi.getInstance("gm99").sqSDKhasLogin());
    }

    /** Logs in, pays and waits for the payment choice. */
    private Dialog payChoice() throws Exception {
        logIn();
        UnityInterface.SDKPay(PAY);
        // The choice dialog appears only after the server answers the order, hence the wait.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GM99ThirdPaymentDialog);
        return ShadowDialog.getLatestDialog();
    }

    /** Takes the store row and runs GooglePlayV3Activity as started, until it closes. */
    private void payInStore(Dialog choice) throws Exception {
        choice.findViewById(R.id.layout_google_play).performClick();
        // The store row starts GooglePlayV3Activity with a PURCHASE_EXPAND bundle that names the
        // view class it should show.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(GooglePlayV3Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(GM99PurchaseView.class.getName(),
                started.getBundleExtra("PURCHASE_EXPAND").getString("IVIEW_CLASS_PATH"));
        // Robolectric does not run a started activity, so the test builds one from the captured
        // intent, checks that its loading animation runs, and waits for it to finish by itself.
        final Activity store = Robolectric.buildActivity(GooglePlayV3Activity.class, started).setup().get();
        assertNotNull(store.findViewById(R.id.pay_loading_image).getAnimation());
        TestSupport.waitFor(store::isFinishing);
    }

    @Test
    public void payLoggedOutFailsAndTells() throws Exception {
        UnityInterface.SDKPay(PAY);
        TestSupport.idle();
        assertTrue(gameLogged("productId: " + GEM));
        assertTrue(gameLogged("message: Please log in before buying."));
        assertEquals("Please log in before buying.", tipShown());
        assertTrue(server.records("orders").isEmpty());
    }

    @Test
    public void orderTheServerRefusesFailsAndTells() throws Exception {
        logIn();
        // Removing the order id leaves the first field empty, which the server refuses; the reason
        // is both logged and shown as a tip.
        UnityInterface.SDKPay(PAY.replace("o1__", "__"));
        String failed = "The order could not be made: an order needs userId, productId and cpOrderId";
        TestSupport.waitFor(() -> gameLogged("message: " + failed));
        assertEquals(failed, tipShown());
    }

    @Test
    public void payKeepsTheOrderAndCancelAnswersWithoutTip() throws Exception {
        Dialog choice = payChoice();
        Map<String, Object> order = server.records("orders").get(0);
        assertEquals("777", order.get("userId"));
        assertEquals(GEM, order.get("productId"));
        assertEquals("0.99", order.get("amount"));
        assertEquals("o1", order.get("cpOrderId"));
        assertEquals("s1", order.get("serverCode"));
        // Closing the choice logs the cancellation but shows no tip.
        choice.findViewById(R.id.ivClose).performClick();
        assertFalse(choice.isShowing());
        assertTrue(gameLogged("message: The purchase was cancelled."));
        assertNull(tipShown());
    }

    @Test
    public void storePaymentUnpaidFailsAndTells() throws Exception {
        payInStore(payChoice());
        // With setPaid left false, the store closes unpaid and the server records no payment.
        TestSupport.waitFor(() -> gameLogged("message: The purchase was not paid."));
        assertTrue(gameLogged("productId: " + GEM));
        assertEquals("The purchase was not paid.", tipShown());
        assertTrue(server.records("payments").isEmpty());
    }

    @Test
    public void storePaymentPaidIsCheckedThenAnswersSuccess() throws Exception {
        // When the store reports payment, the server records a payment against the order it
        // created, and the game logs the product with no failure line.
        StorePayment.setPaid(true);
        payInStore(payChoice());
        TestSupport.waitFor(() -> gameLogged("productId: " + GEM));
        assertFalse(gameLoggedFailure());
        Map<String, Object> payment = server.records("payments").get(0);
        assertEquals(server.records("orders").get(0).get("orderId"), payment.get("orderId"));
        assertEquals(GEM, payment.get("productId"));
        assertNull(tipShown());
    }

    @Test
    public void thirdPaymentOpensTheOrdersPage() throws Exception {
        payChoice().findViewById(R.id.layout_third_payment).performClick();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(server.records("orders").get(0).get("payUrl"), started.getStringExtra(IContentView.KEY_URL));
    }

    @Test
    public void fastSecondRowClickIsIgnored() throws Exception {
        Dialog choice = payChoice();
        // The second click comes straight after the first with no idle in between and starts
        // nothing, so only the web view activity is started.
        choice.findViewById(R.id.layout_third_payment).performClick();
        choice.findViewById(R.id.layout_google_play).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void storeActivityWithoutItsBundleOrClassPathFinishes() {
        // With no PURCHASE_EXPAND bundle, or with a bundle that lacks IVIEW_CLASS_PATH, the store
        // activity finishes during setup.
        assertTrue(Robolectric.buildActivity(GooglePlayV3Activity.class).setup().get().isFinishing());
        Intent intent = new Intent().putExtra("PURCHASE_EXPAND", new Bundle());
        assertTrue(Robolectric.buildActivity(GooglePlayV3Activity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void skusDetailSendsTheKnownProducts() {
        // Ids are separated by double underscores; unknown ids are left out, so only the two known
        // products come back, in the order they were asked for.
        UnityInterface.GetSkusDetail("com.gm99.mus.gem60__nothing__com.gm99.mus.gem330");
        TestSupport.idle();
        assertTrue(TestSupport.unityGot("Sendunity3dSkusDetail",
                "[{\"productId\":\"com.gm99.mus.gem60\",\"price\":\"US$0.99\",\"title\":\"60 Gems\"},"
                        + "{\"productId\":\"com.gm99.mus.gem330\",\"price\":\"US$4.99\",\"title\":\"330 Gems\"}]"));
        // When no id is known, Unity still gets an answer, an empty JSON array.
        UnityInterface.GetSkusDetail("nothing__none");
        TestSupport.idle();
        assertTrue(TestSupport.unityGot("Sendunity3dSkusDetail", "[]"));
    }
}
