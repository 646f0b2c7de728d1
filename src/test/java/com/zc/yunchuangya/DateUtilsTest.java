package com.zc.yunchuangya;

import static org.junit.Assert.assertEquals;

import com.zc.yunchuangya.utils.DateUtils;

import java.util.GregorianCalendar;

import org.junit.Test;

/** DateUtils.dateToStamp: yyyy-MM-dd days in the local zone, 0 for text that isn't such a day. */
public class DateUtilsTest {

    @Test
    public void stampIsStartOfThatLocalDay() {
        // GregorianCalendar uses the default time zone and 0-based months: midnight of 5 January
        // 2020, local time.
        assertEquals(new GregorianCalendar(2020, 0, 5).getTimeInMillis(), DateUtils.dateToStamp("2020-01-05"));
    }

    @Test
    public void unparsableDateIsZero() {
        // 30 February is not rolled over into March: the parse is strict.
        assertEquals(0, DateUtils.dateToStamp("2020-02-30"));
        assertEquals(0, DateUtils.dateToStamp("05/01/2020"));
        assertEquals(0, DateUtils.dateToStamp(""));
        // Empty and null input both give 0 rather than throwing.
        assertEquals(0, DateUtils.dateToStamp(null));
    }
}
