/*
 * Serves as its own date-time formatter, building each string from the DateTime's own getters. It
 * appends the " UTC" suffix only to full date-times, times and time spans, and not to dates,
 * month-days or hour-minute forms.
 */
package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.util.time.DateTime;

/**
 * The default theme: dates and times in ISO 8601 form, in UTC.
 */
public class NmxGwtDefaultTheme implements Theme, DateTimeFormatter {

	private static final String UTC = " UTC";

	public DateTimeFormatter getDateTimeFormatter() {
		// Returning this means theme and formatter are one stateless instance.
		return this;
	}

	public String getUtcDateTime(DateTime dateTime) {
		return dateTime.getDateTime() + UTC;
	}

	public String getUtcDate(DateTime dateTime) {
		return dateTime.getDate();
	}

	public String getUtcMonthDay(DateTime dateTime) {
		return dateTime.getMonthDay();
	}

	public String getUtcMonthDayHourMinute(DateTime dateTime) {
		return dateTime.getMonthDay() + " " + dateTime.getHourMinute();
	}

	public String getUtcTime(DateTime dateTime) {
		return dateTime.getTime() + UTC;
	}

	public String getUtcHourMinute(DateTime dateTime) {
		return dateTime.getHourMinute();
	}

	public String getUtcTimeSpan(DateTime startTime, DateTime endTime) {
		return startTime.getDateTime() + " - " + endTime.getDateTime() + UTC;
	}
}
