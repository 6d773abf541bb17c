package ca.syberia.gwt.client.util.time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

public class TimeTest {

	@Test
	public void dateTimeFormatsItsFieldsPaddedWithTheMonthCountedFromZero() {
		DateTime dateTime = new DateTime(2024, 2, 5, 7, 8, 9, 0);
		assertEquals("2024-03-05 07:08:09", dateTime.getDateTime());
		assertEquals("03-05", dateTime.getMonthDay());
		assertEquals("Mar 05", dateTime.getAlphabetMonthDay());
		assertEquals("07:08", dateTime.getHourMinute());
	}

	@Test
	public void dateTimeRefusesAFieldOutOfItsRange() {
		try {
			new DateTime(2024, 12, 1, 0, 0, 0, 0);
			fail("month 12 is the thirteenth month");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new DateTime(2024, 0, 1, 24, 0, 0, 0);
			fail("hour 24");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void timeSpanSplitsIntoDaysHoursMinutesAndSeconds() {
		TimeSpan span = TimeSpan.newInstance(93784L, TimeUnit.SECONDS);
		assertEquals(1, span.getDays());
		assertEquals(2, span.getHours());
		assertEquals(3, span.getMinutes());
		assertEquals(4, span.getSeconds());
		assertEquals(93784000L, span.getTimeSpanInMillis());
		assertEquals("1 Day, 2 Hours, 3 Minutes, 4 Seconds", span.toString());
		assertEquals("1 Hour, 0 Minutes, 0 Seconds", TimeSpan.newInstance(60L, TimeUnit.MINUTES).toString());
	}

	@Test
	public void timeSpanWithFullGranularityKeepsMillisecondsAndNanoseconds() {
		TimeSpan span = TimeSpan.newInstance(1002000003L, TimeUnit.NANOSECONDS, true);
		assertEquals(2, span.getMilliseconds());
		assertEquals(3, span.getNanoseconds());
		assertEquals("1 Second, 2 Milliseconds, 3 Nanoseconds", span.toString());
	}

	@Test
	public void largestTimeUnitDividesTheValue() {
		assertEquals(TimeUnit.HOURS, TimeUnit.getLargestTimeUnitForIntegralValue(2 * TimeUnit.HOURS.getNanos()));
		assertEquals(TimeUnit.MINUTES, TimeUnit.getLargestTimeUnitForIntegralValue(90 * TimeUnit.MINUTES.getNanos()));
		assertEquals(TimeUnit.NANOSECONDS, TimeUnit.getLargestTimeUnitForIntegralValue(1001L));
	}

	@Test
	public void timeIntervalAddsAndSubtractsItsSpan() {
		Date start = new Date(1000000L);
		TimeSpan hour = TimeSpan.newInstance(1L, TimeUnit.HOURS);
		TimeInterval fromStart = TimeInterval.createFromStartDate(start, hour);
		assertEquals(1000000L + Time.MS_PER_HOUR, fromStart.getEnd().getTime());
		assertEquals(start, TimeInterval.createFromEndDate(fromStart.getEnd(), hour).getStart());
		assertEquals(Time.NS_PER_HOUR, TimeInterval.createFromDates(start, fromStart.getEnd()).getTimeSpan().getTimeSpanInNanos());
	}
}
