/*
 * Checks ConnectInfoList as a capacity-bound queue of ConnectInfo entries. Entries are ordered by
 * descending priority, with ties in insertion order. Each host appears once, and invalid entries
 * are refused.
 */
package com.lanrato.riversdk.core.net.dns.model;

import com.lanrato.riversdk.connect.ConnectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ConnectInfoListTest {

    /**
     * Iterates in the list's order and joins the hosts with single spaces.
     */
    private static String hosts(ConnectInfoList list) {
        StringBuilder text = new StringBuilder();
        for (ConnectInfo info : list) {
            text.append(info.getHost()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void entriesKeepPriorityOrderAndReQueueMovesThem() {
        ConnectInfoList list = new ConnectInfoList(3);
        list.enqueueInfo(new ConnectInfo("a", 5));
        list.enqueueInfo(new ConnectInfo("b", 9));
        list.enqueueInfo(new ConnectInfo("c", 5));
        // b at 9 leads, and a and c share 5 and keep their insertion order.
        assertEquals("b a c", hosts(list));
        // The same host re-queued with a new priority replaces its old place.
        list.enqueueInfo(new ConnectInfo("a", 1));
        assertEquals("b c a", hosts(list));
        // Past the capacity the lowest is dropped.
        list.enqueueInfo(new ConnectInfo("d", 7));
        // d at 7 goes between b and c. a, now at priority 1, is the lowest, so it falls out of the
        // capacity of 3.
        assertEquals("b d c", hosts(list));
        // An empty host or a null entry is refused with false and leaves the size at 3.
        assertFalse(list.enqueueInfo(new ConnectInfo("", 10)));
        assertFalse(list.enqueueInfo(null));
        assertEquals(3, list.size());
    }
}
