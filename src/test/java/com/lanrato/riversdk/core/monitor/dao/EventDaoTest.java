/*
 * Checks the EventDao singleton's per-context store. Recording an event marks it as reported, the
 * keys of a Bundle go into the same store, and the saved through time never reads below zero.
 */
package com.lanrato.riversdk.core.monitor.dao;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final EventDao dao = EventDao.getInstance();

    @Test
    public void recordedEventsCountAsReported() {
        // An event that was never recorded reads as not reported.
        assertFalse(dao.hasReportedEvent(context, "tutorial_done"));
        dao.recordEvent(context, "tutorial_done");
        assertTrue(dao.hasReportedEvent(context, "tutorial_done"));
        // A bundle lands in the same store as the single values.
        Bundle bundle = new Bundle();
        bundle.putString("first_pay", "1");
        bundle.putLong("count", 7L);
        dao.setBundle(context, bundle);
        // The bundle's string key now counts as a reported event, and its long value reads back
        // unchanged through getLong.
        assertTrue(dao.hasReportedEvent(context, "first_pay"));
        assertEquals(7L, dao.getLong(context, "count", 0));
    }

    @Test
    public void throughTimeIsNeverBelowZero() {
        // With nothing saved, the through time reads 0.
        assertEquals(0, dao.getThroughTimeInPeroid(context));
        // A negative value reads back as 0, so callers never see a negative time.
        dao.saveThroughTimeInPeriod(context, -5);
        assertEquals(0, dao.getThroughTimeInPeroid(context));
        // A value beyond the int range comes back whole.
        dao.saveThroughTimeInPeriod(context, 1700000000000L);
        assertEquals(1700000000000L, dao.getThroughTimeInPeroid(context));
    }
}
