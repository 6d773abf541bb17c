package ca.syberia.gwt.client.util.time;

import com.google.gwt.junit.client.GWTTestCase;

import java.util.Date;

public class DateTimeUtilGwtTest extends GWTTestCase {

	private static final long LEAP_DAY = 1709251198007L; // 2024-02-29 23:59:58.007 UTC

	@Override
	public String getModuleName() {
		return "ca.syberia.gwt.example.ExampleTest";
	}

	public void testUtcFieldsOfATimeStampAndBack() {
		DateTime fields = DateTimeUtil.getDateTime(LEAP_DAY);
		assertEquals("2024-02-29 23:59:58", fields.getDateTime());
		assertEquals(7, fields.getMilliseconds());
		assertEquals((double) LEAP_DAY, DateTimeUtil.getUtcTime(fields), 0.0);
		assertEquals((double) LEAP_DAY + 2, DateTimeUtil.getUtcTime(new DateTime(2024, 1, 29, 23, 59, 58, 9)), 0.0);
	}

	@SuppressWarnings("deprecation")
	public void testShiftToLocalTimeMovesByTheZoneOffsetOfTheTimeStamp() {
		// a winter and a summer time stamp: one of them is in another daylight-saving period than today
		for (long time : new long[] { LEAP_DAY, LEAP_DAY + 120 * 86400000L }) {
			long offsetMillis = new Date(time).getTimezoneOffset() * 60000L;
			assertEquals(time - offsetMillis, DateTimeUtil.shiftToLocalTime(new Date(time)).getTime());
		}
	}

	public void testShortStringUsesTheLargestUnitWithDecimals() {
		assertEquals("1.5 Hours", TimeSpan.newInstance(90L, TimeUnit.MINUTES).asShortString(1));
		assertEquals("1.00 Second", TimeSpan.newInstance(1000L, TimeUnit.MILLISECONDS).asShortString(2));
		assertEquals("0", TimeSpan.newInstance(0L, TimeUnit.SECONDS).asShortString(2));
	}
}
