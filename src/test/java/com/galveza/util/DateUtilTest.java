/*
 * Pins DateUtil's four date formats, its null and unparseable inputs, and millisecond durations
 * shown as minutes and seconds.
 */
package com.galveza.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The date texts the lists and details show, and the dates the pickers give back. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

	@Test
	public void formatsParsesAndDurations() {
		// GregorianCalendar months are zero-based, hence the Calendar constant.
		Date date = new GregorianCalendar(2020, Calendar.JANUARY, 5, 9, 7, 3).getTime();
		assertEquals("2020-01-05 09:07:03", DateUtil.dateFormart(date));
		assertEquals("2020-01-05 09:07", DateUtil.dateTimeFormart(date));
		assertEquals("2020-01-05", DateUtil.dateSimpleFormart(date));
		assertEquals("09:07", DateUtil.dateSimpleTimeFormart(date));
		assertEquals("", DateUtil.dateFormart(null));

		// Single-digit month and day still parse, giving midnight of that date.
		assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 5).getTime(), DateUtil.parseStringToDate("2020-1-5"));
		assertNull(DateUtil.parseStringToDate("5 Jan"));

		// 75000 ms is 75 s, shown as 01:15; 999 ms is under a second and rounds down to 00:00.
		assertEquals("01:15", DateUtil.longToTimeFormat(75000));
		assertEquals("00:00", DateUtil.longToTimeFormat(999));
	}
}
