/*
 * Checks TriggerPopupInfo's extra parameters taken from its PopupConfig, the watchdog timeout
 * derived from the loading timeout, and which fields take part in equality.
 */
package com.lanrato.riversdk.core.popup;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TriggerPopupInfoTest {

    /**
     * Builds an ad that carries only a deep-link id.
     */
    private static PopupAdInfo ad(String deepLinkId) {
        PopupAdInfo ad = new PopupAdInfo();
        ad.setDeepLinkId(deepLinkId);
        return ad;
    }

    @Test
    public void extParamsTakeTheLastAdsDeepLink() {
        PopupConfig config = new PopupConfig();
        config.setAdInfoList(Arrays.asList(ad("first"), ad("last")));
        // Only the last ad in the list is read: "first" is ignored and "last" becomes deepLinkId.
        assertEquals(Collections.singletonMap("deepLinkId", "last"),
                new TriggerPopupInfo("t1", "login", "1", config).getExtParams());
        config.setAdInfoList(Arrays.asList(ad("first"), ad(null)));
        // A null id on the last ad gives an empty map even though an earlier ad has an id. A null
        // config also gives an empty map.
        assertTrue(new TriggerPopupInfo("t1", "login", "1", config).getExtParams().isEmpty());
        assertTrue(new TriggerPopupInfo("t1", "login", "1", null).getExtParams().isEmpty());
    }

    @Test
    public void watchDogTimeoutAndEqualityRules() {
        TriggerPopupInfo info = new TriggerPopupInfo("t1", "login", "1", null);
        // With no loading timeout set, the watchdog is 30000 ms. Setting a loading timeout of 2000
        // gives 3000 instead.
        assertEquals(30000L, info.getWatchDogTimeout());
        info.setLoadingTimeout(2000L);
        assertEquals(3000L, info.getWatchDogTimeout());
        TriggerPopupInfo other = new TriggerPopupInfo("t1", "login", "1", null);
        other.setNotAllowClose(true);
        // The two objects differ in notAllowClose yet are equal with equal hash codes, so that
        // flag is outside equals and hashCode.
        assertEquals(other, info);
        assertEquals(other.hashCode(), info.hashCode());
    }
}
