/*
 * Follows the game's SDKShareToSocialApp call, whose string carries an award id, an image path, a
 * server id, a role id and a role name. The image file is read and posted through FacebookShare,
 * and the outcome is logged under SdkInterfaceImp.TAG as a statusCode. On success,
 * EVENT_SHARE_AWARD is reported to the RiverServer. The tests wait on log lines, so setUp clears
 * ShadowLog to keep lines from earlier runs from matching.
 */
package com.jalderio.mus.newplugin;

import com.facebook.share.FacebookShare;
import com.gm99.mus.TestSupport;
import com.jalderio.mus.interfaceDir.SdkInterfaceImp;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.server.RiverServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game's SDKShareToSocialApp shares the image through the Facebook stand-in and reports the award. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private RiverServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        TestSupport.launch();
        ShadowLog.clear();
    }

    /**
     * Scans every log item under the SDK tag for a substring. Because the match is by substring,
     * "statusCode=1" would also match any longer message that contains it.
     */
    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(SdkInterfaceImp.TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shareWithImageReachesFacebookAndReportsTheAward() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "award.png");
        // The content is compared byte for byte, so these few bytes need not form a valid image.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        // FacebookShare keeps its posts across calls, so counts are relative to the size taken
        // here. The new post is read at index before.
        int before = FacebookShare.shared().size();
        UnityInterface.SDKShareToSocialApp("award7__" + image.getPath() + "__s1__r42__Hero");
        TestSupport.waitFor(() -> logged("statusCode=1"));
        List<FacebookShare.Post> posts = FacebookShare.shared();
        assertEquals(before + 1, posts.size());
        assertEquals(image.getPath(), posts.get(before).imagePath);
        assertArrayEquals(bytes, posts.get(before).image);
        // The award report can arrive after the status log line, so it has its own wait.
        TestSupport.waitFor(() -> !TestSupport.reports(server, RiverSDKApi.EVENT_SHARE_AWARD).isEmpty());
        // The server keys the award report as awardId, serverId and roleId, taken from the 1st,
        // 3rd and 4th fields of the call string.
        Map<String, Object> params = TestSupport.params(TestSupport.reports(server, RiverSDKApi.EVENT_SHARE_AWARD).get(0));
        assertEquals("award7", params.get("awardId"));
        assertEquals("s1", params.get("serverId"));
        assertEquals("r42", params.get("roleId"));
    }

    @Test
    public void shareWithMissingImageAnswersStatusZero() throws Exception {
        int before = FacebookShare.shared().size();
        // A path that does not exist ends in statusCode=0 with an "image not found" log. The
        // unchanged post count shows nothing reached FacebookShare.
        UnityInterface.SDKShareToSocialApp("award7__/no/such/image.png__s1__r42__Hero");
        TestSupport.waitFor(() -> logged("statusCode=0"));
        assertTrue(logged("image not found"));
        assertEquals(before, FacebookShare.shared().size());
    }
}
