/*
 * Checks what the activity does at launch and when it gets a new intent: SDK initialisation
 * reported to Unity, the gid and push cid getters, battery tracking while resumed, and deep-link
 * reading seen through the activity's log. It also holds logged, a substring search over the log
 * that other tests in the package call.
 */
package com.jalderio.mus;

import android.content.Intent;
import android.net.Uri;

import com.gm99.mus.TestSupport;
import com.jalderio.mus.newplugin.UnityInterface;
import com.jalderio.mus.unityactivity.UnityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static void battery(int level, int scale) {
        // Sends a battery change with level and scale extras; GetCurBattery reports the level as a
        // percentage of the scale, so 45 of 50 gives 90.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", scale));
        TestSupport.idle();
    }

    @Test
    public void startInitialisesTheSdkTellsUnityAndFollowsTheBattery() {
        ActivityController<UnityActivity> controller = TestSupport.launch();
        assertTrue(TestSupport.unityGot("Sendunity3dSdkInitStatus", "1"));
        assertEquals(1, UnityInterface.Get37SDKInitStatus());
        // The gid is two values joined by a double underscore, and they match the middle fields of
        // a login message.
        assertEquals("1006471__318", UnityInterface.getGid());

        // The push token reaches Unity, and both cid getters answer it.
        String cid = UnityInterface.SDKGetUICid();
        assertFalse(cid.isEmpty());
        assertTrue(TestSupport.unityGot("Sendunity3dCid", cid));
        assertEquals(cid, UnityInterface.SDKGetUICurCid());

        battery(45, 50);
        assertEquals(90, UnityInterface.GetCurBattery());
        // While paused, the battery broadcast has no effect and the value stays 90; after resume
        // it follows again, and 10 of 100 gives 10.
        controller.pause();
        battery(10, 100);
        assertEquals(90, UnityInterface.GetCurBattery());
        controller.resume();
        battery(10, 100);
        assertEquals(10, UnityInterface.GetCurBattery());

        // Unity's own init call runs it again and reports again.
        UnityInterface.init37SDK();
        TestSupport.idle();
        assertEquals(1, UnityInterface.Get37SDKInitStatus());
    }

    @Test
    public void aDeepLinkOnANewIntentIsRead() {
        ActivityController<UnityActivity> controller = TestSupport.launch();
        ShadowLog.clear();
        // The whole data URI is logged, and its roomid query parameter is logged separately.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mus://open/room?event=join&roomid=42")));
        TestSupport.idle();
        assertTrue(logged("UnityActivity", "url=mus://open/room?event=join&roomid=42"));
        assertTrue(logged("UnityActivity", "roomid=42"));

        // An intent with no data still produces a deep-link answer, logged with an empty msg.
        controller.newIntent(new Intent());
        TestSupport.idle();
        assertTrue(logged("UnityActivity", "sqSDKGetDeepLinkData onResult msg="));
    }

    /**
     * True when any line under the tag contains part; this is a substring match, not equality.
     */
    static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
