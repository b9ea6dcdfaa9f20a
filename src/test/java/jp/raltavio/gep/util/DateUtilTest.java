/*
 * Checks DateUtil's formatting, differences, inclusive counts and day lists, using dates parsed
 * with its own millisecond pattern.
 */
package jp.raltavio.gep.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	private static Date at(String dateTimeMsec) throws Exception {
		return DateUtil.DATE_TIME_MSEC_FORMAT.parse(dateTimeMsec);
	}

	@Test
	public void formats() throws Exception {
		Date date = at("2026/12/01 09:08:07:006");
		assertEquals("2026/12/01", DateUtil.getDateFormat(date));
		assertEquals("09:08:07", DateUtil.getTimeFormat(date));
		assertEquals("09:08:07:006", DateUtil.getTimeMsecFormat(date));
		assertEquals("2026/12/01 09:08:07", DateUtil.getDateTimeFormat(date));
		assertEquals("2026/12/01 09:08:07:006", DateUtil.getDateTimeMsecFormat(date));
	}

	@Test
	public void differencesAreWholeUnits() throws Exception {
		// 36時間 + 90分 + 90秒 + 500ミリ秒
		Date from = at("2026/12/01 00:00:00:000");
		Date to = at("2026/12/02 13:31:30:500");
		// 36 h = 129600000 ms, 90 min = 5400000, 90 s = 90000, and adding 500 gives 135090500;
		// swapping the dates gives the negative.
		assertEquals(135090500L, DateUtil.getMsecBetween(from, to));
		assertEquals(-135090500L, DateUtil.getMsecBetween(to, from));
		// Differences in days, hours and minutes keep the fraction, while seconds drop it:
		// 135090.5 s becomes 135090.
		assertEquals(135090500 / 86400000.0, DateUtil.getDayBetween(from, to), 1e-9);
		assertEquals(135090500 / 3600000.0, DateUtil.getHoursBetween(from, to), 1e-9);
		assertEquals(135090500 / 60000.0, DateUtil.getMinutesBetween(from, to), 1e-9);
		assertEquals(135090L, DateUtil.getSecondsBetween(from, to));
	}

	@Test
	public void countsIncludeBothEnds() throws Exception {
		Date from = at("2026/12/01 00:00:10:900");
		assertEquals(1L, DateUtil.getMsecCountBetween(from, from));
		assertEquals(6L, DateUtil.getMsecCountBetween(from, new Date(from.getTime() + 5)));
		// Seconds are counted by the seconds the span touches: 10.900 and 11.100 are only 200 ms
		// apart but cover seconds 10 and 11, so the count is 2.
		assertEquals(2L, DateUtil.getSecCountBetween(from, at("2026/12/01 00:00:11:100")));
	}

	@Test
	public void addDayAndDayList() throws Exception {
		Date date = at("2026/12/01 10:00:00:000");
		DateUtil.addDay(date, 2);
		assertEquals("2026/12/03 10:00:00", DateUtil.getDateTimeFormat(date));

		Date from = at("2026/12/01 10:00:00:000");
		// The list starts at midnight of from's day and stops before to's day: 12/01 10:00 to
		// 12/03 10:00 gives 12/01 and 12/02.
		Date[] days = DateUtil.getDayListUntil(from, date);
		assertEquals(2, days.length);
		assertEquals("2026/12/01 00:00:00", DateUtil.getDateTimeFormat(days[0]));
		assertEquals("2026/12/02 00:00:00", DateUtil.getDateTimeFormat(days[1]));
		assertEquals("2026/12/01 10:00:00", DateUtil.getDateTimeFormat(from));
		// An equal or reversed range gives an empty array instead of an exception.
		assertEquals(0, DateUtil.getDayListUntil(date, date).length);
		assertEquals(0, DateUtil.getDayListUntil(date, from).length);
	}
}
