/*
 * Tests Utils.isStockTime at the edges of the weekday trading sessions in Shanghai time, and
 * Utils.simpleDateStyle on current-year, past-year, non-date and null input.
 */
package com.talrilia.yougudashi.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules the quote screens' polling and every dated list rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private static boolean at(int dayOfWeek, int hour, int minute) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        c.set(2026, Calendar.DECEMBER, 14, hour, minute, 0); // a Monday
        // Setting DAY_OF_WEEK after the date moves the calendar to that weekday of the same week
        // and keeps the hour and minute.
        c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return Utils.isStockTime(c);
    }

    @Test
    public void stockTimeIsTheTwoWeekdaySessionsWithTheirEdges() {
        // Each pair checks one edge minute: 9:30 and 13:00 count as open, and 11:30 and 15:00 are
        // the last open minutes. Weekend times fail even inside session hours.
        assertFalse(at(Calendar.MONDAY, 9, 29));
        assertTrue(at(Calendar.MONDAY, 9, 30));
        assertTrue(at(Calendar.WEDNESDAY, 11, 30));
        assertFalse(at(Calendar.WEDNESDAY, 11, 31));
        assertFalse(at(Calendar.THURSDAY, 12, 59));
        assertTrue(at(Calendar.THURSDAY, 13, 0));
        assertTrue(at(Calendar.FRIDAY, 15, 0));
        assertFalse(at(Calendar.FRIDAY, 15, 1));
        assertFalse(at(Calendar.SATURDAY, 10, 0));
        assertFalse(at(Calendar.SUNDAY, 14, 0));
    }

    @Test
    public void serverDatesAreShortenedAndBadOnesKept() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A current-year time loses its year and seconds, and an older year keeps only its date.
        assertEquals("03-05 09:07", Utils.simpleDateStyle(year + "-03-05 09:07:45"));
        assertEquals("2019-03-05", Utils.simpleDateStyle("2019-03-05 09:07:45"));
        assertEquals("昨天", Utils.simpleDateStyle("昨天"));
        assertEquals("", Utils.simpleDateStyle(null));
    }
}
