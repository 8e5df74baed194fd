/*
 * Drives the game's UnityInterface entry points under Robolectric and checks what each one leaves
 * in the shadowed Android system: a posted notification, started activities, broadcasts, log
 * lines, dialogs, a finishing activity and a recorded process kill. Each test first calls
 * TestSupport.launch and then uses UnityPlayer.currentActivity as the activity under test. Effects
 * that land on a later looper pass are read only after TestSupport.idle or TestSupport.waitFor.
 * The two restart tests share the static SdkInterfaceImp.GID; one of them changes it and puts it
 * back in a finally block.
 */
package com.jalderio.mus;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.appsflyer.AppsFlyerLib;
import com.gm99.mus.TestSupport;
import com.jalderio.mus.interfaceDir.SdkInterfaceImp;
import com.jalderio.mus.newplugin.UnityInterface;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    @Test
    public void notificationFriendPageAndAppsFlyer() {
        TestSupport.launch();
        Activity activity = UnityPlayer.currentActivity;
        UnityInterface.GetNotification();
        // Reads every notification the shadowed NotificationManager holds, so a second post or a
        // missing one fails the size check.
        List<Notification> shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        // GetNotification takes no input, so the title and text read from the notification's
        // extras are the values the call fills in itself.
        assertEquals("11", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("22", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // The notification must carry the helper's channel id, which Android requires on versions
        // that have notification channels.
        assertEquals(com.jalderio.mus.util.NotificationHelper.CHANNEL_ID, shown.get(0).getChannelId());

        UnityInterface.SDKFBInGameFriendInfo("https://friends.example/page?id=7");
        // The looper is drained before started activities are read, so any work the call posts to
        // the main thread has already run.
        TestSupport.idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://friends.example/page?id=7", page.getDataString());
        // An empty address must start nothing; a null from getNextStartedActivity shows that no
        // intent was sent for it.
        UnityInterface.SDKFBInGameFriendInfo("");
        TestSupport.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The level event reaches AppsFlyer (which, with no dev key set anywhere, keeps it).
        AppsFlyerLib.getInstance().setDebugLog(true);
        // The log is cleared first so the later logged() check only sees lines written by this
        // role update.
        ShadowLog.clear();
        // The role string's fields are separated by double underscores, and the call has to parse
        // them before it passes the event on.
        UnityInterface.SDKUpgradeRoleInfo("s1__Server One__r9__Hero__31__500__Guild__3__1700000000__1700000100");
        TestSupport.idle();
        // StartTest.logged matches a substring of any line under the tag, so any line that
        // mentions the track event passes.
        assertTrue(StartTest.logged("AppsFlyer_5.4.3", "[TrackEvent/Launch]"));
        String uid = UnityInterface.GetAppsFlyerUID();
        // The UID is checked only for its shape, digits, a hyphen and digits, and a second call
        // must return the same value.
        assertTrue(uid.matches("\\d+-\\d+"));
        assertEquals(uid, UnityInterface.GetAppsFlyerUID());
    }

    @Test
    public void payReachesTheSdkInItsOrder() {
        // Not logged in (an earlier test may leave a login), the SDK answers the pay at once.
        RiverSDKApi.getInstance("gm99").sqSDKLogout(TestSupport.launch().get(), null);
        ShadowLog.clear();
        // The pay string is split on double underscores; its second field, p1, is the product id
        // that the activity logs back.
        UnityInterface.SDKPay("o1__p1__coin__s1__name__ext__u1__hero__30__6.99__100__1");
        TestSupport.idle();
        // The activity's log line is the only sign of the SDK's answer that the test can read.
        assertTrue(StartTest.logged("UnityActivity", "productId: p1"));
    }

    @Test
    public void pictureApkAndRestart() throws Exception {
        TestSupport.launch();
        Activity activity = UnityPlayer.currentActivity;
        // The file does not have to exist; the check is only that a media scan broadcast names the
        // path as a file URI.
        UnityInterface.SavePictureFile("/sdcard/DCIM/shot.png");
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is taken, so broadcasts sent during launch do not affect the check.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals("file:///sdcard/DCIM/shot.png", scan.getDataString());

        // The APK is never written; InstallApk is judged only by the intent it starts.
        File apk = new File(activity.getFilesDir(), "update.apk");
        UnityInterface.InstallApk(apk.getPath());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A file under getFilesDir is exposed as a content URI through the app's FileProvider, so
        // the intent must also grant read permission on that URI.
        assertEquals("content://com.gm99.mus.fileprovider/files/update.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // This game's gid takes the platform's restart: relaunch through the launch intent, then the process ends.
        UnityInterface.RestartApplication();
        // The process kill comes later, so the test polls until ShadowProcess records a kill for
        // this pid.
        TestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
        // The relaunch is read from the application's shadow rather than the activity's, and it
        // needs FLAG_ACTIVITY_NEW_TASK because it is started outside an activity context.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalderio.mus.unityactivity.UnityActivity", relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void otherGamesRestartThroughTheirLaunchIntent() throws Exception {
        TestSupport.launch();
        Activity activity = UnityPlayer.currentActivity;
        // GID is static and shared with every other test in the process, so it is saved here and
        // restored in finally even when the wait fails.
        String gid = SdkInterfaceImp.GID;
        SdkInterfaceImp.GID = "5";
        try {
            UnityInterface.RestartApplication();
            TestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            SdkInterfaceImp.GID = gid;
        }
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.jalderio.mus.unityactivity.UnityActivity", relaunch.getComponent().getClassName());
        // In this branch the relaunch intent carries FLAG_ACTIVITY_CLEAR_TOP, and the check reads
        // that flag.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void logoutAsksFirstAndExitGameEnds() {
        TestSupport.launch();
        Activity activity = UnityPlayer.currentActivity;
        // SDKLogout only shows a confirmation dialog; nothing ends until one of its buttons is
        // pressed.
        UnityInterface.SDKLogout();
        TestSupport.idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // PermissionTest.dialog checks both button labels and returns the message text, which must
        // contain the expected prompt.
        assertTrue(PermissionTest.dialog("確定", "取消").contains("您確定退出遊戲嗎"));
        // Cancel keeps the game; confirm would System.exit, so it is not pressed here.
        PermissionTest.press(android.R.id.button2);
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // ExitGame shows no dialog: the activity is finishing and the kill is recorded as soon as
        // the call returns, with no idle or wait in between.
        UnityInterface.ExitGame();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
