/*
 * Tests the permission requests UnityInterface makes for the camera, the microphone and storage,
 * and holds the dialog and permission helpers that other tests in the package call. When a
 * permission is missing, an explanation dialog comes first, and pressing its positive button makes
 * the activity ask Android. Device.answerPermissions then feeds back an answer. A denial that may
 * be asked again offers another try, a denial that may not offers the system settings page or
 * exit, and camera and audio results reach Unity as "1" or "0".
 */
package com.jalderio.mus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.gm99.mus.TestSupport;
import com.gm99.mus.start.Device;
import com.jalderio.mus.getuihelper.GetUIHelper;
import com.jalderio.mus.newplugin.UnityInterface;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /** The showing dialog's message, after checking its button texts. */
    static String dialog(String ok, String cancel) {
        // The looper is drained first, so a dialog the previous call posted is already showing.
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ok, ((TextView) dialog.findViewById(android.R.id.button1)).getText().toString());
        TextView negative = dialog.findViewById(android.R.id.button2);
        // A hidden negative button is read as null, so passing null for cancel asserts that the
        // dialog has only one button.
        assertEquals(cancel, negative.getVisibility() == android.view.View.VISIBLE ? negative.getText().toString() : null);
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void press(int button) {
        // Always clicks in the latest dialog, then idles so the click's effects have run before
        // the caller checks them.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        TestSupport.idle();
    }

    static String[] asked(Activity activity, int code) {
        // Fails if the last permission request used a different request code, then returns the
        // permissions that request named.
        assertEquals(code, shadowOf(activity).getLastRequestedPermission().requestCode);
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void cameraAndRecordAskExplainRetryAndReportToUnity() {
        TestSupport.launch();
        Activity activity = UnityPlayer.currentActivity;
        // Marking the camera as not granted makes the request start with the explanation dialog.
        Device.setGranted(Manifest.permission.CAMERA, false);
        UnityInterface.RequestCameraPermission();
        assertTrue(dialog("確定", null).startsWith("申請相機權限"));
        press(android.R.id.button1);
        assertEquals(Manifest.permission.CAMERA, asked(activity, GetUIHelper.REQUEST_CAMERA_PERMISSION)[0]);

        // Going by the dialog each answer leads to, (false, true) is a denial that may be asked
        // again, (true, false) a grant and (false, false) a denial that may not.
        Device.answerPermissions(activity, false, true);
        assertTrue(TestSupport.unityGot("GetCameraPermissionResult", "0"));
        assertTrue(dialog("再次請求許可", "繼續遊戲").contains("您想重新考慮嗎"));
        press(android.R.id.button1);
        Device.answerPermissions(activity, true, false);
        assertTrue(TestSupport.unityGot("GetCameraPermissionResult", "1"));
        assertTrue(UnityInterface.IsHasSomePermission(Manifest.permission.CAMERA));

        // Granted already: no explanation.
        ShadowDialog.reset();
        UnityInterface.RequestCameraPermission();
        TestSupport.idle();
        assertNull(ShadowDialog.getLatestDialog());

        Device.setGranted(Manifest.permission.RECORD_AUDIO, false);
        UnityInterface.RequestRecordPermission();
        assertTrue(dialog("確定", null).contains("麥克風權限"));
        press(android.R.id.button1);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked(activity, GetUIHelper.REQUEST_RECORD_PERMISSION)[0]);
        Device.answerPermissions(activity, false, false);
        assertTrue(TestSupport.unityGot("GetAudioPermissionResult", "0"));
        assertTrue(dialog("系統設置", "退出遊戲").contains("請前往系統設置"));
        press(android.R.id.button1);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent names this app's package with the package: scheme.
        assertEquals("package:com.gm99.mus", settings.getData().toString());
    }

    @Test
    public void storageAsksOnlyWhenMissingAndOffersSettingsOrExit() {
        TestSupport.launch();
        Activity activity = UnityPlayer.currentActivity;
        // Storage counts as granted until setGranted says otherwise, so the first request shows
        // nothing.
        UnityInterface.RequestWritePermission();
        TestSupport.idle();
        assertNull(ShadowDialog.getLatestDialog());

        Device.setGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        UnityInterface.RequestWritePermission();
        assertTrue(dialog("確定", null).contains("儲存權限"));
        press(android.R.id.button1);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked(activity, GetUIHelper.REQUEST_PERMISSION)[0]);
        Device.answerPermissions(activity, false, true);
        assertTrue(dialog("再次請求許可", "繼續遊戲").contains("截圖保存服務"));
        press(android.R.id.button1);
        // Retrying asks for the same permission with the same request code again.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked(activity, GetUIHelper.REQUEST_PERMISSION)[0]);
        Device.answerPermissions(activity, false, false);
        assertTrue(dialog("系統設置", "退出遊戲").contains("請前往系統設置"));
        // Exit ends the game (Robolectric's killProcess only records it).
        press(android.R.id.button2);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
