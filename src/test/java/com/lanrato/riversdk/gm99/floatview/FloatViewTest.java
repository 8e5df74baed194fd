/*
 * Drives the float logo and its circle menu with real touch events on the game activity's content
 * view. setUp starts the local server and launches the game. It logs out any session and stores
 * the account dora/pw on the server so the login dialog can succeed. login goes through
 * UnityInterface and waits until the logo is added. tapLogo, pick and dragToHiddenArea then act on
 * views that find locates among the content's direct children. Menu contents come from the
 * server's float_menu records, which the assertions compare against.
 */
package com.lanrato.riversdk.gm99.floatview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gm99.mus.R;
import com.gm99.mus.TestSupport;
import com.jalderio.mus.newplugin.UnityInterface;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.floatview.view.FloatLogo;
import com.lanrato.riversdk.core.webveiew.view.IContentView;
import com.lanrato.riversdk.gm99.floatview.view.CircleMenu;
import com.lanrato.riversdk.gm99.floatview.view.HiddenBar;
import com.lanrato.riversdk.gm99.floatview.view.TipsDialog;
import com.lanrato.riversdk.gm99.login.view.GM99LoginDialog;
import com.lanrato.riversdk.server.RiverServer;
import com.lanrato.riversdk.webview.WebViewActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float view over the game's activity, from the game's login on. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    private RiverServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = TestSupport.launch().get();
        // Logging out first makes every test start without a session, which is why no logo is
        // expected before login.
        RiverSDKApi.getInstance("gm99").sqSDKLogout(activity, null);
        Map<String, Object> account = new HashMap<>();
        account.put("account", "dora");
        account.put("password", "pw");
        account.put("userId", "555");
        // The server keeps this record so the login dialog's "dora"/"pw" are accepted, and userId
        // 555 appears later in the Unity message.
        server.keep("accounts", account);
    }

    /** Logs in with the password in the login view, if it shows (the saved account needs none). */
    private void typeLogin() {
        typeLogin("pw");
    }

    /** Fills in and sends the login view that shows, if one does, and gives it back. */
    private Dialog typeLogin(String password) {
        // Shadowed dialogs are listed once shown, so the isShowing check skips login dialogs that
        // are no longer on screen.
        for (Dialog view : ShadowDialog.getShownDialogs()) {
            if (view instanceof GM99LoginDialog && view.isShowing()) {
                ((EditText) view.findViewById(R.id.etAccount)).setText("dora");
                ((EditText) view.findViewById(R.id.etPassword)).setText(password);
                view.findViewById(R.id.btnLogin).performClick();
                return view;
            }
        }
        // Returns null when no login dialog is up, and callers carry on regardless.
        return null;
    }

    /** The game's login; the logo shows after it. */
    private void login() throws Exception {
        UnityInterface.SDKLogin();
        TestSupport.idle();
        typeLogin();
        // waitFor polls, because the logo appears only after the login round trip to the server.
        TestSupport.waitFor(() -> find(FloatLogo.class) != null);
    }

    /**
     * Only direct children of android.R.id.content are searched, and the first one of the class
     * wins; a view nested deeper returns null.
     */
    private <T extends View> T find(Class<T> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (type.isInstance(content.getChildAt(i))) {
                return type.cast(content.getChildAt(i));
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Uses down time 0 and the current uptime as the event time, with no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The view's center on the screen. */
    private static float[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // For example, a 60 x 60 view at (100, 40) gives a center of (130, 70).
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private static void settle() {
        // Advancing the main looper one second lets posted and delayed UI work, such as hiding the
        // menu, run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private CircleMenu tapLogo() {
        FloatLogo logo = find(FloatLogo.class);
        float[] c = center(logo);
        touch(logo, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(logo, MotionEvent.ACTION_UP, c[0], c[1]);
        // A down and an up at the same spot count as a tap; idling lets the menu be added to the
        // content.
        TestSupport.idle();
        return find(CircleMenu.class);
    }

    /** Releases on the menu 80 px from its center at the angle: 270 (up) picks the first item. */
    private static void pick(CircleMenu menu, double degrees) {
        // The center sits a sixth of the width in from the left, as for a menu opening rightward.
        // Screen y grows downward, so angles run clockwise. At 270, cos is 0 and sin is -1, giving
        // (w/6, h/2 - 80). At 60 the point is about (w/6 + 40, h/2 + 69.3).
        float x = menu.getMeasuredWidth() / 6f + (float) (80 * Math.cos(Math.toRadians(degrees)));
        float y = menu.getMeasuredHeight() / 2f + (float) (80 * Math.sin(Math.toRadians(degrees)));
        touch(menu, MotionEvent.ACTION_DOWN, x, y);
        touch(menu, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void loginShowsTheLogoATapOpensTheServersMenuCloseClosesItAndTheGamesChangeAccountLogoutRemovesIt() throws Exception {
        assertNull(find(FloatLogo.class));
        login();
        FloatLogo logo = find(FloatLogo.class);
        assertEquals(View.VISIBLE, logo.getVisibility());

        CircleMenu menu = tapLogo();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Opening the menu hides the logo.
        assertEquals(View.GONE, logo.getVisibility());
        List<Map<String, Object>> items = server.records("float_menu");
        // There must be one sector per float_menu record.
        assertEquals(items.size(), menu.getMenuItemCount());
        for (Map<String, Object> item : items) {
            // Each sector is tagged with its FUNCTION_NAME. Its red point is VISIBLE only when
            // HAS_RED_POINT is "1", and INVISIBLE otherwise.
            View sector = menu.findViewWithTag(item.get("FUNCTION_NAME"));
            assertEquals("1".equals(item.get("HAS_RED_POINT")) ? View.VISIBLE : View.INVISIBLE,
                    sector.findViewWithTag("RED_POINT").getVisibility());
        }

        menu.findViewWithTag(CircleMenu.CLOSE).performClick();
        // Settling lets the close finish before the menu and logo visibilities are checked.
        settle();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, logo.getVisibility());

        // Logging out through the game's change-account (SDKChangeAccount while logged in) removes it.
        UnityInterface.SDKChangeAccount();
        TestSupport.idle();
        // After the change-account logout, neither the logo nor the menu is left in the content.
        assertNull(find(FloatLogo.class));
        assertNull(find(CircleMenu.class));
    }

    @Test
    public void anItemOpensItsPage() throws Exception {
        login();
        CircleMenu menu = tapLogo();
        // 270 degrees is the first item. Its page opens in WebViewActivity at the server URL plus
        // that record's FORWARD_LINK.
        pick(menu, 270);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(server.url() + server.records("float_menu").get(0).get("FORWARD_LINK"),
                intent.getStringExtra(IContentView.KEY_URL));
        settle();
        // Picking an item also closes the menu.
        assertEquals(View.GONE, menu.getVisibility());
    }

    private void dragToHiddenArea() {
        FloatLogo logo = find(FloatLogo.class);
        HiddenBar bar = find(HiddenBar.class);
        float[] from = center(logo);
        float[] to = center(bar.getHideView());
        touch(logo, MotionEvent.ACTION_DOWN, from[0], from[1]);
        // The move halfway must already show the hidden bar, before the logo reaches the bar's
        // hide view.
        touch(logo, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2);
        assertEquals(View.VISIBLE, bar.getVisibility());
        touch(logo, MotionEvent.ACTION_MOVE, to[0], to[1]);
        // The drop lands on the hide view's center, and idling lets the tips dialog show.
        touch(logo, MotionEvent.ACTION_UP, to[0], to[1]);
        TestSupport.idle();
    }

    @Test
    public void droppedOnTheHiddenAreaConfirmHidesTheLogoUntilTheNextLoginCancelKeepsIt() throws Exception {
        login();
        dragToHiddenArea();
        TipsDialog tips = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // Dismissing keeps the logo visible and hides the bar again.
        tips.findViewById(R.id.btn_dismiss).performClick();
        FloatLogo logo = find(FloatLogo.class);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // Dropped at the middle, it docks at the right side.
        assertEquals(((View) logo.getParent()).getWidth() - logo.getWidth(), logo.getX(), 0.5);
        assertEquals(View.INVISIBLE, find(HiddenBar.class).getVisibility());

        dragToHiddenArea();
        tips = (TipsDialog) ShadowDialog.getLatestDialog();
        // Confirming removes the logo but keeps the session logged in.
        tips.findViewById(R.id.btn_comfirm).performClick();
        assertFalse(tips.isShowing());
        assertNull(find(FloatLogo.class));
        assertTrue(RiverSDKApi.getInstance("gm99").sqSDKhasLogin());

        // Logging in again must bring the logo back, because login waits for it; so the hiding
        // lasts only until the next login.
        UnityInterface.SDKChangeAccount();
        login();
    }

    @Test
    public void theSwitchAccountItemLogsOutAndTheNextLoginReachesUnityAsAnAccountChange() throws Exception {
        login();
        // Clearing the messages leaves only those sent after the switch to be checked.
        UnityPlayer.messages.clear();
        CircleMenu menu = tapLogo();
        // The third item, [390, 450) on the right side.
        assertEquals("Switch account", server.records("float_menu").get(2).get("FUNCTION_NAME"));
        // 60 degrees plus a full turn is 420, which lies inside the third item's [390, 450).
        pick(menu, 60);
        TestSupport.idle();
        assertFalse(RiverSDKApi.getInstance("gm99").sqSDKhasLogin());
        assertNull(find(FloatLogo.class));

        Dialog view = typeLogin("wrong");
        // A wrong password only shows a toast: the dialog stays up and Unity gets nothing.
        TestSupport.waitFor(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(view.isShowing());
        assertTrue(UnityPlayer.messages.isEmpty());

        typeLogin();
        TestSupport.waitFor(() -> find(FloatLogo.class) != null);
        // Expected is a change-account message holding 32 hex characters, the fixed middle fields,
        // the stored userId 555, a number, and two trailing underscores.
        assertTrue(UnityPlayer.messages.toString().matches(".*Sendunity3dChangeAccount\\([0-9a-f]{32}_1006471_318_555_\\d+__\\).*"));
        // A login after the switch must reach Unity only as an account change, never as login
        // data.
        assertFalse(UnityPlayer.messages.toString().contains("Sendunity3dLoginData"));
    }
}
