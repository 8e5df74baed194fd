/*
 * Checks HostInfo's failure counting and host kind. The first constructor argument and the name
 * decide whether the host is a main or a brand host.
 */
package com.lanrato.riversdk.core.net.host.dr.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HostInfoTest {

    @Test
    public void aHostIsUnavailableAfterFiveFailuresUntilReset() {
        HostInfo host = new HostInfo(9, "api.example");
        assertTrue(host.isMainHost());
        assertFalse(host.isBrandHost());
        // Four failures still leave the host available, and the fifth makes it unavailable.
        for (int i = 0; i < 4; i++) {
            host.incrementFailedTimes();
        }
        assertTrue(host.isAvailable());
        host.incrementFailedTimes();
        assertFalse(host.isAvailable());
        host.resetFailedTimes();
        assertTrue(host.isAvailable());
        // Equality ignores the failures.
        host.incrementFailedTimes();
        assertEquals(new HostInfo(9, "api.example"), host);
    }

    @Test
    public void anEmptyHostIsNeitherValidNorBrand() {
        // An empty name makes the host unavailable with no failures recorded. -1 with a non-empty
        // name marks a brand host.
        HostInfo host = new HostInfo(-1, "");
        assertFalse(host.isAvailable());
        assertFalse(host.isBrandHost());
        assertTrue(new HostInfo(-1, "brand.example").isBrandHost());
    }
}
