/*
 * Checks how PlatformInfo finds a Platform by its published name and how the per-platform records
 * in appIdConfigs and apiKeyConfigs become configured. The set-up calls change static records, so
 * each assertion sees the state left by the calls before it.
 */
package com.lanrato.riversdk.component.core.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo.Platform;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class PlatformInfoTest {

    @Test
    public void platformsAreFoundByTheirPublishedName() {
        assertSame(Platform.GOOGLEPLAY, Platform.getPlatByPublishPlatName("googlePlay"));
        // The match is case-sensitive. "GooglePlay" and the empty string both give Platform.NULL
        // rather than null.
        assertSame(Platform.NULL, Platform.getPlatByPublishPlatName("GooglePlay"));
        assertSame(Platform.NULL, Platform.getPlatByPublishPlatName(""));
    }

    @Test
    public void eachPlatformsRecordFollowsItsSetUp() {
        PlatformInfo.PlatformConfig facebook = PlatformInfo.appIdConfigs.get(Platform.FACEBOOK);
        PlatformInfo.initFacebook("12345");
        assertTrue(facebook.isConfigured());
        // initFacebook stores the app id with an fb prefix as the extension, so 12345 gives
        // fb12345. It leaves the api key unset.
        assertEquals("fb12345", facebook.getExt());
        assertNull(facebook.getApiKey());

        // App-id records wait for their set-up; api-key records follow their key.
        PlatformInfo.PlatformConfig huawei = PlatformInfo.apiKeyConfigs.get(Platform.HUAWEI);
        PlatformInfo.setHuaweiPayKey("");
        assertFalse(huawei.isConfigured());
        PlatformInfo.setHuaweiPayKey("hw-key");
        assertTrue(huawei.isConfigured());
        // Setting the key changes only the api-key record, so the HUAWEI app-id record stays
        // unconfigured.
        assertFalse(PlatformInfo.appIdConfigs.get(Platform.HUAWEI).isConfigured());

        // enableDmm marks both DMM records as configured in one call.
        PlatformInfo.enableDmm();
        assertTrue(PlatformInfo.appIdConfigs.get(Platform.DMM).isConfigured());
        assertTrue(PlatformInfo.apiKeyConfigs.get(Platform.DMM).isConfigured());
    }
}
